/*
 * Builds the layered views of an ad overlay inside a caller-supplied container and switches which
 * of them are visible. Every view change is posted to a main-looper Handler, so callers only queue
 * work and the views are touched on the UI thread in posting order. The constructor queues the
 * container additions, start() shows the bitmap from the MovieLoader or reports a failed load to
 * the host, and stop() hides the image and loading views, with the two methods setting the root
 * view's keep-screen-on flag in opposite ways.
 */
package com.elvovia.ad.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvovia.ad.internal.ad.AdInfo;
import com.elvovia.ad.internal.cache.AdImageCache;
import com.elvovia.ad.internal.movie.MovieLoader;
import com.elvovia.ad.internal.util.LoadResult;
import com.elvovia.ad.AdEventHandler;

/**
 * 動画のビュー、画像、ローディング表示をコンテナに載せ、その表示を切り替えるクラス。
 */
public class AdOverlayView {
    /**
     * Declares no methods of its own; showThumbnail casts the host to AdEventHandler to report a
     * failed load.
     */
    public interface AdViewHost {
    }

    // 読み込みエラーの通知先
    public final AdViewHost host;

    // 画面点灯の維持を切り替えるビュー
    public final ViewGroup rootView;

    // 各ビューを載せるコンテナ
    public final ViewGroup containerView;
    // 動画の読み込み結果の画像を表示するビュー
    public final ImageView imageView;
    // ローディング表示のビュー
    public final LoadingView placeholderView;
    // 動画のビューと画像の読み込み結果を提供するオブジェクト
    public final MovieLoader movieLoader;

    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread one after another
     * in posting order, even when the post comes from the UI thread itself.
     */
    public final Handler mainHandler;

    public AdOverlayView(
            Context context,
            AdViewHost host,
            ViewGroup rootView,
            ViewGroup containerView,
            AdImageCache adImageCache,
            AdInfo adInfo,
            MovieLoader movieLoader) {
        this.host = host;
        this.rootView = rootView;
        this.containerView = containerView;
        this.movieLoader = movieLoader;
        this.mainHandler = new Handler(Looper.getMainLooper());

        // Both created views start GONE, so attaching them changes nothing on screen until start()
        // makes the image visible.
        this.imageView = new ImageView(context);
        this.imageView.setVisibility(View.GONE);
        this.placeholderView = new LoadingView(context);
        this.placeholderView.setVisibility(View.GONE);

        // 広告画像があれば先にコンテナへ追加する
        if (adInfo != null) {
            // The cached ad image view is queued before the three attachView calls below, and the
            // Handler runs posts in order, so it becomes the first of these children and the
            // others follow it in the container's child order; with a null adInfo the cache is
            // never used.
            final ImageView adImageView = adImageCache.createImageView(context, adInfo);
            mainHandler.post(new AttachViewRunnable(this, adImageView));
        }

        attachView(this.movieLoader.movieView);
        attachView(this.imageView);
        attachView(this.placeholderView);
    }

    /**
     * 画面点灯の維持を解除し、読み込んだ画像を表示します。
     */
    public void start() {
        mainHandler.post(() -> {
            clearKeepScreenOn(this);
            showThumbnail(this);
        });
    }

    /**
     * 画面点灯を維持し、ローディング表示と画像を非表示にします。
     */
    public void stop() {
        mainHandler.post(() -> {
            keepScreenOn(this);
            hideLoadingIcon(this);
            hideThumbnail(this);
        });
    }

    public static void clearKeepScreenOn(AdOverlayView adOverlayView) {
        adOverlayView.rootView.setKeepScreenOn(false);
    }

    public static void showThumbnail(AdOverlayView adOverlayView) {
        // Called here only from start's posted Runnable, so loadBitmap runs on the UI thread; on
        // failure the image view keeps its current bitmap and visibility.
        final LoadResult loadResult = adOverlayView.movieLoader.loadBitmap();
        if (!loadResult.isSuccess) {
            ((AdEventHandler) adOverlayView.host).onError(loadResult.error);
            return;
        }
        // The result value is cast to Bitmap, so a successful LoadResult must carry a Bitmap.
        adOverlayView.imageView.setImageBitmap((Bitmap) loadResult.value);
        adOverlayView.imageView.setVisibility(View.VISIBLE);
    }

    public final void attachView(View view) {
        // The view is added later, not at once, and has no parent until the posted Runnable runs.
        mainHandler.post(new AttachViewRunnable(this, view));
    }

    private static class AttachViewRunnable implements Runnable {

        private final AdOverlayView overlayView;

        private final View view;

        AttachViewRunnable(AdOverlayView overlayView, View view) {
            this.overlayView = overlayView;
            this.view = view;
        }

        @Override
        public void run() {
            // addView needs a view that has no parent yet, so the same view can be attached only
            // once.
            overlayView.containerView.addView(this.view);
        }
    }

    private static void keepScreenOn(AdOverlayView adOverlayView) {
        adOverlayView.rootView.setKeepScreenOn(true);
    }

    private static void hideThumbnail(AdOverlayView adOverlayView) {
        adOverlayView.imageView.setVisibility(View.GONE);
    }

    private static void hideLoadingIcon(AdOverlayView adOverlayView) {
        adOverlayView.placeholderView.setVisibility(View.GONE);
    }

}
