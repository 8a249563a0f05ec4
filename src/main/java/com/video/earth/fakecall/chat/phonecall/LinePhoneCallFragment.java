package com.video.earth.fakecall.chat.phonecall;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.activity.CallActivity;
import com.video.earth.fakecall.chat.base.BaseFragment;
import com.video.earth.fakecall.chat.model.Fake;

/**
 * Call-in-progress screen. It must be hosted by a CallActivity whose fake is set.
 */
public class LinePhoneCallFragment extends BaseFragment{
    protected View rootView;

    public CallActivity activity;
    ImageView avatarImage;
    TextView nameText;
    Chronometer timer;
    ImageView cancelButton;

    public Fake fake;

    protected MediaPlayer ringtonePlayer = new MediaPlayer();

    // Inflates the fragment's layout.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_phone_call_line, container,false);

        return rootView;
    }

    // Binds the views to the fake caller and starts the call timer.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameText = view.findViewById(R.id.name);
        timer = view.findViewById(R.id.time);
        cancelButton = view.findViewById(R.id.cancel);
        avatarImage = view.findViewById(R.id.image);

        Glide.with(activity).load(fake.getImageUrl()).into(avatarImage);

        nameText.setText(fake.name);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host closes the whole call screen, not only this fragment.
                activity.finish();
            }
        });

        // Chronometer shows elapsedRealtime minus base, so a base of now starts the display at
        // 00:00. After 65 seconds it reads 01:05.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();

        if(ringtonePlayer!=null) ringtonePlayer.start();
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
     * No arguments are passed; the caller comes from the host in onCreate.
     */
    public static LinePhoneCallFragment newInstance() {
        LinePhoneCallFragment fragment = new LinePhoneCallFragment();
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        ringtonePlayer.release();
    }
}
