/*
 * Shows chat messages in a RecyclerView, one row per ChatMessage. Every row inflates the same
 * layout holding both a left and a right bubble, and binding shows one side and hides the other
 * according to the message type. onCreateViewHolder and onBindViewHolder only delegate to
 * createMessageViewHolder and bindMessage; because the adapter uses the raw holder type,
 * bindMessage receives each holder cast back to MessageViewHolder.
 */
package com.video.earth.fakecall.chat.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * Stays null if the constructor gets null, until getItemCount replaces it with an empty list.
     */
    private List<ChatMessage> messages = null;

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout leftLayout;
        TextView leftText;
        LinearLayout rightLayout;
        TextView rightText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // With a null view the four fields stay null.
            if (itemView != null) {
                this.leftLayout = itemView.findViewById(R.id.chat_left_msg_layout);
                this.rightLayout = itemView.findViewById(R.id.chat_right_msg_layout);
                this.leftText = itemView.findViewById(R.id.chat_left_msg_text_view);
                this.rightText = itemView.findViewById(R.id.chat_right_msg_text_view);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createMessageViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindMessage((MessageViewHolder) viewHolder, i);
    }

    public MessageAdapter(List<ChatMessage> messageList) {
        this.messages = messageList;
    }

    public void bindMessage(MessageViewHolder viewHolder, int position) {
        ChatMessage message = this.messages.get(position);
        // "MSG_TYPE_RECEIVED" shows the left bubble with the text and hides the right one;
        // comparing from the literal keeps a null type from throwing.
        if ("MSG_TYPE_RECEIVED".equals(message.getType())) {
            viewHolder.leftLayout.setVisibility(View.VISIBLE);
            viewHolder.leftText.setText(message.getText());
            viewHolder.rightLayout.setVisibility(View.GONE);
        } else if ("MSG_TYPE_SENT".equals(message.getType())) {
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            viewHolder.rightText.setText(message.getText());
            viewHolder.leftLayout.setVisibility(View.GONE);
        }
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because one layout serves both directions; inflating with attach
        // false lets RecyclerView attach the row itself.
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_chat_app_item_view, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list is swapped for an empty one, so the count is zero instead of a
        // NullPointerException.
        if (this.messages == null) {
            this.messages = new ArrayList();
        }
        return this.messages.size();
    }
}
