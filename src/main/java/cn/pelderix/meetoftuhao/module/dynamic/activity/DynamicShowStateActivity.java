/*
 * Base screen that shows a status bar for dynamics waiting in the publish queue. A broadcast
 * receiver, registered only while the screen is resumed, calls refreshState, and so does each
 * resume. refreshState picks hidden, in-progress or failed from PublishQueue.pending, then calls
 * the onStateUpdated hook. Subclasses must call initStateViews after setting their layout and
 * before the first onResume. Tapping the bar opens DynamicUploadStateActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;

public class DynamicShowStateActivity extends BaseActivity {
    private LinearLayout notifyLayout;
    private ImageView failedIcon;
    private TextView stateText;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the single action added to the filter in onResume triggers a refresh.
            if (intent.getAction().equals(StringDecryptor.decrypt(""))) {
                refreshState();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecryptor.decrypt(""));
        // Registration is paired with onPause. Unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        registerReceiver(receiver, filter);
        // Refreshing on resume picks up changes broadcast while the receiver was off.
        refreshState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    protected void initStateViews() {
        notifyLayout = (LinearLayout) findViewById(R.id.dynamic_publish_status_notifi);
        failedIcon = (ImageView) findViewById(R.id.dynamic_publish_failed_icon);
        stateText = (TextView) findViewById(R.id.dynamic_publish_state_tx);
        notifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DynamicShowStateActivity.this, DynamicUploadStateActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * An empty hook for subclasses, called at the end of every refreshState whichever state was
     * shown.
     */
    protected void onStateUpdated() {

    }

    /**
     * In-progress look: the bar is shown without the failure icon.
     */
    private void onClosed() {
        notifyLayout.setVisibility(View.VISIBLE);
        failedIcon.setVisibility(View.GONE);
        stateText.setText(StringDecryptor.decrypt(""));
    }

    private void showFailedState() {
        notifyLayout.setVisibility(View.VISIBLE);
        failedIcon.setVisibility(View.VISIBLE);
        stateText.setText(StringDecryptor.decrypt(""));
    }

    protected void hideState() {
        notifyLayout.setVisibility(View.GONE);
    }

    private void refreshState() {
        // A null or empty queue hides the bar. Otherwise one entry whose visibility is
        // View.VISIBLE is enough for the in-progress look, and the failed look appears only when
        // no entry is VISIBLE. For example, entries VISIBLE and GONE give in-progress.
        if (PublishQueue.pending == null || PublishQueue.pending.isEmpty()) {
            hideState();
        } else {
            boolean onClosed = false;
            for (PublishStateBean stateBean : PublishQueue.pending) {
                if (stateBean.getVisibility() == View.VISIBLE) {
                    onClosed = true;
                    break;
                }
            }
            if (onClosed) {
                onClosed();
            } else {
                showFailedState();
            }
        }
        onStateUpdated();
    }
}
