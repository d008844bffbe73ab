package cn.pelderix.meetoftuhao.module.message.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomBarView;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The messages tab: the user's conversations (rows drawn by the registered conversation providers; a
 * row opens its chat) above the home screen's bottom bar. It is also the IM service's
 * rong://&lt;package&gt;/conversationlist address, which a tapped push notification opens.
 */
public class NewsActivity extends BaseWithRedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_message_news);
        mainViews = new BottomBarView(self(), findViewById(R.id.yh_bottom));
        // Added only on first creation. After a restore, the fragment manager brings back the old
        // list, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.yh_message_news_conversation_list, new ConversationListFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the messages tab on every resume, since the user may come back from another tab's
        // screen.
        mainViews.checkTab(mainViews.btnNews);
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void refreshUserInfo() {
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it never simply finishes this screen.
        exitOnDoubleBack();
        return true;
    }
}
