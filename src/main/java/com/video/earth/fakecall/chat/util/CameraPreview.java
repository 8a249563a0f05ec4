/*
 * Draws the camera's live preview on a SurfaceView. It registers itself for its own surface's
 * callbacks. Each time the surface is created, or changes size or format, it points the camera at
 * the holder and starts the preview, stopping the running preview first on a change.
 */
package com.video.earth.fakecall.chat.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview. The camera is null when opening it failed; the view then stays
 * empty.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A change needs the running preview stopped before the display is set again. With no
        // camera or no surface there is nothing to restart.
        if (camera != null && holder.getSurface() != null) {
            camera.stopPreview();
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        // A failure to attach or start the preview is only logged, so the view stays blank instead
        // of the screen crashing.
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.d("CameraPreview", "preview failed: " + e.getMessage());
        }
    }
}
