/*
 * Holds one final image path, the key that AdImageCache decodes and caches by.
 */
package com.elvovia.ad.internal.ad;

/**
 * The ad's data: where its image file lies.
 */
public class AdInfo {

    public final String imagePath;

    public AdInfo(String imagePath) {
        this.imagePath = imagePath;
    }
}
