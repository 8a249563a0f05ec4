/*
 * Edits the name and phone of the Fake passed under the "Fake" extra, shows its avatar and sets up
 * its video. Save replaces empty fields with fixed placeholders, calls update on the Fake and
 * closes the screen. Back closes without saving.
 */
package com.video.earth.fakecall.chat.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.media3.common.Player;

import com.bumptech.glide.Glide;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.base.BaseActivity;
import com.video.earth.fakecall.chat.model.Fake;

public class EditActivity extends BaseActivity {
    VideoView videoView;
    ImageView backButton;
    ImageView saveButton;
    ImageView avatarView;
    EditText nameEdit;
    EditText phoneEdit;
    /**
     * Read from the intent in onCreate and used straight away, so the launcher must pass a Fake
     * under "Fake".
     */
    public Fake fake; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoView = findViewById(R.id.video_view);
        backButton = findViewById(R.id.imgBack);
        nameEdit = findViewById(R.id.name);
        phoneEdit = findViewById(R.id.phone);
        saveButton = findViewById(R.id.imgSave);
        avatarView = findViewById(R.id.image);


        fake = (Fake) getIntent().getSerializableExtra("Fake");
        nameEdit.setText(fake.getName());
        phoneEdit.setText(fake.getPhone());
        Glide.with(this)
                .load(Uri.parse(fake.getImageUrl()))
                .into(avatarView);

        setupVideo();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                // An empty name or phone is replaced with a fixed placeholder rather than saved
                // blank.
                fake.setName(TextUtils.isEmpty(name) ? "Unknow" : name);
                String phone = phoneEdit.getText().toString();
                fake.setPhone(TextUtils.isEmpty(phone) ? "130246" : phone);
                // The record passes itself to update; what gets persisted depends on Fake.
                fake.update(fake);

                EditActivity.this.finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.finish();
            }
        });
    }

    /**
     * The prepared callback does nothing. Repeat is off, so once the video is playing it stops at
     * the end instead of looping.
     */
    private void setupVideo() {
        videoView.setOnPreparedListener( new OnPreparedListener() {

            @Override
            public void onPrepared() {
            }
        });

        videoView.setMedia(Uri.parse(fake.getVideoUrl()));
        videoView.setRepeatMode(Player.REPEAT_MODE_OFF);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }
}
