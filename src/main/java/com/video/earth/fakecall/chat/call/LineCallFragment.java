/*
 * Shows an incoming-call screen for the Fake held by the host CallActivity, with name, avatar and
 * a looping ringtone. onCreate copies the activity and its Fake into fields before the view setup
 * reads them. That setup fills the name, loads the avatar with Glide and starts the ringtone.
 * Accept hands LinePhoneCallFragment to FragmentNavigator, while reject finishes the activity. The
 * ringtone player is released both in onPause and in onDestroy.
 */
package com.video.earth.fakecall.chat.call;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.activity.CallActivity;
import com.video.earth.fakecall.chat.base.BaseFragment;
import com.video.earth.fakecall.chat.phonecall.LinePhoneCallFragment;
import com.video.earth.fakecall.chat.model.Fake;
import com.video.earth.fakecall.chat.util.FragmentNavigator;

public class LineCallFragment extends BaseFragment {
    ImageView acceptButton;
    ImageView rejectButton;
    ImageView avatarImage;
    TextView nameText;
    /**
     * Released and replaced in the view setup method. Release acts on whichever player is
     * current.
     */
    protected MediaPlayer ringtonePlayer = new MediaPlayer();
    /**
     * Host activity cast in onCreate; used by Glide, MediaPlayer.create and both click handlers.
     */
    public CallActivity activity;
    public Fake fake;
    protected View rootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameText = view.findViewById(R.id.name);
        acceptButton = view.findViewById(R.id.imgAccept);
        rejectButton = view.findViewById(R.id.imgReject);
        avatarImage =  view.findViewById(R.id.image);
        if (fake == null) {
            Log.d("FakeCallDebug", "FakeCallDebug: Fake is null");
        }
        Log.d("FakeCallDebug", "FakeCallDebug: Fake:" + fake.getImageUrl());
        String avatarUrl = fake.getImageUrl();
        // Glide loads the avatar URL asynchronously and ties the request to the activity's
        // lifecycle.
        Glide.with(activity).load(avatarUrl).into(avatarImage);
        nameText.setText(fake.name);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the activity's fragment manager, a new LinePhoneCallFragment and the
                // container id to FragmentNavigator.
                FragmentNavigator.replaceFragment(activity.getSupportFragmentManager(), LinePhoneCallFragment.newInstance(), R.id.container);
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejecting closes the whole activity rather than only this fragment.
                activity.finish();
            }
        });

        ringtonePlayer.release();
        // MediaPlayer.create hands back a prepared player, so start needs no prepare call; with
        // looping on it rings until released.
        ringtonePlayer = MediaPlayer.create(activity, R.raw.call_line);
        ringtonePlayer.setLooping(true);
        ringtonePlayer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() must return a CallActivity or the cast throws. It has to run before the view setup,
        // which reads fake and activity.
        super.onCreate(savedInstanceState);
        fake = ((CallActivity)getActivity()).fake;
        activity = ((CallActivity)getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_call_line, container, false);
        return rootView;
    }

    /**
     * Takes no arguments; the shown data comes from the host activity's fake.
     */
    public static LineCallFragment newInstance() {
        return new LineCallFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ringtonePlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ringtone; another is created only when the view is set up again.
        ringtonePlayer.release();
    }
}
