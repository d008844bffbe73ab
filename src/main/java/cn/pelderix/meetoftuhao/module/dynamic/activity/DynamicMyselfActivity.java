/*
 * Shows the signed-in user's own dynamics in a fragment, with a back button, a title bar that
 * scrolls the list to the top, and a floating publish button. The list's user id comes from
 * preferences, and the publish button is hidden when that id differs from the signed-in user's. A
 * public scroll listener fades the publish button out after steady downward scrolling and shows it
 * again on upward scrolling. Publish-queue status comes from DynamicShowStateActivity, and its
 * onStateUpdated hook is used to rebind the fragment.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicListFragment;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import frame.cache.PrefsHelper;

public class DynamicMyselfActivity extends DynamicShowStateActivity {
    private LinearLayout backLayout;
    private LinearLayout topLayout;
    private RelativeLayout publishLayout;
    private FragmentTransaction fragmentTransaction;
    private DynamicListFragment fragment;
    /**
     * Time in ms of the last accepted title-bar tap, used for the 500 ms debounce.
     */
    private long lastTopClickTime;
    private long userId;
    private Animation hideAnimation;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_dynamic_myself_back_ly:
                    finish();
                    break;
                case R.id.yh_dynamic_myself_top_ly: {
                    long nowTime = System.currentTimeMillis();
                    // Taps within 500 ms of the last accepted one are ignored: an accepted tap at
                    // 1000 ms makes one at 1300 ms do nothing. Math.abs also lets a tap through if
                    // the clock went backwards.
                    if (Math.abs(nowTime - lastTopClickTime) > 500) {
                        lastTopClickTime = nowTime;
                        if (fragment != null) {
                            fragment.scrollToTop();
                        }
                    }
                }
                break;
                case R.id.yh_dynamic_publish_rl:
                    // With no signed-in user, this screen is opened again with a boolean extra set
                    // to true instead of going to the publish screen.
                    if (MyApplication.currentUser == null) {
                        ActivityJumper.openActivityWithBoolean(self(), DynamicMyselfActivity.class, StringDecryptor.decrypt(""), true);
                    } else {
                        startActivityWithExtra(PublishDynamicActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no user nothing is laid out: the screen sends the user to login and closes.
        if (MyApplication.currentUser == null) {
            ActivityJumper.toLogin(self(), DynamicMyselfActivity.class);
            finish();
        } else {
            MyApplication.selectedDynamic = null;
            MyApplication.currentDynamic = null;
            setContentView(R.layout.yh_dynamic_myself);
            // userId must be read before onClosed(), which compares it with the signed-in user to
            // decide whether the publish button stays.
            userId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
            onClosed();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new DynamicListFragment(userId);
            fragmentTransaction.replace(R.id.yh_dynamic_myself_content_rl, fragment);
            fragmentTransaction.commit();
            initHideAnimation();
            // This must run in onCreate, because the inherited onResume refreshes the status bar
            // through these views.
            initStateViews();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (fragment != null) {
            if (fragment.adapter != null) {
                // Redraws the existing list rows on return from another screen, without reloading
                // the data.
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    void onClosed() {
        backLayout = (LinearLayout) findViewById(R.id.yh_dynamic_myself_back_ly);
        topLayout = (LinearLayout) findViewById(R.id.yh_dynamic_myself_top_ly);
        publishLayout = (RelativeLayout) findViewById(R.id.yh_dynamic_publish_rl);
        backLayout.setOnClickListener(clickListener);
        topLayout.setOnClickListener(clickListener);
        publishLayout.setOnClickListener(clickListener);

        // When someone else's list is shown, the publish button starts out gone.
        if (MyApplication.currentUser.getUserId() != userId) {
            publishLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStateUpdated() {
        super.onStateUpdated();
        // Runs after every publish-status refresh; the fragment is rebound only when the list is
        // the signed-in user's own.
        if (MyApplication.currentUser.getUserId() == userId) {
            fragment.bindViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (VideoPreloader.currentView != null) {
            VideoPreloader.currentView.stop();
        }
        // This class's showFailedState only hides the soft keyboard, using the title bar's window
        // token.
        showFailedState();
    }

    void showFailedState() {
        InputMethodManager inputMethodManager = getSystemService(InputMethodManager.class);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(topLayout.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Scroll tracking state: the first visible item's index and its screen top at the last
     * callback. scrollDelta is a net count of downward (+1) and upward (-1) moves.
     */
    private int lastFirstVisibleItem = 0, lastChildTop = 0;
    private boolean publishHidden = false;
    private int scrollDelta = 0;
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (view.getChildCount() > 0) {
                View firstView = view.getChildAt(0);
                if (firstView != null) {
                    int[] location = new int[2];
                    firstView.getLocationOnScreen(location);
                    boolean hidden = false;
                    // When the first visible item changes, its index decides the direction.
                    // Otherwise the first child's screen y is compared: a smaller y means the
                    // content moved up, which is a downward scroll. An unchanged y changes
                    // nothing.
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        if (firstVisibleItem > lastFirstVisibleItem) {
                            scrollDelta++;
                            hidden = true;
                        } else {
                            scrollDelta--;
                            hidden = false;
                        }
                        lastFirstVisibleItem = firstVisibleItem;
                        lastChildTop = location[1];
                    } else {
                        if (lastChildTop > location[1]) {
                            scrollDelta++;
                            hidden = true;
                        } else if (lastChildTop < location[1]) {
                            scrollDelta--;
                            hidden = false;
                        }
                        lastChildTop = location[1];
                    }
                    // A direction must lead by three moves in net before anything happens. For
                    // example, y going 500, 480, 460, 440 gives scrollDelta 1, 2, 3, so it resets
                    // to 0 and fades the button out if it was shown. The last move decides hidden.
                    if ((Math.abs(scrollDelta) > 2)) {
                        scrollDelta = 0;
                        if (publishHidden != hidden) {
                            updatePublishVisibility(hidden);
                            publishHidden = hidden;
                        }
                    }
                }
            }
        }
    };

    /**
     * animating is true from the start to the end of the fade. animationCanceled tells the end
     * callback not to hide the button.
     */
    private boolean animating = false;
    private boolean animationCanceled = false;

    private void updatePublishVisibility(boolean hidden) {
        if (hidden) {
            startHideAnimation();
        } else {
            showPublishInstant();
        }
    }

    /**
     * Shows the button at once and resets publishHidden, so the scroll listener's next hide is not
     * skipped.
     */
    public void refreshState() {
        publishHidden = false;
        publishLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the button without animation and marks it hidden, so only an upward scroll brings it
     * back.
     */
    public void hidePublish() {
        publishHidden = true;
        publishLayout.setVisibility(View.GONE);
    }

    private void showPublishInstant() {
        // Setting the flag before clearing a running fade keeps its end callback from hiding the
        // button that is about to be shown.
        if (animating) {
            animationCanceled = true;
            publishLayout.clearAnimation();
        }
        publishLayout.setVisibility(View.VISIBLE);
    }

    private void startHideAnimation() {
        publishLayout.startAnimation(hideAnimation);
    }

    private void initHideAnimation() {
        // Fades from fully opaque to transparent over 500 ms. The view becomes GONE only in the
        // end callback.
        hideAnimation = new AlphaAnimation(1.0F, 0.0F);
        hideAnimation.setDuration(500);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The cancel flag is reset at each start, so an earlier cancel cannot block this
                // fade's hide.
                animationCanceled = false;
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (!animationCanceled) {
                    publishLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
