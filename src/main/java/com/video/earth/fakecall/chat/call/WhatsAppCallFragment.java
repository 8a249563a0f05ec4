/*
 * Shows an incoming-call screen for the Fake held by the host CallActivity, with name, avatar, a
 * second icon image and a looping ringtone. onCreate copies the activity and its Fake into fields
 * that the view setup reads later. That setup fills the name, loads the avatar URL into both
 * images and starts the ringtone. Accept hands WhatsappPhoneCallFragment to FragmentNavigator,
 * while reject finishes the activity. The ringtone player is released in onPause and again in
 * onDestroy.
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
import com.video.earth.fakecall.chat.phonecall.WhatsappPhoneCallFragment;
import com.video.earth.fakecall.chat.model.Fake;
import com.video.earth.fakecall.chat.util.FragmentNavigator;

public class WhatsAppCallFragment extends BaseFragment {
    ImageView acceptButton;
    ImageView rejectButton;
    ImageView avatarImage;
    TextView nameText;
    ImageView iconImage;
    /**
     * Released and replaced in the view setup method. The release calls act on whichever player
     * is current.
     */
    protected MediaPlayer ringtonePlayer = new MediaPlayer();
    /**
     * Host activity cast in onCreate; used by Glide, MediaPlayer.create and the click handlers.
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
        iconImage = view.findViewById(R.id.iconFull);
        if (fake == null) {
            Log.d("FakeCallDebug", "FakeCallDebug: Fake is null");
        }
        Log.d("FakeCallDebug", "FakeCallDebug: Fake:" + fake.getImageUrl());
        String avatarUrl = fake.getImageUrl();
        Glide.with(activity).load(avatarUrl).into(avatarImage);
        // iconImage gets the same avatar URL as avatarImage, loaded as a separate asynchronous
        // Glide request.
        Glide.with(activity).load(avatarUrl).into(iconImage);
        nameText.setText(fake.name);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the activity's fragment manager, a new WhatsappPhoneCallFragment and the
                // container id to FragmentNavigator.
                FragmentNavigator.replaceFragment(activity.getSupportFragmentManager(), WhatsappPhoneCallFragment.newInstance(), R.id.container);
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejecting finishes the whole activity, not just this fragment.
                activity.finish();
            }
        });

        ringtonePlayer.release();
        // MediaPlayer.create returns an already prepared player, so start can follow directly;
        // looping keeps it ringing until released.
        ringtonePlayer = MediaPlayer.create(activity, R.raw.call_whatsapp);
        ringtonePlayer.setLooping(true);
        ringtonePlayer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must return a CallActivity or the cast throws. It has to run before the view setup
        // reads fake and activity.
        fake = ((CallActivity)getActivity()).fake;
        activity = ((CallActivity)getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false since the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_call_whatsapp, container, false);
        return rootView;
    }

    /**
     * Takes no arguments; the data shown comes from the host activity's fake.
     */
    public static WhatsAppCallFragment newInstance() {
        return new WhatsAppCallFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ringtonePlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ringtone; a new one is created and started only when the view is set up again.
        ringtonePlayer.release();
    }
}
