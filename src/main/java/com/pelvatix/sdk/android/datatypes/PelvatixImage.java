/*
 * Ties an image id to the app's cache directory and writes downloaded image bytes to a file there
 * named from the id. The directory path is resolved once at construction and travels with the id
 * through a Parcel.
 */
package com.pelvatix.sdk.android.datatypes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvatix.sdk.android.events.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;

public class PelvatixImage implements Parcelable {

    private static final Logger logger = LoggerFactory.getLogger(PelvatixImage.class);

    private final String cacheDirectory;
    private final long imageId;

    public PelvatixImage(Context context, long imageId) {
        this.cacheDirectory = resolveCacheDir(context);
        this.imageId = imageId;
    }

    public static String saveImage(Context context, byte[] data, long imageId) throws IOException {
        String cacheDir = resolveCacheDir(context);
        String filename = imageFilePath(cacheDir, imageId);

        // FileOutputStream creates the file or truncates an existing one, so saving the same id
        // twice keeps only the newer bytes. The finally block closes the stream even when the
        // write fails, and the IOException reaches the caller.
        FileOutputStream os = new FileOutputStream(filename);
        int offset = 0;
        try {
            os.write(data, offset, data.length);
        } finally {
            os.close();
        }
        return filename;
    }

    static String imageFileName(long imageId) {
        // For id 42 the name is "bpimg_42", which imageFilePath places under the cache directory.
        return String.format("bpimg_%d", imageId);
    }

    static String imageFilePath(String dir, long imageId) {
        return dir + File.separator + imageFileName(imageId);
    }

    static String resolveCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cacheDirectory);
        out.writeLong(imageId);
    }

    public static final Creator<PelvatixImage> CREATOR = new PelvatixImageCreator();

    PelvatixImage(Parcel in) {
        this.cacheDirectory = in.readString();
        this.imageId = in.readLong();

    }
}
