package com.kwad.sdk.contentalliance.detail.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.kwad.sdk.core.response.model.PhotoInfo;

/** The view an item page's video is drawn on: it hands its surface to the player it is given. */
public class DetailVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private PhotoInfo.VideoInfo videoInfo;
    private boolean horizontalVideo;

    public DetailVideoView(Context context) {
        this(context, null);
    }

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        if (mediaPlayer != null && surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** The video's size: a landscape video is fitted to the view's width. */
    public void setVideoInfo(PhotoInfo.VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        requestLayout();
    }

    public void setHorizontalVideo(boolean horizontalVideo) {
        this.horizontalVideo = horizontalVideo;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (horizontalVideo && videoInfo != null && videoInfo.width > 0 && videoInfo.height > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) Math.min(getMeasuredHeight(), (long) width * videoInfo.height / videoInfo.width));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        setMediaPlayer(mediaPlayer);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
