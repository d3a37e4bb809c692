/*
 * Routes a tap on the Twitter filter control to SocialMediaActivity.onTwitterFilterClick(). The
 * ButterKnife base class debounces rapid taps before it calls doClick().
 */
package at.talbenix.iqmobileapp.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TwitterFilterClickListener extends DebouncingOnClickListener {
  final SocialMediaActivity$$ViewBinder binder;
  final SocialMediaActivity activity;

  public void doClick(View view) {
      activity.onTwitterFilterClick();
  }

  TwitterFilterClickListener(SocialMediaActivity$$ViewBinder socialMediaActivity$$ViewBinder, SocialMediaActivity socialMediaActivity) {
    this.binder = socialMediaActivity$$ViewBinder;
    this.activity = socialMediaActivity;
  }
}
