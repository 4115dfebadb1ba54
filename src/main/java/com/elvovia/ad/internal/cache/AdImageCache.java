/*
 * Builds a new ImageView on every call but decodes each image path only once, keeping the Bitmap
 * in a map that the synchronized method guards, so views of one ad share one Bitmap object.
 */
package com.elvovia.ad.internal.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.elvovia.ad.internal.ad.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes each ad's image once and keeps it for the next views of that ad.
 */
public class AdImageCache {

    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public synchronized ImageView createImageView(Context context, AdInfo adInfo) {
        Bitmap bitmap = bitmaps.get(adInfo.imagePath);
        // A path that does not decode maps to null, so the next call decodes it again and the view
        // shows no image.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(adInfo.imagePath);
            bitmaps.put(adInfo.imagePath, bitmap);
        }
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }
}
