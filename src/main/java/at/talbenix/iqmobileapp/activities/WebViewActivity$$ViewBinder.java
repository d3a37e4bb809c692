/*
 * ButterKnife binder for WebViewActivity. bind finds the toolbar, web view, progress bar and title
 * views by layout id in the source, casts each to its field's type and stores it on the target,
 * failing with the quoted field name if one is missing. unbind sets those four fields back to
 * null.
 */
package at.talbenix.iqmobileapp.activities;

import android.view.View;

import at.talbenix.iqmobileapp.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.activity_webview_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.activity_webview_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.activity_webview_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.activity_webview_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.activity_webview_title, "field 'mScreenTitle'");
    target.mScreenTitle = finder.castView(view, R.id.activity_webview_title, "field 'mScreenTitle'");
  }

  /**
   * Meant to follow bind; it only drops the references and does not touch the views themselves.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.mScreenTitle = null;
  }
}
