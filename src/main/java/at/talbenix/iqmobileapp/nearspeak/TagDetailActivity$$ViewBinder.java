/*
 * Connects TagDetailActivity's seven view fields to views of its layout. bind looks up each
 * required view by layout id and casts it to the field's type, and unbind sets the same fields
 * back to null.
 */
package at.talbenix.iqmobileapp.nearspeak;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.talbenix.iqmobileapp.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class TagDetailActivity$$ViewBinder<T extends TagDetailActivity> implements ViewBinder<T> {
  /**
   * source is the object given to ButterKnife.bind, here the activity, and finder resolves ids
   * against it. A missing id makes findRequiredView throw with the field named in the message, so
   * the layout must contain all seven views.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_tagdetail_textview_title, "field 'mTextViewTitle'");
    // castView also names the field, so a view of the wrong type fails with that field shown in
    // the error.
    target.mTextViewTitle = finder.castView(view, R.id.activity_tagdetail_textview_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.activity_tagdetail_textview_text, "field 'mTextViewContent'");
    target.mTextViewContent = finder.castView(view, R.id.activity_tagdetail_textview_text, "field 'mTextViewContent'");
    view = finder.findRequiredView(source, R.id.activity_tagdetail_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.activity_tagdetail_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.activity_tagdetail_cardview_childTags, "field 'mChildsCardView'");
    target.mChildsCardView = finder.castView(view, R.id.activity_tagdetail_cardview_childTags, "field 'mChildsCardView'");
    view = finder.findRequiredView(source, R.id.activity_tagdetail_button_play, "field 'mButtonPlay'");
    target.mButtonPlay = finder.castView(view, R.id.activity_tagdetail_button_play, "field 'mButtonPlay'");
    view = finder.findRequiredView(source, R.id.activity_tagdetail_cardview_linearlayout, "field 'mListLayout'");
    target.mListLayout = finder.castView(view, R.id.activity_tagdetail_cardview_linearlayout, "field 'mListLayout'");
    view = finder.findRequiredView(source, R.id.activity_tagdetail_progressbar_image, "field 'mProgressbarImage'");
    target.mProgressbarImage = finder.castView(view, R.id.activity_tagdetail_progressbar_image, "field 'mProgressbarImage'");
  }

  /**
   * After this call the activity no longer holds its views, and all seven fields read as null.
   */
  @Override public void unbind(T target) {
    target.mTextViewTitle = null;
    target.mTextViewContent = null;
    target.mImageView = null;
    target.mChildsCardView = null;
    target.mButtonPlay = null;
    target.mListLayout = null;
    target.mProgressbarImage = null;
  }
}
