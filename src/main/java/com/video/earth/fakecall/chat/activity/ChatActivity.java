/*
 * Shows a simulated chat with one contact whose name and image arrive as USERNAME and USERIMG
 * extras. Each non-empty message the user sends is followed at once by the next canned reply from
 * a fixed list. Both are appended to the list shown by MessageAdapter, and the view scrolls to the
 * newest item.
 */
package com.video.earth.fakecall.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.earth.fakecall.chat.ChatMessage;
import com.video.earth.fakecall.chat.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends AppCompatActivity {
    ImageView backButton;
    /**
     * The canned replies, 27 entries at indices 0 to 26. It is a raw list, so each read is cast to
     * String.
     */
    ArrayList messages;
    /**
     * Index of the next canned reply to send. It starts at 0 and only the send handler changes it.
     */
    int replyIndex = 0;
    CircleImageView userImage;
    TextView userName;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        String name = intent.getStringExtra("USERNAME");
        String imageUrl = intent.getStringExtra("USERIMG");
        this.messages = new ArrayList<>();
        this.messages.add("How are You?");
        this.messages.add("What's your name?");
        this.messages.add("Good Name.");
        this.messages.add("Where are you from?");
        this.messages.add("Fine.");
        this.messages.add("Good Morning!");
        this.messages.add("Have a nice day!");
        this.messages.add("God bless you");
        this.messages.add("What are you doing Now?");
        this.messages.add("What's your age?");
        this.messages.add("What three words best describe you?");
        this.messages.add("What would be your perfect weekend?");
        this.messages.add("What’s your favorite number? Why?");
        this.messages.add("What’s your favorite way to waste time?");
        this.messages.add("Has anyone ever saved your life?");
        this.messages.add("Where is the best place to take a date?");
        this.messages.add("What makes you nervous?");
        this.messages.add("What weird or useless talent do you have?");
        this.messages.add("What’s the funniest TV series you have seen?");
        this.messages.add("What was the last book you read?");
        this.messages.add("Do you like classical music?");
        this.messages.add("What apps have changed your life a lot?");
        this.messages.add("Which sports do you like to play?");
        this.messages.add("What is your favorite shirt?");
        this.messages.add("Did your family take seasonal vacations?");
        this.messages.add("What is your favorite holiday?");
        this.messages.add("What is your favorite food?");
        this.userImage = findViewById(R.id.civ_userImg);
        this.userName = findViewById(R.id.tv_userName);
        this.backButton = findViewById(R.id.iv_back);
        this.userName.setText(name);
        Glide.with(this).load(imageUrl).into(this.userImage);
        final RecyclerView recyclerView = findViewById(R.id.chat_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts with a single received "hello". The send handler appends to it and then
        // notifies the adapter of the inserted items.
        final List chatMessages = new ArrayList<>();
        chatMessages.add(new ChatMessage("MSG_TYPE_RECEIVED", "hello"));
        final RecyclerView.Adapter messageAdapter = new MessageAdapter(chatMessages);
        recyclerView.setAdapter(messageAdapter);
        final EditText editText = findViewById(R.id.chat_input_msg);
        ImageView sendButton = findViewById(R.id.chat_send_msg);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatActivity.this.finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = editText.getText().toString();
                // Blank input adds nothing and leaves replyIndex unchanged.
                if (!TextUtils.isEmpty(text)) {
                    chatMessages.add(new ChatMessage("MSG_TYPE_SENT", text));
                    // After the last canned reply, start over from the third one
                    if (ChatActivity.this.replyIndex == 27) {
                        ChatActivity.this.replyIndex = 2;
                    }
                    chatMessages.add(new ChatMessage("MSG_TYPE_RECEIVED", (String) ChatActivity.this.messages.get(ChatActivity.this.replyIndex)));
                    ChatActivity.this.replyIndex++;
                    // lastPosition is that of the reply just added, which is always the last item;
                    // the sent message stands just before it.
                    int lastPosition = chatMessages.size() - 1;
                    // Example: on the first send the list is hello, sent, reply, so the size is 3
                    // and lastPosition is 2. The range then starts at 1 with a count of 2.
                    messageAdapter.notifyItemRangeInserted(lastPosition - 1, 2);
                    recyclerView.scrollToPosition(lastPosition);
                    // The input is cleared only after a successful send, so ignored blank input
                    // stays as typed.
                    editText.setText("");
                }
            }
        });
    }
}
