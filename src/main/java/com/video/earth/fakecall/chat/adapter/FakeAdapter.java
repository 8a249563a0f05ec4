/*
 * Binds each Fake to a main_item row, showing its image and name. The row also gets two buttons,
 * each of which closes the hosting screen and asks AppManager to start a call for that Fake, as
 * video for one button and voice for the other.
 */
package com.video.earth.fakecall.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.earth.fakecall.chat.AppManager;
import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.base.BaseAdapter;
import com.video.earth.fakecall.chat.model.Fake;

import java.util.List;

public class FakeAdapter extends BaseAdapter {
    public FakeAdapter(Context context, List<Fake> items, OnItemClickListener onItemClickListener) {
        super(context, items, onItemClickListener);
    }

    @Override
    public void bindItem(final BaseAdapter.ViewHolder viewHolder, final int position) {
        Log.d("DebugTag", "DebugTag: ImageUrl: " + Uri.parse(((Fake) this.items.get(position)).getImageUrl()));
        Glide.with(this.context).load(((Fake) this.items.get(position)).getImageUrl()).into((ImageView) viewHolder.contentView.findViewById(R.id.image));
        ((TextView) viewHolder.contentView.findViewById(R.id.name)).setText(((Fake) this.items.get(position)).getName());
        // Both click handlers cast the context to Activity, so this adapter must be built with an
        // Activity context. The activity is finished before startCall is called with that same
        // context.
        viewHolder.contentView.findViewById(R.id.video_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) FakeAdapter.this.context).finish();
                // Passes true here, while the phone button below passes false for the same Fake.
                AppManager.getInstance().startCall(FakeAdapter.this.context, true, (Fake) FakeAdapter.this.items.get(position));
            }
        });
        viewHolder.contentView.findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) FakeAdapter.this.context).finish();
                AppManager.getInstance().startCall(FakeAdapter.this.context, false, (Fake) FakeAdapter.this.items.get(position));
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.main_item;
    }
}
