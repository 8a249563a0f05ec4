/*
 * Shows one fake caller's profile and lets the user start a fake video or voice call, open a chat,
 * or go to the edit screen. onCreate loads a banner through the ad helper kept static on
 * SplashActivity. On a background thread it seeds the Sugar database with four Fake records, but
 * only on the first run, guarded by the "data" preference. Each onStart sends a Volley GET, and
 * its success handler calls loadFakeDetails. That method takes the Fake from the launching intent,
 * or a default, and only then binds the views and attaches the button and radio listeners. The
 * radio buttons work as one exclusive group that sets the Fake's call type, and startCall hands
 * the Fake with the typed delay to AppManager to dial.
 */
package com.video.earth.fakecall.chat.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.orm.SchemaGenerator;
import com.orm.SugarContext;
import com.orm.SugarDb;
import com.orm.SugarRecord;
import com.video.earth.fakecall.chat.AdManager;
import com.video.earth.fakecall.chat.AppManager;
import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.base.BaseActivity;
import com.video.earth.fakecall.chat.util.PrefsHelper;
import com.video.earth.fakecall.chat.model.Fake;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class DetailsActivity extends BaseActivity implements RadioButton.OnCheckedChangeListener {

    ImageView videoCallButton;
    ImageView phoneButton;
    ImageView chatButton;
    ImageView avatarView;
    ImageView editButton;
    TextView nameView;
    EditText delayInput;
    RadioButton radioAndroid,radioMessage,radioLine,radioWechat,radioSetting;
    LinearLayout adContainer;

    /**
     * Set only in loadFakeDetails' background step and read by the click and radio handlers. Those
     * handlers are attached in onPostExecute, after it is set.
     */
    private Fake fake;
    /**
     * onResume runs its installed-app checks only while this is true, and clears it on every
     * resume.
     */
    boolean pendingCheck = false;

    /**
     * Static, so every instance shares it and other classes can read it. The video button sets "0"
     * and the voice button "1", each just before startCall.
     */
    public static String callType = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout adView = findViewById(R.id.ad_view);
        // Reuses the shared helper when one exists. Otherwise one is created here, and an
        // interstitial load is also started, which the reuse branch does not do.
        if (SplashActivity.adHelper != null) {
            SplashActivity.adHelper.loadBanner(this, adView);
        } else {
            SplashActivity.adHelper = new AdManager(this);
            SplashActivity.adHelper.loadBanner(this, adView);
            SplashActivity.adHelper.loadInterstitial();
        }

        editButton = findViewById(R.id.imgEdit);
        delayInput = findViewById(R.id.delayTime);
        avatarView = findViewById(R.id.image);
        phoneButton = findViewById(R.id.phone);
        chatButton = findViewById(R.id.chat);
        videoCallButton = findViewById(R.id.videoCall);
        nameView = findViewById(R.id.name);
        radioAndroid = findViewById(R.id.radioAndroid);
        radioMessage = findViewById(R.id.radioMessage);
        radioLine = findViewById(R.id.radioLine);
        radioWechat = findViewById(R.id.radioWechat);
        radioSetting = findViewById(R.id.radioSetting);

        // Sugar has to be initialised with a context before the thread below builds the schema and
        // saves records.
        SugarContext.init(this);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting MainActivity means Back from there does not return to
                // this screen.
                startActivity(new Intent(DetailsActivity.this, MainActivity.class));
                finish();
            }
        });

        final Context context = DetailsActivity.this;
        // Schema creation and the batch insert run off the main thread. The "data" flag is written
        // only after saveInTx returns, so a first run that stops before that point seeds again on
        // the next launch.
        new Thread(new Runnable() {
            public void run() {
                boolean initiallySetup = PrefsHelper.getBoolean(context, "data", false);
                if (!initiallySetup) {
                    SchemaGenerator schemaGenerator = new SchemaGenerator(context);
                    schemaGenerator.createDatabase(new SugarDb(context).getDB());

                    List<Fake> fakeList = new ArrayList<>();
                    fakeList.add(new Fake("Jisoo-BlackPink", "file:///android_asset/image/Jisoo.png", "http://media.example/images/FakeVideoCallerinfo/yoona.mp4", 0, 2, "212681721", "http://media.example/images/FakeVideoCallerinfo/yoona.mp3"));
                    fakeList.add(new Fake("Jennie-BlackPink", "file:///android_asset/image/Jennie.png", "http://media.example/images/FakeVideoCallerinfo/park_shin_hye.mp4", 1, 3, "918273742", "http://media.example/images/FakeVideoCallerinfo/park_shin_hye.mp3"));
                    fakeList.add(new Fake("Lisa-BlackPink", "file:///android_asset/image/Lisa.png", "http://media.example/images/FakeVideoCallerinfo/bae_suzy.mp4", 2, 4, "3108273723", "http://media.example/images/FakeVideoCallerinfo/bae_suzy.mp3"));
                    fakeList.add(new Fake("ROSE-BlackPink", "file:///android_asset/image/ROSE.png", "http://media.example/images/FakeVideoCallerinfo/taeyeon.mp4", 3, 1, "1231028736", "http://media.example/images/FakeVideoCallerinfo/taeyeon.mp3"));

                    // Saves all four seed records in one transaction.
                    SugarRecord.saveInTx(fakeList);

                    PrefsHelper.putBoolean(context, "data", true);
                }
            }
        }).start();
    }

    /**
     * Rebuilt from the "data" array on each successful response, and null until the first success.
     */
    List<String> fakeUrls;
    /**
     * A new queue replaces this one on every onStart, and onStop stops whichever is current, so
     * onStop depends on onStart having run first.
     */
    RequestQueue requestQueue;

    /**
     * Runs on every onStart, with a new request queue that onStop stops. Details and button
     * listeners are set up only from the success handler. On a Volley error only a toast is
     * shown, and the buttons get no listeners from this call.
     */
    private void fetchFakeList() {


        requestQueue = Volley.newRequestQueue(this);

        // The body must be a JSON object with a "data" array. Each element is stored through
        // toString, so an element {"a":1} is kept as the text {"a":1}.
        StringRequest request = new StringRequest(Request.Method.GET, "http://media.example/app/fakeVideoCallerInfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    fakeUrls = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        fakeUrls.add(jsonArray.get(i).toString());
                        Log.d("TAG", "onResponse: " + jsonArray.get(i).toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sits after the try block, so even malformed JSON still binds the profile and
                // attaches the listeners once any success response arrives.
                loadFakeDetails();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(request);

    }

    /**
     * For request code 1, each of camera and storage that is still denied is requested once more,
     * with code 2, whose answer asks nothing again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // An empty answer cancels a request made while another was open; asking again
                // from it would recurse without end.
                if (permissions.length == 0) {
                    break;
                }
                // Checks the current permission state again instead of reading grantResults, so a
                // permission granted in the first answer is not asked for again.
                int cameraPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA);
                int storagePermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            2);
                }

                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            2);
                }

                break;


        }
    }

    /**
     * Reads the Fake in the background and does all view work in onPostExecute on the main thread.
     * Each successful fetch repeats this: it reads the intent extra again, resets the delay to 0
     * and the call type to the first radio, and replaces every listener.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadFakeDetails() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                // Expects a serializable Fake under the "Fake" extra. When none is passed, the
                // default below is used; it matches the first record seeded in onCreate.
                fake = (Fake) getIntent().getSerializableExtra("Fake");

                if (fake == null) {
                    fake = new Fake("Jisoo-BlackPink", "file:///android_asset/image/Jisoo.png", "http://media.example/images/FakeVideoCallerinfo/yoona.mp4", 0, 2, "212681721", "http://media.example/images/FakeVideoCallerinfo/yoona.mp3");
                }



                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // On the first load the radio listeners are not attached yet, so bindFakeDetails
                // sets the call type to 0 itself rather than through onCheckedChanged.
                bindFakeDetails();

                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent editIntent = new Intent(DetailsActivity.this, MainActivity.class);

                        // The MainActivity intent goes to the ad helper's showInterstitial instead
                        // of being started here.
                        if (SplashActivity.adHelper != null) {
                            SplashActivity.adHelper.showInterstitial(editIntent, DetailsActivity.this);
                        } else {
                            SplashActivity.adHelper = new AdManager(DetailsActivity.this);
                            SplashActivity.adHelper.showInterstitial(editIntent, DetailsActivity.this);
                        }
                    }
                });

                videoCallButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callType = "0";
                        startCall(true);
                    }
                });

                phoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callType = "1";
                        startCall(false);
                    }

                });

                chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DetailsActivity.this, ChatActivity.class);
                        // The chat screen gets only the image URL and the name, as strings.
                        intent.putExtra("USERIMG",fake.getImageUrl());
                        intent.putExtra("USERNAME",fake.getName());
                        startActivityForResult(intent,1000);
                    }
                });
                radioAndroid.setOnCheckedChangeListener(DetailsActivity.this);
                radioMessage.setOnCheckedChangeListener(DetailsActivity.this);
                radioLine.setOnCheckedChangeListener(DetailsActivity.this);
                radioWechat.setOnCheckedChangeListener(DetailsActivity.this);
                radioSetting.setOnCheckedChangeListener(DetailsActivity.this);


                // Runs when either camera or storage is missing, but this request names storage
                // only. The code 1 branch of onRequestPermissionsResult then asks separately for
                // whichever is still denied, camera included.
                if (ContextCompat.checkSelfPermission(DetailsActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(DetailsActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DetailsActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
            }
        }.execute();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list is fetched again each time the activity becomes visible, so details and
        // listeners are rebuilt after returning from another screen.
        fetchFakeList();
    }

    @Override
    public void onStop() {
        requestQueue.stop();
        super.onStop();
    }

    /**
     * Reads the delay field as whole seconds. Empty text, text like "5s", or a value too large for
     * an int such as "99999999999" leaves the delay at 0. A negative such as "-3" is kept as it
     * is. The call type is whatever the radios set last, and isVideoCall comes from which button
     * was pressed.
     */
    private void startCall(boolean isVideoCall) {
        int delayTimeInSeconds = 0;
        try {
            delayTimeInSeconds = Integer.parseInt(delayInput.getText().toString());
        } catch (Exception ignored) {
        }

        fake.setDelay(delayTimeInSeconds);

        Log.d("FakeCall", "FakeCall: setCallType 1: " + fake.getCallType());

        Log.d("FakeCall", "FakeCall: setCallType 2: " + fake.getCallType());

        AppManager.getInstance().dial(DetailsActivity.this, isVideoCall, fake);
    }

    private void bindFakeDetails() {
        Glide.with(this)
                .load(fake.getImageUrl())
                .into(avatarView);

        nameView.setText(fake.getName());

        delayInput.setText("0");
        // Moves the cursor to the end of the "0" just written, which is position 1.
        delayInput.setSelection(delayInput.getText().length());

        radioAndroid.setChecked(true);
        fake.setCallType(0);

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public void onBackPressed() {
        // Gives the ad helper the back press first, then lets normal back handling run.
        if (SplashActivity.adHelper != null) {
            SplashActivity.adHelper.onBackPressed();
        }
        super.onBackPressed();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            switch (buttonView.getId()){
                case  R.id.radioMessage:
                    radioLine.setChecked(false);
                    radioAndroid.setChecked(false);
                    radioWechat.setChecked(false);
                    radioSetting.setChecked(false);
                    fake.setCallType(1);
                    break;
                case R.id.radioAndroid:
                    radioLine.setChecked(false);
                    radioMessage.setChecked(false);
                    radioWechat.setChecked(false);
                    radioSetting.setChecked(false);
                    fake.setCallType(0);
                    break;
                case R.id.radioSetting:
                    radioLine.setChecked(false);
                    radioAndroid.setChecked(false);
                    radioWechat.setChecked(false);
                    radioMessage.setChecked(false);
                    radioSetting.setChecked(true);
                    fake.setCallType(4);
                    break;
                case R.id.radioWechat:
                    radioAndroid.setChecked(false);
                    radioLine.setChecked(false);
                    radioMessage.setChecked(false);
                    radioSetting.setChecked(false);
                    fake.setCallType(3);
                    break;
                case R.id.radioLine:
                    radioAndroid.setChecked(false);
                    radioMessage.setChecked(false);
                    radioWechat.setChecked(false);
                    radioSetting.setChecked(false);
                    fake.setCallType(2);
                    break;
            }
            Log.d("FakeCall", "FakeCall: setCallType: " + fake.getCallType());


        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the ad container when the app tied to the checked radio, Setting or Wechat, is
        // found installed.
        if (pendingCheck) {
            if(radioSetting.isChecked()) {
                if (isPackageInstalled("com.flash.colorcall.colorphone", getPackageManager())) {
                    adContainer.setVisibility(View.GONE);
                }
            }else if(radioWechat.isChecked()){
                if (isPackageInstalled("com.thirtyday.challenge.fitness", getPackageManager())) {
                    adContainer.setVisibility(View.GONE);
                }
            }
        }

        pendingCheck = false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, and that is the
     * false case. Flags 0 asks for no extra package details.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
