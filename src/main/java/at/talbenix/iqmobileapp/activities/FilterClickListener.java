/*
 * Passes a tap on the general filter control to SocialMediaActivity.onFilterClick(). The
 * ButterKnife base class debounces quick repeat taps before it calls doClick().
 */
package at.talbenix.iqmobileapp.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FilterClickListener extends DebouncingOnClickListener {
  final SocialMediaActivity$$ViewBinder binder;
  final SocialMediaActivity activity;

  public void doClick(View view) {
        activity.onFilterClick();
  }

  FilterClickListener(SocialMediaActivity$$ViewBinder socialMediaActivity$$ViewBinder, SocialMediaActivity socialMediaActivity) {
    this.binder = socialMediaActivity$$ViewBinder;
    this.activity = socialMediaActivity;
  }
}
