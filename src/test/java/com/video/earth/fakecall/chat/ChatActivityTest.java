/*
 * Robolectric test of the chat screen. It opens with the name from the intent and one received
 * greeting. Each non-empty send then adds the sent line and a reply, and the replies take turns
 * from a fixed set. The adapter is read by binding rows by hand, and its insert notifications are
 * counted to confirm every added line is announced.
 */
package com.video.earth.fakecall.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.earth.fakecall.chat.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** The row's text as the adapter binds it, sent messages marked "> ". */
    private static String textAt(RecyclerView list, int position) {
        // Binding by hand reads any position, even one not laid out. A sent row shows the
        // right-hand layout, a received one the left.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        boolean sent = holder.itemView.findViewById(R.id.chat_right_msg_layout).getVisibility() == View.VISIBLE;
        TextView text = holder.itemView.findViewById(sent ? R.id.chat_right_msg_text_view : R.id.chat_left_msg_text_view);
        return (sent ? "> " : "") + text.getText();
    }

    @Test
    public void repliesInTurnAndWrapsToTheThirdReply() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("USERNAME", "Lisa-BlackPink").putExtra("USERIMG", "file:///android_asset/image/Lisa.png");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("Lisa-BlackPink", ((TextView) chat.findViewById(R.id.tv_userName)).getText().toString());
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("hello", textAt(list, 0));
        // Starts at 1 for the greeting already present, so it equals the item count only if every
        // later line is announced as inserted.
        int[] announced = {1};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                announced[0] += itemCount;
            }
        });

        EditText input = chat.findViewById(R.id.chat_input_msg);
        View send = chat.findViewById(R.id.chat_send_msg);
        // Sending with an empty input adds nothing.
        send.performClick();
        assertEquals(1, list.getAdapter().getItemCount());

        for (int i = 1; i <= 28; i++) {
            input.setText("message " + i);
            send.performClick();
        }
        // Each of the 28 sends adds the sent line and a reply: 1 + 28 × 2 = 57. Sent lines sit at
        // odd positions and replies at even ones. So position 2 is the first reply, 54 the 27th
        // and 56 the 28th.
        assertEquals(57, list.getAdapter().getItemCount());
        assertEquals(57, announced[0]);
        assertEquals("> message 1", textAt(list, 1));
        assertEquals("How are You?", textAt(list, 2));
        assertEquals("What is your favorite food?", textAt(list, 54));
        assertEquals("Good Name.", textAt(list, 56));
        // The input is cleared after a send.
        assertEquals("", input.getText().toString());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Once laid out, the last line (position 56) is visible, so the list has scrolled to the
        // newest message.
        assertEquals(56, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());

        chat.findViewById(R.id.iv_back).performClick();
        assertTrue(chat.isFinishing());
    }
}
