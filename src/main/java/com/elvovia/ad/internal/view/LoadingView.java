/*
 * Adds nothing to ProgressBar; the one-argument constructor gives it the theme's default progress
 * bar style.
 */
package com.elvovia.ad.internal.view;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The loading indicator: a spinning progress bar.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }
}
