/*
 * Lists the stored Fake callers and routes the user to the add, edit and details screens. onCreate
 * attaches a banner through the static AdHelper held by SplashActivity, creating that helper when
 * it is still null, and wires the add and back buttons. Each onStart starts one thread that seeds
 * the database once, guarded by the "data" preference, and a second thread that joins the first,
 * reads every record into fakes and then posts the RecyclerView setup to the UI thread. Item
 * clicks index into fakes by position, so the list given to the adapter and the field must be the
 * same list.
 */
package com.video.earth.fakecall.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orm.SchemaGenerator;
import com.orm.SugarDb;
import com.orm.SugarRecord;
import com.video.earth.fakecall.chat.AdHelper;
import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.adapter.FakeAdapter;
import com.video.earth.fakecall.chat.base.BaseActivity;
import com.video.earth.fakecall.chat.base.BaseAdapter;
import com.video.earth.fakecall.chat.util.PrefsHelper;
import com.video.earth.fakecall.chat.model.Fake;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MainActivity extends BaseActivity {
    ImageView backButton;

    /**
     * Replaced as a whole by loadFakes on a background thread, then handed to a new FakeAdapter on
     * the UI thread; both click handlers read from it by adapter position.
     */
    public List<Fake> fakes = new ArrayList<>();
    FloatingActionButton addButton;
    RecyclerView fakeList;


    /**
     * The shared helper exists only if the splash or onCreate made one; showAd is asked for before
     * the default handling finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if (SplashActivity.adHelper != null) {
            SplashActivity.adHelper.showAd();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up right after super.onCreate, which must already have set the layout from
        // getLayoutId or findViewById would find nothing.
        LinearLayout bannerContainer = findViewById(R.id.ad_view);
        if (SplashActivity.adHelper != null) {
            SplashActivity.adHelper.showBanner(this, bannerContainer);
        } else {
            // Reached when SplashActivity.adHelper is still null; this branch builds the helper,
            // shows the banner and calls loadAd, the same two setup steps the splash performs.
            SplashActivity.adHelper = new AdHelper(this);
            SplashActivity.adHelper.showBanner(this, bannerContainer);
            SplashActivity.adHelper.loadAd();
        }

        fakeList = findViewById(R.id.recycleView);
        addButton = findViewById(R.id.btnAdd);
        backButton = findViewById(R.id.imgBack);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AddActivity opens on top of this one, so returning runs onStart again and
                // rebuilds the list with the new record.
                startActivity(new Intent(MainActivity.this, AddActivity.class));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes directly, so this path skips the ad shown in onBackPressed.
                MainActivity.this.finish();
            }
        });
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the flag check and the list
        // reload repeat after every return from Add or Edit.
        final Thread seeding = new Thread(new Runnable() {
            @Override
            public void run() {
                // Seeds the database with the default callers on first run
                if (!PrefsHelper.getBoolean(MainActivity.this, "data", false)) {
                    // Creates the Sugar tables on the SugarDb database before any insert, since
                    // the rows below need them.
                    new SchemaGenerator(MainActivity.this).createDatabase(new SugarDb(MainActivity.this).getDB());
                    Collection collection = new ArrayList();
                    collection.add(new Fake("Jisoo-BlackPink", "file:///android_asset/image/Jisoo.png", "http://media.example/images/FakeVideoCallerinfo/yoona.mp4", 0, 2, "212681721", "http://media.example/images/FakeVideoCallerinfo/yoona.mp3"));
                    collection.add(new Fake("Jennie-BlackPink", "file:///android_asset/image/Jennie.png", "http://media.example/images/FakeVideoCallerinfo/park_shin_hye.mp4", 1, 3, "918273742", "http://media.example/images/FakeVideoCallerinfo/park_shin_hye.mp3"));
                    collection.add(new Fake("Lisa-BlackPink", "file:///android_asset/image/Lisa.png", "http://media.example/images/FakeVideoCallerinfo/bae_suzy.mp4", 2, 4, "3108273723", "http://media.example/images/FakeVideoCallerinfo/bae_suzy.mp3"));
                    collection.add(new Fake("ROSE-BlackPink", "file:///android_asset/image/ROSE.png", "http://media.example/images/FakeVideoCallerinfo/taeyeon.mp4", 3, 1, "1231028736", "http://media.example/images/FakeVideoCallerinfo/taeyeon.mp3"));
                    // Stores all four default callers in one transaction; the flag is set only
                    // after this returns, so seeding counts as done only once the save has
                    // finished.
                    SugarRecord.saveInTx(collection);
                    PrefsHelper.putBoolean(MainActivity.this, "data", true);
                }
            }
        });
        // Started before the loader thread, which keeps a reference to it for the join.
        seeding.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is loaded once the seeding has ended.
                try {
                    // Blocks only the loader thread, not the UI thread, so on first start the list
                    // is read after the seeded rows exist; if interrupted, loading goes ahead
                    // anyway.
                    seeding.join();
                } catch (InterruptedException ignored) {
                }
                MainActivity.this.loadFakes();
                // RecyclerView calls must run on the UI thread, so the setup is posted there after
                // the database read.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.fakeList.setHasFixedSize(true);
                        MainActivity.this.fakeList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        // A new adapter is built on every onStart around the fakes list just
                        // loaded.
                        MainActivity.this.fakeList.setAdapter(new FakeAdapter(MainActivity.this, MainActivity.this.fakes, new BaseAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View view) {
                                // openDetails also finishes this activity.
                                MainActivity.this.openDetails(MainActivity.this.fakes.get(position));
                            }

                            @Override
                            public void onItemLongClick(int position, View view) {
                                // Long press opens EditActivity with the record under the key
                                // "Fake"; this activity stays, and onStart reloads the list on
                                // return.
                                MainActivity.this.startActivity(new Intent(MainActivity.this, EditActivity.class).putExtra("Fake", MainActivity.this.fakes.get(position)));
                            }
                        }));
                    }
                });
            }
        }).start();
    }

    public void loadFakes() {
        // Called from the loader thread; it swaps the field to the result of Fake.getAll rather
        // than filling the old list.
        this.fakes = Fake.getAll();
    }

    /**
     * Passes the record under the key "Fake" and finishes this screen, so going back from details
     * does not return here.
     */
    public void openDetails(Fake fake) {
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("Fake", fake);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
