/*
 * Presents an incoming video call, taking the caller from the host CallActivity and ringing on a
 * loop until a button is pressed. The lifecycle order carries the data: onCreate stores the host
 * and its Fake, onCreateView inflates the layout, and onViewCreated binds the name, the round
 * avatar and the two buttons and then starts the tone. Accept finishes the host and starts the
 * matching video-call activity, passing the Fake along; reject just finishes the host. The single
 * ringtone player field is swapped in onViewCreated and released on pause and destroy.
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
import com.video.earth.fakecall.chat.activity.video.LineVideoCallActivity;
import com.video.earth.fakecall.chat.base.BaseFragment;
import com.video.earth.fakecall.chat.model.Fake;

import de.hdodenhof.circleimageview.CircleImageView;

public class LineVideoCallFragment extends BaseFragment{
    protected View rootView;

    public CallActivity activity;
    /**
     * CircleImageView from the hdodenhof library clips the loaded picture to a circle.
     */
    CircleImageView avatarImage;
    ImageView acceptButton;
    ImageView rejectButton;
    TextView nameText;

    public Fake fake;


    protected MediaPlayer ringtonePlayer = new MediaPlayer();

    // Inflates the fragment's layout.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_call_line, container,false);

        return rootView;
    }

    // Binds the views to the fake caller and plays the looping ringtone.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameText = view.findViewById(R.id.name);
        acceptButton = view.findViewById(R.id.imgAccept);
        rejectButton= view.findViewById(R.id.imgReject);
        avatarImage = view.findViewById(R.id.image);

        Glide.with(activity).load(fake.getImageUrl()).into(avatarImage);

        nameText.setText(fake.getName());

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first is fine because finish() only schedules it; the host stays valid
                // long enough for startActivity below.
                activity.finish();

                Intent intent = new Intent(activity, LineVideoCallActivity.class);
                // Keyed as "Fake", so the receiving activity has to look it up with exactly this
                // string.
                intent.putExtra("Fake", fake);

                activity.startActivity(intent);
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // The field starts as a bare MediaPlayer, which is freed here before a player for the
        // ringtone resource replaces it; setLooping makes it repeat until released.
        ringtonePlayer.release();
        ringtonePlayer = MediaPlayer.create(activity, R.raw.call_line);
        ringtonePlayer.setLooping(true);
        ringtonePlayer.start();
    }


    // Takes the fake caller from the hosting activity.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both casts throw ClassCastException if the host is not a CallActivity. onViewCreated
        // dereferences fake and activity with no null check.
        fake = ((CallActivity) getActivity()).fake;
        activity = (CallActivity) getActivity();
    }

    /**
     * Sets no arguments on the fragment, so every onCreate reads the current caller straight from
     * the host.
     */
    public static LineVideoCallFragment newInstance() {
        LineVideoCallFragment fragment = new LineVideoCallFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ringtonePlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        ringtonePlayer.release();
    }
}
