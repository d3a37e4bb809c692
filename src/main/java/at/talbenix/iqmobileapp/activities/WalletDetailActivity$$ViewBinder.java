/*
 * ButterKnife view binder for WalletDetailActivity. bind looks up each view by its layout id in
 * the given source, casts it to the field's type and assigns it to the matching field of the
 * target. unbind sets the same seven fields back to null. The ids and field names here must match
 * the @Bind annotations on the activity. The quoted field text only labels the error raised when a
 * required view is missing or has the wrong type.
 */
package at.talbenix.iqmobileapp.activities;

import android.view.View;

import at.talbenix.iqmobileapp.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class WalletDetailActivity$$ViewBinder<T extends WalletDetailActivity> implements ViewBinder<T> {
  /**
   * Each view is required: findRequiredView fails instead of returning null when the layout lacks
   * the id, so renaming or removing a layout view breaks binding in onCreate.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.activity_wallet_detail_message, "field 'mWebViewMessage'");
    target.mWebViewMessage = finder.castView(view, R.id.activity_wallet_detail_message, "field 'mWebViewMessage'");
    view = finder.findRequiredView(source, R.id.activity_wallet_detail_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.activity_wallet_detail_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.activity_wallet_detail_logo, "field 'mImageViewLogo'");
    target.mImageViewLogo = finder.castView(view, R.id.activity_wallet_detail_logo, "field 'mImageViewLogo'");
    view = finder.findRequiredView(source, R.id.activity_wallet_detail_imageview_qr, "field 'mImageViewQr'");
    target.mImageViewQr = finder.castView(view, R.id.activity_wallet_detail_imageview_qr, "field 'mImageViewQr'");
    view = finder.findRequiredView(source, R.id.activity_wallet_detail_background, "field 'mImageViewBackground'");
    target.mImageViewBackground = finder.castView(view, R.id.activity_wallet_detail_background, "field 'mImageViewBackground'");
    view = finder.findRequiredView(source, R.id.activity_wallet_detail_type, "field 'mImageType'");
    target.mImageType = finder.castView(view, R.id.activity_wallet_detail_type, "field 'mImageType'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mWebViewMessage = null;
    target.mTextViewTitle = null;
    target.mImageViewLogo = null;
    target.mImageViewQr = null;
    target.mImageViewBackground = null;
    target.mImageType = null;
  }
}
