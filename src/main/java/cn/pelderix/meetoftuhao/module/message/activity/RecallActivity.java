/*
 * Shows the sender's name with open and close buttons. The sender's id and name, and a flag for
 * showing over the lock screen, come from intent extras whose keys StringDecryptor supplies. While
 * the screen is alive, it is registered with MessageRecallManager under the sender's id: it is
 * added in onCreate and removed in onDestroy. Open starts a private chat through RongIM, and
 * either button finishes the screen.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.message.command.MessageRecallManager;

import io.rong.imkit.RongIM;

/**
 * Tells that a user wrote (a server recall command put the message in the conversation), over the lock
 * screen when the phone is locked; "open" opens the chat with that user.
 */
public class RecallActivity extends BaseActivity implements View.OnClickListener {
    private String fromUserId;
    private String fromUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromUserId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        fromUserName = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        if (getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false)) {
            // These flags are added before setContentView so the screen shows over the keyguard
            // and wakes the display; when the extra is absent, it defaults to false.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.yh_message_recall);
        ((TextView) findViewById(R.id.yh_message_recall_name_tv)).setText(fromUserName);
        findViewById(R.id.yh_message_recall_open_tv).setOnClickListener(this);
        findViewById(R.id.yh_message_recall_close_tv).setOnClickListener(this);
        MessageRecallManager.add(fromUserId, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yh_message_recall_open_tv) {
            RongIM.getInstance().startPrivateChat(this, fromUserId, fromUserName);
        }
        // This runs for both buttons, so open also closes the screen after it starts the chat.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removal uses the same id and instance as the add in onCreate, so the two calls stay
        // paired.
        MessageRecallManager.remove(fromUserId, this);
        super.onDestroy();
    }
}
