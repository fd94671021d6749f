// Stand-in for the UniversalVideoView library's video view, written from this project's calls: an
// empty FrameLayout (no decoding, no drawing) that keeps the path, seek position, controller,
// listeners it is given and whether start() was called.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalVideoView extends FrameLayout {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private UniversalMediaController mediaController;
    private VideoViewCallback videoViewCallback;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private String videoPath;
    private int seekPosition;
    private boolean started;

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.mediaController = controller;
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.videoViewCallback = callback;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    /**
     * Only stores the path; the library's view opens it in a MediaPlayer.
     */
    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public void seekTo(int msec) {
        this.seekPosition = msec;
    }

    /**
     * Only sets a flag; the library's start() begins playback and calls VideoViewCallback.onStart,
     * which this stub never does.
     */
    public void start() {
        this.started = true;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getSeekPosition() {
        return seekPosition;
    }

    public boolean isStarted() {
        return started;
    }

    public UniversalMediaController getMediaController() {
        return mediaController;
    }

    public VideoViewCallback getVideoViewCallback() {
        return videoViewCallback;
    }

    public MediaPlayer.OnCompletionListener getOnCompletionListener() {
        return onCompletionListener;
    }
}
