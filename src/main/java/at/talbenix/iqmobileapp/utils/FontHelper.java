package at.talbenix.iqmobileapp.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Swaps one of Typeface's static default fonts (e.g. "MONOSPACE") for a font from the assets, so
 * every view whose theme names that typeface shows the asset font.
 */
public class FontHelper {

    public static void applyFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            // A name Typeface does not declare ends in the catch, and the default font stays.
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The target is null because the field is static.
            field.set(null, font);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("FontHelper", "Can not set custom font " + fontAssetName, e);
        }
    }
}
