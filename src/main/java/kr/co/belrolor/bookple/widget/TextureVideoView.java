/*
 * Plays a URI through a MediaPlayer that renders into a Surface wrapping this view's
 * SurfaceTexture. The player exists only while the surface does. playWhenReady records a pending
 * start, so that onSurfaceTextureAvailable can start playback when the surface arrives. Destroying
 * the surface releases the player but keeps that wish, so playback begins again on the next
 * surface.
 */
package kr.co.belrolor.bookple.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a video on a TextureView, so that the view can be faded and animated like any other.
 * start() before the surface exists plays as soon as it is ready.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private Uri uri;
    private MediaPlayer player;
    private Surface surface;
    /**
     * This is set by start and cleared by stopPlayback, so after setVideoURI a new start is
     * needed.
     */
    private boolean playWhenReady;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoURI(Uri uri) {
        stopPlayback();
        this.uri = uri;
    }

    public void start() {
        playWhenReady = true;
        if (surface == null || uri == null) {
            return;
        }
        // A new player prepares asynchronously and starts itself once prepared. An existing player
        // is just resumed.
        if (player == null) {
            try {
                player = new MediaPlayer();
                player.setDataSource(getContext(), uri);
                player.setSurface(surface);
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // If setup fails, the player is released and the pending start is dropped.
                stopPlayback();
            }
        } else {
            player.start();
        }
    }

    public void stopPlayback() {
        playWhenReady = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (playWhenReady) {
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // stopPlayback clears playWhenReady, so the flag is saved first and restored afterwards.
        boolean resume = playWhenReady;
        stopPlayback();
        playWhenReady = resume;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
