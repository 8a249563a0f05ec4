/*
 * Shows a full-screen call screen that loops a video taken from the Fake passed in the intent,
 * next to a live camera preview in the camera_preview container. onCreate relies on
 * BaseActivity.onCreate having set the content view. It then reads the Fake extra and wires the
 * cancel button to finish. Next it opens and configures the camera and adds its preview, and last
 * it starts loading the video. The video plays once prepared and repeats. The camera is held in a
 * field from openCamera until onDestroy releases it.
 */
package com.video.earth.fakecall.chat.activity.video;

import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.media3.common.Player;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.video.earth.fakecall.chat.AppManager;
import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.base.BaseActivity;
import com.video.earth.fakecall.chat.model.Fake;
import com.video.earth.fakecall.chat.util.CameraPreview;

public class WhatsAppVideoCallActivity extends BaseActivity implements OnPreparedListener {
    private Fake fake;
    private ImageView cancelButton ;
    private VideoView videoView;
    /**
     * Set by openCamera and cleared by releaseCamera, so a second release call does nothing.
     */
    private Camera camera;
    private CameraPreview cameraPreview;

    /**
     * Must run after fake is read in onCreate. The media source is the text of getVideoUrl(), so a
     * null value becomes the string "null". Playback does not start here: onPrepared starts it
     * once the player is ready, and REPEAT_MODE_ALL restarts it at the end.
     */
    private void initVideo() {
        videoView = findViewById(R.id.video_view);
        videoView.setOnPreparedListener(this);
        videoView.setMedia(Uri.parse(String.valueOf(fake.getVideoUrl())));
        videoView.setRepeatMode(Player.REPEAT_MODE_ALL);
    }

    @Override
    public void onPrepared() {
        videoView.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate calls setContentView with getLayoutId(), so every findViewById
        // below depends on this call coming first.
        super.onCreate(savedInstanceState);
        this.fake = (Fake) getIntent().getSerializableExtra("Fake");

        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AppManager.getInstance().addActivity(this);
        initCameraPreview();
        initVideo();
    }

    private void initCameraPreview() {
        openCamera();
        cameraPreview = new CameraPreview(this, camera);
        FrameLayout previewContainer = findViewById(R.id.camera_preview);
        previewContainer.addView(cameraPreview);
    }

    /**
     * Any exception in this block is caught and dropped, so afterwards camera may be null or only
     * partly configured.
     */
    private void openCamera() {
        try {
            camera = Camera.open(1); // attempt to get a Camera instance
            Camera.Parameters cameraParams = camera.getParameters();
            // Preview size is the first supported size at least 150 wide and 200 high, else the
            // first listed. For sizes 176x144, 320x240, 640x480, 176x144 fails on height and
            // 320x240 is taken.
            Camera.Size bestPreviewSize = cameraParams.getSupportedPreviewSizes().get(0);
            for (Camera.Size size : cameraParams.getSupportedPreviewSizes()) {
                if (size.width >= 150 && size.height >= 200) {
                    bestPreviewSize = size;
                    break;
                }
            }
            cameraParams.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            // Picture size must match the chosen preview size exactly; if none does, the first
            // supported picture size is kept. With preview 320x240 and picture sizes 640x480,
            // 320x240, the second is chosen.
            Camera.Size bestPictureSize = cameraParams.getSupportedPictureSizes().get(0);
            for (Camera.Size size2 : cameraParams.getSupportedPictureSizes()) {
                if (size2.width == bestPreviewSize.width && size2.height == bestPreviewSize.height) {
                    bestPictureSize = size2;
                    break;
                }
            }
            cameraParams.setPictureSize(bestPictureSize.width, bestPictureSize.height);
            camera.setParameters(cameraParams);
            setCameraOrientation();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Frees the camera before the activity is torn down; releaseCamera nulls the field, so
        // repeat calls skip the release.
        releaseCamera();
        super.onDestroy();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void setCameraOrientation() {
        Camera.CameraInfo camInf = new Camera.CameraInfo();
        // Maps the Surface rotation constants 0 to 3 onto 0, 90, 180 and 270 degrees.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case 0:
                degrees = 0;
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
        }
        int result;
        // The front-facing formula mirrors the sum: sensor 270 with display 90 gives (360 - 0) %
        // 360 = 0. For the other branch, sensor 90 with display 0 gives 90.
        if (camInf.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - ((camInf.orientation + degrees) % 360)) % 360;
        } else {
            result = ((camInf.orientation - degrees) + 360) % 360;
        }
        camera.setDisplayOrientation(90);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_whatsapp_video_call;
    }
}
