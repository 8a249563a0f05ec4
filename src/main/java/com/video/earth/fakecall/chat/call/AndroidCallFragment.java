/*
 * Shows an incoming-call screen for the Fake held by the host CallActivity, with name, avatar and
 * a looping ringtone. onCreate copies the activity and its Fake into fields, and the view setup
 * then reads them. It fills the name, loads the avatar with Glide and starts the ringtone. Accept
 * hands AndroidPhoneCallFragment to FragmentNavigator, while reject finishes the activity. The
 * ringtone player is released in onPause and again in onDestroy.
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
import com.video.earth.fakecall.chat.phonecall.AndroidPhoneCallFragment;
import com.video.earth.fakecall.chat.model.Fake;
import com.video.earth.fakecall.chat.util.FragmentNavigator;

public class AndroidCallFragment extends BaseFragment {
    /**
     * This first player is released and replaced when the view is set up. The release calls act
     * on whichever player is current.
     */
    protected MediaPlayer ringtonePlayer = new MediaPlayer();
    /**
     * Host activity, cast once in onCreate; the click handlers, Glide and MediaPlayer.create all
     * use it.
     */
    public CallActivity activity;
    public Fake fake;
    protected View rootView;
    ImageView acceptButton;
    ImageView rejectButton;
    ImageView avatarImage;
    TextView nameText;

    /**
     * Takes no arguments; everything shown comes from the host activity's fake.
     */
    public static AndroidCallFragment newInstance() {
        return new AndroidCallFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ringtonePlayer.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() must return a CallActivity or the cast throws. fake and activity must be set here
        // before the view setup reads them.
        super.onCreate(savedInstanceState);
        fake = ((CallActivity)getActivity()).fake;
        activity = ((CallActivity)getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_call_android, container, false);
        return rootView;
    }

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
        // Glide loads the avatar URL asynchronously into the image, tied to the activity's
        // lifecycle.
        Glide.with(activity).load(avatarUrl).into(avatarImage);

        nameText.setText(fake.name);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the activity's fragment manager, a new AndroidPhoneCallFragment and the
                // container id to FragmentNavigator.
                FragmentNavigator.replaceFragment(activity.getSupportFragmentManager(), AndroidPhoneCallFragment.newInstance(), R.id.container);
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole activity, not just this fragment.
                activity.finish();
            }
        });

        ringtonePlayer.release();
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly; looping keeps it ringing until a release.
        ringtonePlayer = MediaPlayer.create(activity, R.raw.call_hangouts);
        ringtonePlayer.setLooping(true);
        ringtonePlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the ringtone; only a new view setup creates and starts another one.
        ringtonePlayer.release();
    }
}
