/*
 * Loads an image from a URL into an ImageView through Glide, either centre-cropped with rounded
 * corners or cropped to a circle. Each public loader first asks canLoad and returns without
 * starting a request when it says no, so the Glide request is only bound to a view whose screen is
 * still live.
 */
package com.gartadex.word.utils.baserecycler;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class GlideUtils {

    private static final int DEFAULT_RADIUS_DP = 8;

    /** Centre-cropped with rounded corners of the default radius. */
    public static void loadRoundCenterImage(ImageView imageView, String url) {
        loadRoundCenterImage(imageView, DEFAULT_RADIUS_DP, url);
    }

    /** Centre-cropped with rounded corners of radius dp. */
    public static void loadRoundCenterImage(ImageView imageView, int radius, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        float density = imageView.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with the screen density, rounded. For example, 8 dp at density
        // 2.75 gives 22 px. The floor of 1 makes a zero or negative radius still give 1 px.
        int radiusPx = Math.max(1, Math.round(radius * density));
        Glide.with(imageView).load(url).transform(new CenterCrop(), new RoundedCorners(radiusPx)).into(imageView);
    }

    /** Cropped to a circle. */
    public static void loadCircleImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView).load(url).transform(new CircleCrop()).into(imageView);
    }

    /**
     * Returns false for a null view or for a view whose context is an Activity that is finishing
     * or destroyed. A context that is not itself an Activity, such as an application context or a
     * wrapper around one, always passes.
     */
    private static boolean canLoad(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
