/*
 * Binds SocialMediaActivity's views by id. Four views are stored in its fields, and seven views
 * get click listeners that call the matching handler on the target. bind must run after the layout
 * is set, because findRequiredView throws for any id it cannot find. unbind clears the four fields
 * but leaves the listeners on the views.
 */
package at.talbenix.iqmobileapp.activities;

import android.view.View;

import at.talbenix.iqmobileapp.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds the views of SocialMediaActivity and its seven buttons: the filter panel, the three
 * filters and the like, follow and love buttons.
 */
public class SocialMediaActivity$$ViewBinder<T extends SocialMediaActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method in the exception that findRequiredView
    // throws when the id is missing.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView checks the view against the field's declared type and reports a mismatch with the
    // same description.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.activity_social_media_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.activity_social_media_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.activity_social_media_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.activity_social_media_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.activity_social_media_filter_layout, "field 'mFilterLayout'");
    // The field is a plain View, so no cast is needed.
    target.mFilterLayout = view;
    view = finder.findRequiredView(source, R.id.activity_social_media_filter, "method 'onFilterClick'");
    // Each listener holds both this binder and the target, so the activity stays reachable from
    // these views for as long as the views exist.
    view.setOnClickListener(new FilterClickListener(this, target));
    view = finder.findRequiredView(source, R.id.activity_social_media_filter_facebook, "method 'onFbFilterClick'");
    view.setOnClickListener(new FacebookFilterClickListener(this, target));
    view = finder.findRequiredView(source, R.id.activity_social_media_filter_twitter, "method 'onTwitterFilterClick'");
    view.setOnClickListener(new TwitterFilterClickListener(this, target));
    view = finder.findRequiredView(source, R.id.activity_social_media_filter_blog, "method 'onBlogFilterClick'");
    view.setOnClickListener(new BlogFilterClickListener(this, target));
    view = finder.findRequiredView(source, R.id.activity_social_media_like_facebook, "method 'onLikeFacebookClick'");
    view.setOnClickListener(new LikeFacebookClickListener(this, target));
    view = finder.findRequiredView(source, R.id.activity_social_media_like_twitter, "method 'onLikeTwitterClick'");
    view.setOnClickListener(new LikeTwitterClickListener(this, target));
    view = finder.findRequiredView(source, R.id.activity_social_media_love_us, "method 'onLoveUsClick'");
    view.setOnClickListener(new LoveUsClickListener(this, target));
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared. After unbind, any use of these fields fails with
    // NullPointerException instead of reaching detached views.
    target.mToolbar = null;
    target.mListView = null;
    target.mProgressBar = null;
    target.mFilterLayout = null;
  }
}
