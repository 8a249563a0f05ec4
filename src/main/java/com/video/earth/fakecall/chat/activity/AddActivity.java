/*
 * Builds one Fake record from a picked image, a picked video, a name and a phone number, then
 * saves it. The image and video come from a system chooser started with request codes 1 and 2, and
 * onActivityResult shows a preview and stores a file path resolved through UriUtils. The save
 * button checks that both paths are set before filling in the text fields, runs the save on a
 * worker thread and closes the screen afterwards.
 */
package com.video.earth.fakecall.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.media3.common.Player;

import com.bumptech.glide.Glide;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.UriUtils;
import com.video.earth.fakecall.chat.base.BaseActivity;
import com.video.earth.fakecall.chat.model.Fake;

public class AddActivity extends BaseActivity {
    EditText nameInput;
    EditText phoneInput;
    ImageView addVideoButton;
    ImageView backButton;
    /**
     * The record under construction: onActivityResult sets its image and video paths, and the save
     * click sets its name and phone.
     */
    public Fake fake;
    ImageView imageView;
    ImageView saveButton;
    VideoView videoView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.videoView = findViewById(R.id.video_view);
        this.backButton = findViewById(R.id.imgBack);
        this.nameInput = findViewById(R.id.name);
        this.phoneInput = findViewById(R.id.phone);
        this.saveButton = findViewById(R.id.imgSave);
        this.imageView = findViewById(R.id.image);
        this.addVideoButton = findViewById(R.id.addVideo);
        // A fresh Fake per screen, so the save checks below see empty paths until the user has
        // picked both files.
        this.fake = new Fake();
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                // The image is checked before the video, so when both are missing only the image
                // prompt appears.
                if (TextUtils.isEmpty(AddActivity.this.fake.imagePath)) {
                    Toast.makeText(AddActivity.this, "Add image please!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(AddActivity.this.fake.videoPath)) {
                    Toast.makeText(AddActivity.this, "Add video please!", Toast.LENGTH_SHORT).show();
                } else {
                    // A blank name is stored as "Unknown", and a blank phone is replaced by a
                    // fixed default string, so a saved record never has empty text fields.
                    String name = AddActivity.this.nameInput.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        name = "Unknown";
                    }
                    AddActivity.this.fake.setName(name);
                    String phone = AddActivity.this.phoneInput.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        phone = "130246";
                    }
                    AddActivity.this.fake.setPhone(phone);
                    Toast.makeText(AddActivity.this, "Saving...", Toast.LENGTH_SHORT).show();
                    // The save runs off the main thread, and finish is posted back with
                    // runOnUiThread so the screen closes only after save returns.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AddActivity.this.fake.save();
                            AddActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AddActivity.this.finish();
                                }
                            });
                        }
                    }).start();
                }
            }
        });
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                // Request code 1 marks an image pick and 2 a video pick; onActivityResult tells
                // the results apart by these values.
                AddActivity.this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });
        this.addVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                AddActivity.this.startActivityForResult(Intent.createChooser(intent, "Select Video"), 2);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddActivity.this.finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick leaves the stored path unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The preview loads the content URI directly, while the stored path is the one
            // resolved below.
            Glide.with(this).load(intent.getData()).into(this.imageView);
            Uri data = intent.getData();
            // Before API 19 the path is resolved directly; later the document path is tried first
            this.fake.imagePath = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? UriUtils.getPathBeforeKitKat(this, data)
                    : UriUtils.getDocumentPath(this, data) != null ? UriUtils.getDocumentPath(this, data) : UriUtils.getContentPath(this, data);
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            Log.d("DebugTag", "DebugTag: REQUEST_TAKE_GALLERY_VIDEO: " + this.fake.videoPath);
            // The preview gets the URI as a string, which setupVideoView parses back into a Uri.
            setupVideoView(String.valueOf(intent.getData()));
            Uri data = intent.getData();
            // Resolved the same way as the image path: on API 19 and later, a non-null document
            // path is used, and otherwise the content path.
            this.fake.videoPath = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? UriUtils.getPathBeforeKitKat(this, data)
                    : UriUtils.getDocumentPath(this, data) != null ? UriUtils.getDocumentPath(this, data) : UriUtils.getContentPath(this, data);
        }
    }

    /**
     * Resets any earlier playback, then loads the new video, starts it and shows the view once
     * preparation completes, playing it only once.
     */
    private void setupVideoView(String videoUri) {
        Log.d("DebugTag", "DebugTag: setupVideoView: " + videoUri);
        if (this.videoView != null) {
            this.videoView.reset();
        }
        // The listener is attached before setMedia so it is in place when preparation finishes.
        this.videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onPrepared() {
                AddActivity.this.videoView.start();
                AddActivity.this.videoView.setVisibility(View.VISIBLE);
            }
        });
        this.videoView.setMedia(Uri.parse(videoUri));
        this.videoView.setRepeatMode(Player.REPEAT_MODE_OFF);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add;
    }
}
