package cn.pelderix.meetoftuhao.module.message.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecryptor;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * The chat screen's conversation (its messages go through ChatMessageAdapter). It tells the screen when
 * its views are in place, and the peer's name when the IM service knows it.
 */
public class MessageFragment extends MessageConversationFragment {
    private OnFragmentListener fragmentListener;
    private String targetId;

    public MessageFragment() {
    }

    public void setListener(OnFragmentListener listener) {
        this.fragmentListener = listener;
    }

    @Override
    public void setUri(Uri uri) {
        // Read before the parent takes the uri, so the peer id is set before the views are
        // created.
        targetId = uri.getQueryParameter(StringDecryptor.decrypt(""));
        super.setUri(uri);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener must be set before the views are created. Set later, it misses both calls.
        if (fragmentListener != null) {
            fragmentListener.onConversationReady();
            // Null when the IM service holds no user info for the peer. The title is then null.
            UserInfo userInfo = RongIM.getInstance().getUserInfo(targetId);
            fragmentListener.onTitleChanged(userInfo != null ? userInfo.getName() : null);
        }
    }

    public interface OnFragmentListener {
        // the conversation's views (its input bar too) are in place
        void onConversationReady();

        // the peer's name, or null when it is not known
        void onTitleChanged(String title);

        // resends what the last visit left unsent
        void loadDraftMessage();
    }
}
