/*
 * Wraps one movie path. The constructor builds a VideoView already pointed at that path, and
 * loadBitmap opens a new MediaMetadataRetriever on each call to pull the frame at time 0. It
 * reports any failure as a LoadResult rather than throwing.
 */
package com.elvovia.ad.internal.movie;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.VideoView;

import com.elvovia.ad.internal.AdError;
import com.elvovia.ad.internal.util.LoadResult;

import java.io.IOException;

/**
 * Gives the view that plays a movie file and a frame taken from it.
 */
public class MovieLoader {

    public final View movieView;
    private final String moviePath;

    public MovieLoader(Context context, String moviePath) {
        this.moviePath = moviePath;
        VideoView videoView = new VideoView(context);
        videoView.setVideoPath(moviePath);
        this.movieView = videoView;
    }

    /**
     * The movie's first frame as a Bitmap, or the error when no frame can be had.
     */
    public LoadResult loadBitmap() {
        Bitmap frame;
        // Closing the retriever can throw IOException, so a failure there also ends in a failure
        // result, even after a frame was read.
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(moviePath);
            // Time 0 is in microseconds; when no frame is found this gives null rather than an
            // exception, and the check below turns that into a failure.
            frame = retriever.getFrameAtTime(0);
        } catch (IOException | RuntimeException e) {
            return LoadResult.failure(new AdError("Cannot read the movie " + moviePath + ": " + e));
        }
        if (frame == null) {
            return LoadResult.failure(new AdError("The movie " + moviePath + " has no frame."));
        }
        return LoadResult.success(frame);
    }
}
