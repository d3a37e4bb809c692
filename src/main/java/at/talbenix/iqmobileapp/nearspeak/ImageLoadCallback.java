/*
 * Completes the image load that updateTagView starts. Once Picasso has fetched the image, it hides
 * the spinner and loads the same URL into the image view; on failure it shows the default picture
 * instead.
 */
package at.talbenix.iqmobileapp.nearspeak;

import android.view.View;

import at.talbenix.iqmobileapp.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

class ImageLoadCallback implements Callback {
    final TagDetailActivity activity;

    ImageLoadCallback(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.mProgressbarImage.setVisibility(View.GONE);
        Picasso.with(activity).load(activity.currentTag.getImageUrl()).placeholder(R.drawable.acitivity_detail_default).into(activity.mImageView);
    }

    @Override
    public void onError() {
        activity.mProgressbarImage.setVisibility(View.GONE);
        activity.mImageView.setImageResource(R.drawable.acitivity_detail_default);
    }
}
