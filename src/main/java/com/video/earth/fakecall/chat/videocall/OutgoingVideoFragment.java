/*
 * Rings for an incoming video call from the caller the host screen holds. It reads that caller in
 * onCreate, fills in the name and picture once the view exists, and loops a ringtone until the
 * user answers or declines. Answering closes the host and opens the video-call screen with the
 * same caller as the "Fake" extra. Declining only closes the host. The ringtone player is released
 * when the fragment pauses or is destroyed.
 */
package com.video.earth.fakecall.chat.videocall;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.activity.CallActivity;
import com.video.earth.fakecall.chat.activity.video.WhatsAppVideoCallActivity;
import com.video.earth.fakecall.chat.base.BaseFragment;
import com.video.earth.fakecall.chat.model.Fake;

/**
 * WhatsApp's incoming video-call screen, ringing until accept or reject. It must be hosted by a
 * CallActivity whose fake is set.
 */
public class OutgoingVideoFragment extends BaseFragment {
    public CallActivity activity;
    public Fake fake;
    /**
     * Starts as an unprepared player, so the release calls below have an object even before the
     * ringtone is created.
     */
    protected MediaPlayer ringtonePlayer = new MediaPlayer();

    public static OutgoingVideoFragment newInstance() {
        return new OutgoingVideoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (CallActivity) getActivity();
        fake = activity.fake;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_call_whatsapp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.name)).setText(fake.getName());
        Glide.with(activity).load(fake.getImageUrl()).into((ImageView) view.findViewById(R.id.image));
        view.findViewById(R.id.imgAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host finishes before the next screen starts, so leaving the video call does
                // not come back to this ringing screen.
                activity.finish();
                Intent intent = new Intent(activity, WhatsAppVideoCallActivity.class);
                intent.putExtra("Fake", fake);
                activity.startActivity(intent);
            }
        });
        view.findViewById(R.id.imgReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Drops the placeholder player, or one from an earlier view, before creating the ringtone,
        // so only one ringtone plays.
        ringtonePlayer.release();
        ringtonePlayer = MediaPlayer.create(activity, R.raw.call_whatsapp);
        ringtonePlayer.setLooping(true);
        ringtonePlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops the ring as soon as the screen is no longer in front, which
        // includes answering or declining, since both finish the host.
        ringtonePlayer.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ringtonePlayer.release();
    }
}
