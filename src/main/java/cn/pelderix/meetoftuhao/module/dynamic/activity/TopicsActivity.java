/*
 * Shows a list of topics in a fragment and opens a topic's dynamics screen when the list reports a
 * tap. onCreate sets the layout, makes the back row finish the activity, then calls onClosed.
 * onClosed builds a TopicsAdapter over an empty page list and this activity's handler, and puts a
 * TopicsFragment holding that adapter into the topics container. When the adapter sends message
 * 666, the handler saves the chosen topic's id and name in preferences and then starts
 * DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.detail.TopicsFragment;

import frame.base.bean.PageList;
import frame.cache.PrefsHelper;

public class TopicsActivity extends BaseActivity {

    private Topics topic;
    private LinearLayout backLayout;

    /**
     * The adapter receives this same list object, so this field and the adapter share one list.
     */
    private PageList<Topics> topics = new PageList<Topics>();
    private TopicsAdapter adapter;

    private TopicsFragment fragment;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_topic_topic);

        backLayout=(LinearLayout) findViewById(R.id.topics_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list fragment is built and attached only after the back button is wired.
        onClosed();
    }

    /**
     * 适配器的handler
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 666 carries the tapped Topics in obj and a position in arg2. Both
                // preference writes are issued before startActivity2.
                case 666:
                    topic = (Topics)msg.obj;
                    position = msg.arg2;
                    PrefsHelper.put(StringDecryptor.decrypt(""),topic.getTopicId());
                    PrefsHelper.put(StringDecryptor.decrypt(""),topic.getTopicName());
                    startActivity2(DynamicTopicActivity.class);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 加载页面
     */
    protected void onClosed() {
        adapter = new TopicsAdapter(self(), topics, handler,StringDecryptor.decrypt(""));

        fragment = new TopicsFragment(adapter,StringDecryptor.decrypt(""));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.topics_rl, fragment);
        // commitAllowingStateLoss lets the replacement run even after state has been saved, but
        // then the transaction is not kept in that saved state.
        ft.commitAllowingStateLoss();
    }
}
