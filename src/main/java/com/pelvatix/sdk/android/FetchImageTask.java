/*
 * Runs one image request, decodes the Base64 body and passes the bytes to the image store; the
 * success flag covers both the send and the write.
 */
package com.pelvatix.sdk.android;

import android.util.Base64;

import com.pelvatix.sdk.android.datatypes.PelvatixImage;
import com.pelvatix.sdk.android.backend.ImageRequest;

import java.io.IOException;

/**
 * Downloads an image, stores it in a file keyed by the image id, and delivers an image
 * object for that id.
 */
class FetchImageTask implements Runnable {

  final PelvatixClient service;
  final long imageId;
  final ResultFuture<PelvatixImage> callback;

  FetchImageTask(PelvatixClient service, long imageId, ResultFuture<PelvatixImage> callback) {
    this.service = service;
    this.imageId = imageId;
    this.callback = callback;
  }

  @Override
  public void run() {
    ImageRequest req = new ImageRequest(service.getAppId(), imageId);
    boolean success = service.sendRequest(req);
    if (success) {
      // Decoding happens only after a successful send; with Base64.DEFAULT, malformed input makes
      // decode throw IllegalArgumentException.
      byte[] imgData = Base64.decode(req.getResponse().getResult(), Base64.DEFAULT);
      try {
        PelvatixImage.saveImage(service.getContext(), imgData, imageId);
      } catch (IOException e) {
        PelvatixClient.logger.error("IOException thrown when writing image to file: "+e);
        // A failed write counts as failure even though the download worked.
        success = false;
      }
    }
    // The image object is built on every path, including after a failed send or write, so
    // receivers must check the success flag.
    PelvatixImage image = new PelvatixImage(service.getContext(), imageId);
    callback.deliver(service.handler, success, image);
  }
}
