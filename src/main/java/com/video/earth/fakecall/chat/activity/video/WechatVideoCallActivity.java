/*
 * Runs a mock video call with a timer: a looping clip from the Fake in the intent plays beside a
 * live camera preview while a Chronometer counts up from zero. Unlike the other call screens,
 * onCreate starts the timer first, then wires cancel, registers with AppManager, opens camera 1
 * with a CameraPreview and finally loads the video, which starts in onPrepared. The camera field
 * is shared by openCamera, setCameraOrientation and releaseCamera, and onDestroy releases it.
 */
package com.video.earth.fakecall.chat.activity.video;

import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.media3.common.Player;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.video.earth.fakecall.chat.AppManager;
import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.base.BaseActivity;
import com.video.earth.fakecall.chat.util.CameraPreview;
import com.video.earth.fakecall.chat.model.Fake;

public class WechatVideoCallActivity extends BaseActivity implements OnPreparedListener {
    private Camera camera;
    private ImageView cancelButton;
    /**
     * Shows the time since onCreate set its base.
     */
    private Chronometer callTimer;
    private Fake fake;
    private CameraPreview cameraPreview;
    private VideoView videoView;


    private void initVideo() {
        this.videoView = findViewById(R.id.video_view);
        // Registered before setMedia so the callback is ready when preparation finishes.
        this.videoView.setOnPreparedListener(this);
        this.videoView.setMedia(Uri.parse(this.fake.getVideoUrl()));
        // The clip repeats without end until the call is cancelled.
        this.videoView.setRepeatMode(Player.REPEAT_MODE_ALL);
    }

    @Override
    public void onPrepared() {
        // Playback starts only once the media is prepared.
        this.videoView.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a Serializable Fake under the key "Fake"; only its video URL is used here.
        this.fake = (Fake) getIntent().getSerializableExtra("Fake");
        this.callTimer = findViewById(R.id.time);
        // Basing the timer on the current elapsedRealtime makes it read 00:00 when the screen
        // opens.
        this.callTimer.setBase(SystemClock.elapsedRealtime());
        this.callTimer.start();
        this.cancelButton = findViewById(R.id.cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy, which releases the camera.
                WechatVideoCallActivity.this.finish();
            }
        });
        // Registers this activity with the shared AppManager instance.
        AppManager.getInstance().addActivity(this);
        initCameraPreview();
        initVideo();
    }

    private void initCameraPreview() {
        openCamera();
        this.cameraPreview = new CameraPreview(this, this.camera);
        ((FrameLayout) findViewById(R.id.camera_preview)).addView(this.cameraPreview);
    }

    private void openCamera() {
        try {
            // Should open throw, camera stays null and CameraPreview receives null; exceptions
            // after opening are caught while the camera is still held.
            this.camera = Camera.open(1);
            Camera.Parameters parameters = this.camera.getParameters();
            // The first preview size at least 150 by 200 is used, or the first listed if none
            // qualifies; for 176x144, 320x240 the first fails on height, so 320x240 is used.
            Camera.Size bestSize = parameters.getSupportedPreviewSizes().get(0);
            for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
                if (s.width >= 150 && s.height >= 200) {
                    bestSize = s;
                    break;
                }
            }
            parameters.setPreviewSize(bestSize.width, bestSize.height);
            // Uses the picture size that equals the preview size if listed, otherwise the first
            // supported picture size.
            Camera.Size bestPictureSize = parameters.getSupportedPictureSizes().get(0);
            for (Camera.Size pictureSize : parameters.getSupportedPictureSizes()) {
                if (pictureSize.width == bestSize.width && pictureSize.height == bestSize.height) {
                    bestPictureSize = pictureSize;
                    break;
                }
            }
            parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
            this.camera.setParameters(parameters);
            setCameraOrientation();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Releasing before super.onDestroy frees the camera as the activity closes.
        releaseCamera();
        super.onDestroy();
    }

    private void releaseCamera() {
        if (this.camera != null) {
            this.camera.release();
            // A null field makes a second release call do nothing.
            this.camera = null;
        }
    }

    private void setCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Display rotation 1, 2 and 3 map to 90, 180 and 270 degrees; any other value stays 0.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        if (rotation != 1) {
            if (rotation != 2) {
                if (rotation == 3) {
                    degrees = 270;
                }
            } else
                degrees = 180;
        } else
            degrees = 90;
        // The computed rotation is not used; the preview is always turned by 90 degrees
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (360 - ((info.orientation + degrees) % 360)) % 360;
        } else {
            int result1 = ((info.orientation - degrees) + 360) % 360;
        }
        this.camera.setDisplayOrientation(90);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_video_call;
    }

}
