/*
 * Shows nearby users in a two-column grid with pull-to-refresh and paging, and lets the viewer
 * greet, chat with, call or open the profile of each user. Data comes from a cached page read on a
 * worker thread and from paged network requests, whose answers arrive in onResponse by request
 * code. Item clicks become Handler messages, so login checks, debouncing and the choice of user
 * are handled in one place. Fields such as selectedUser, clickedPosition and pageNumber are shared
 * by the handler, the dialogs and the response callbacks. A list position saved in preferences
 * lets message 28 update one item when the fragment resumes.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.nearby;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.CallUtil;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.view.ISwipeRefreshLayout;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.ImMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.EventShortcuts;
import frame.base.CountedThread;
import frame.base.FrameFragment;
import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.cache.CacheUtil;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh, which restarts paging from
 * page 0.
 */
public class NearbyFragment extends FrameFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private ISwipeRefreshLayout refreshLayout;

    /**
     * Current list of users. It is null until the cache or the first response fills it, so
     * getItemCount returns 0 before then. Response 101 replaces it and response 102 appends to it.
     */
    private PageList<User> userPage;
    private NearbyAdapter adapter;
    /**
     * Page to request next. A value of 0 makes the next load a first-page request (code 101) that
     * replaces the list. After each success it takes the server's next page, or falls back to 1,
     * or to the old value plus 1, when that can't be parsed.
     */
    private int pageNumber;
    /**
     * True while a next-page request (code 102) is outstanding. Its response or its failure clears
     * it, so scroll events can't stack duplicate requests.
     */
    private boolean loadingMore;

    /**
     * Key for the stored first page. initData reads it and response 101 writes it, each only when
     * the key is non-null.
     */
    private String cacheKey = StringDecryptor.decrypt("");
    /**
     * Inflated once and kept across onCreateView calls, so the list and its data survive view
     * recreation.
     */
    private View contentView;
    /**
     * Time of the last accepted greet click, used by message 34 for its 1500 ms debounce.
     */
    private long lastClickTime = 0;
    /**
     * User targeted by the latest greet, chat, call or profile action. The matchmaker dialog,
     * sendGreeting, startCall and response 331 read it later.
     */
    private User selectedUser;
    /**
     * IM cache for selectedUser, loaded on a greet click and again after the greeting message has
     * been sent.
     */
    private ConcurrentHashMap<String, Object> cacheMap;
    /**
     * Call details parsed from response 331 and passed to the call screen.
     */
    private Agora callInfo;
    /**
     * List position of the user last acted on by message 34 or 41. Response 118 saves it to
     * preferences so that message 28 can update that item. It stays -1 until a click sets it.
     */
    private int clickedPosition = -1;
    /**
     * Time of the last call to isFrequentClick that was not rejected.
     */
    private long lastCheckTime = 0L;
    /**
     * Built on first use and then reused, so its listeners read selectedUser when a button is
     * clicked, not when the dialog was built.
     */
    private Dialog matchmakerDialog;

    /**
     * Offers to contact the matchmaker before greeting. Both buttons dismiss the dialog and send
     * the greeting to selectedUser. The confirm button also opens a private chat with the
     * matchmaker whose id comes from userDataConfig.
     */
    private void showMatchmakerDialog() {
        if (matchmakerDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View matchmakerView = LayoutInflater.from(getActivity()).inflate(R.layout.yh_contact_matchmaker, null);
            TextView txtCancel = (TextView) matchmakerView.findViewById(R.id.yh_contract_matchmaker_cancel);
            TextView txtOk = (TextView) matchmakerView.findViewById(R.id.yh_contract_matchmaker_ok);
            TextView textView = (TextView) matchmakerView.findViewById(R.id.yh_contract_matchmaker_tv);
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (matchmakerDialog != null) {
                        matchmakerDialog.dismiss();
                    }
                    if (selectedUser != null) {
                        AnalyticsTracker.trackGreet();
                        sayHello(selectedUser);
                    }
                }
            });
            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (matchmakerDialog != null) {
                        matchmakerDialog.dismiss();
                    }
                    if (selectedUser != null) {
                        AnalyticsTracker.trackGreet();
                        sayHello(selectedUser);
                    }
                    // The matchmaker id is concatenated onto a string to give the string target id
                    // that startPrivateChat is passed.
                    RongIM.getInstance().startPrivateChat(getActivity(), "" + MyApplication.userDataConfig.getMatchmakerId(),StringDecryptor.decrypt(""));
                }
            });
            matchmakerDialog = builder.create();
            Window win = matchmakerDialog.getWindow();
            win.setGravity(Gravity.CENTER);
            // Makes the background transparent so that only the inflated layout shows, without the
            // default dialog frame.
            win.setBackgroundDrawable(new ColorDrawable(0));
            // AlertDialog installs its own layout the first time it is shown, so the custom view
            // is set only after show; set any earlier, it would be replaced. The window size is
            // set after that.
            matchmakerDialog.show();
            matchmakerDialog.setContentView(matchmakerView);
            matchmakerDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            matchmakerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            // Later calls only show the existing dialog again.
            matchmakerDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate and initialise only once; later calls reuse the same view and its data.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.yh_nearby_viewpager, null);
            initViews();
            initData();
        }
        // A kept view may still be attached to an earlier container. It must be detached before it
        // is returned, because adding a view that already has a parent throws.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        // Two preference flags tell whether the item at the stored position needs updating, and
        // the second flag takes precedence. Each one sends message 28 with its own status string,
        // and the handler processes it after onResume returns.
        super.onResume();
        boolean firstState = PrefsHelper.getBoolean(StringDecryptor.decrypt(""), false);
        boolean secondState = PrefsHelper.getBoolean(StringDecryptor.decrypt(""), false);
        if (secondState) {
            handler.obtainMessage(28, StringDecryptor.decrypt("")).sendToTarget();
        } else {
            if (firstState) {
                handler.obtainMessage(28, StringDecryptor.decrypt("")).sendToTarget();
            }
            // The adapter is refreshed only in this branch; message 28 refreshes it itself when it
            // finds the item.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When a cache key exists, the cached first page is read on a background thread and handed to
     * message 1, which then loads fresh data if the device is online. Without a key, users are
     * loaded from the network directly; when offline, it only logs and shows a toast.
     */
    private void initData() {
        adapter = new NearbyAdapter();
        recyclerView.setAdapter(adapter);

        if (cacheKey != null) {
            new CountedThread() {
                @Override
                public void run() {
                    PageList<User> newPage = (PageList<User>) new CacheUtil<>().read(cacheKey);
                    // The cache read may return null; message 1 checks for that before using the
                    // page.
                    handler.obtainMessage(1, newPage).sendToTarget();
                }
            }.execute(this, StringDecryptor.decrypt(""));
        } else if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadUsers();
        } else {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            showToast(StringDecryptor.decrypt(""));
        }
    }

    private void loadUsers() {
        // Requests users of the opposite sex to the viewer. Sex 0 asks for 1, sex 1 asks for 0,
        // and a missing user or any other value asks for 2. For example, a logged-in user with sex
        // 1 sends 0.
        Integer sex = MyApplication.currentUser == null ? Integer.valueOf(2) : MyApplication.currentUser.getSex();
        if (sex != null && sex == 0) {
            sex = 1;
        } else if (sex != null && sex == 1) {
            sex = 0;
        } else {
            sex = 2;
        }
        // Page 0 always sends a first-page request and shows the spinner. Later pages are
        // requested only when the last page reported more items and no next-page request is
        // outstanding.
        if (pageNumber == 0) {
            refreshLayout.setRefreshing(true);
            RequestFactory.getNearbyUsers(pageNumber, sex, 0).send(this, 101);
        } else if (userPage != null && userPage.getHasMore() && !loadingMore) {
            // Set before sending so that further scroll events are ignored until onResponse or
            // onRequestFailed clears it.
            loadingMore = true;
            RequestFactory.getNearbyUsers(pageNumber, sex, 0).send(this, 102);
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.nearby_rv);
        refreshLayout = (ISwipeRefreshLayout) contentView.findViewById(R.id.nearby_srl);
        refreshLayout.setOnRefreshListener(this);
        // Load the next page once scrolling stops on the last item
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling stops, so one fling leads to at most one check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPosition = -1;
                    StaggeredGridLayoutManager layoutManager;
                    RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so the first two branches
                    // make the same call. The staggered case has to collect one last position per
                    // span.
                    if (layout instanceof GridLayoutManager) {
                        GridLayoutManager gridLayout = (GridLayoutManager) layout;
                        lastPosition = gridLayout.findLastVisibleItemPosition();
                    } else if (layout instanceof LinearLayoutManager) {
                        LinearLayoutManager gridLayout = (LinearLayoutManager) layout;
                        lastPosition = gridLayout.findLastVisibleItemPosition();
                    } else if (layout instanceof StaggeredGridLayoutManager) {
                        layoutManager = (StaggeredGridLayoutManager) layout;
                        int[] lastPositions = new int[layoutManager.getSpanCount()];
                        layoutManager.findLastVisibleItemPositions(lastPositions);
                        lastPosition = findMax(lastPositions);
                    }
                    // If the last visible position equals the last item index, for example 19 with
                    // 20 items, loadUsers runs. Its own guards prevent duplicate or unneeded
                    // requests.
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        loadUsers();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            // Returns the largest of the per-span positions. It starts from the first entry, so
            // the array must not be empty.
            private int findMax(int[] lastPositions) {
                int max = lastPositions[0];
                for (int value : lastPositions) {
                    if (value > max) {
                        max = value;
                    }
                }
                return max;
            }
        });
        // Two columns, which the parity rule in SpacingItemDecoration depends on.
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
        layout.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new SpacingItemDecoration());
    }

    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Spacing in pixels, computed once when the decoration is created.
         */
        int spacing = AppUtils2.dpToPx(getActivity(), 12.0F);

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, itemView, parent, state);
            // Two columns: split the gap between the left and right item
            int position = parent.getChildAdapterPosition(itemView);
            // Even positions sit in the left column and get half the gap on their right; odd
            // positions get half on their left. Adjacent items therefore end up a full spacing
            // apart. With a spacing of 24 px, each inner edge gets 12 px and every item gets 24 px
            // below it.
            if (position % 2 == 0) {
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing / 2;
            }
            outRect.bottom = spacing;
        }
    }

    /**
     * Binds userPage to the grid. Each click becomes a handler message carrying the user and its
     * bind position, and the handler then does the checks.
     */
    class NearbyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((UserViewHolder) holder, position);
        }

        public UserViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.yh_nearby_dapter_item, parent, false);
            UserViewHolder holder = new UserViewHolder(itemView);
            return holder;
        }

        @Override
        public int getItemCount() {
            // Before any page has loaded, the grid is simply empty.
            return userPage == null ? 0 : userPage.getItemCount();
        }

        /**
         * Fills one cell and wires its three click targets.
         */
        public void bindItem(UserViewHolder holder, final int position) {
            final User user = userPage.getItem(position);
            holder.avatarView.setImageURI(user.getAvatar());
            holder.nicknameView.setText(user.getNickname());
            // Sex 1 gets the male icon and any other non-null value gets the female icon. When sex
            // is null, no icon is set here.
            if (user.getSex() != null) {
                if (user.getSex() == 1) {
                    Drawable male = getResources().getDrawable(R.drawable.near_icon_man);
                    holder.sexAgeView.setCompoundDrawablesWithIntrinsicBounds(male, null, null, null);
                } else {
                    Drawable female = getResources().getDrawable(R.drawable.near_icon_woman);
                    holder.sexAgeView.setCompoundDrawablesWithIntrinsicBounds(female, null, null, null);
                }
            }
            holder.sexAgeView.setText("" + user.getAge());
            DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decrypt(""));
            // The distance is divided by 1000 before formatting, so 2350 becomes 2.35, and then
            // the suffix string is appended.
            holder.distanceView.setText(decimalFormat.format(user.getDistance() / 1000.0) + StringDecryptor.decrypt(""));
            // The call icon shows only when the call plugin is ready and the viewer has an active
            // membership. Otherwise the greet icon shows, disabled when helloState is 1.
            if (CallUtil.isPluginReady() && MyApplication.hasActiveMembership()) {
                holder.callIcon.setVisibility(View.VISIBLE);
                holder.sayHelloIcon.setVisibility(View.GONE);
            } else {
                holder.callIcon.setVisibility(View.GONE);
                holder.sayHelloIcon.setVisibility(View.VISIBLE);
                if (user.getHelloState() == 1) {
                    holder.sayHelloIcon.setEnabled(false);
                } else {
                    holder.sayHelloIcon.setEnabled(true);
                }
            }
            holder.callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Message 41 starts the voice call flow in the handler.
                    Message msg = handler.obtainMessage();
                    msg.obj = user;
                    msg.what = 41;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            });
            holder.sayHelloIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = handler.obtainMessage();
                    msg.obj = user;
                    // A helloState of 0 routes to the greet flow (34); any other value goes
                    // straight to the chat (36).
                    if (user.getHelloState() == 0) {
                        msg.what = 34;
                    } else {
                        msg.what = 36;
                    }
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            });
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar clicks use message 37, which opens the profile and saves the position
                    // for message 28.
                    Message msg = handler.obtainMessage();
                    msg.obj = user;
                    msg.what = 37;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            });
        }

        /**
         * Holds the cell's views, looked up once per holder.
         */
        class UserViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView avatarView;
            TextView nicknameView;
            TextView sexAgeView;
            TextView distanceView;
            ImageView sayHelloIcon;
            ImageView callIcon;

            public UserViewHolder(View itemView) {
                super(itemView);
                avatarView = (SimpleDraweeView) itemView.findViewById(R.id.yh_nearby_item_user_portrait);
                nicknameView = (TextView) itemView.findViewById(R.id.yh_nearby_item_user_nickname);
                sexAgeView = (TextView) itemView.findViewById(R.id.yh_nearby_item_user_sex_age);
                distanceView = (TextView) itemView.findViewById(R.id.yh_nearby_item_user_distance);
                sayHelloIcon = (ImageView) itemView.findViewById(R.id.yh_nearby_item_say_hello_iv);
                callIcon = (ImageView) itemView.findViewById(R.id.yh_nearby_item_call_iv);
            }
        }
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that created the
     * fragment. That is how the cache thread and the IM callbacks reach the UI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 34: // say hello, or open the chat if already greeted
                    // Each user action starts with a login check; a logged-out viewer is sent to
                    // the login screen instead.
                    if (!isLoggedIn()) {
                        goToLogin();
                        return;
                    }
                    long currentTime = System.currentTimeMillis(); //ms
                    // Clicks within 1500 ms of the last accepted one are dropped, and only
                    // accepted clicks move lastClickTime. For example, if a click is accepted at
                    // 0, one at 1000 is ignored and one at 1600 runs.
                    if (currentTime - lastClickTime > 1500) {
                        lastClickTime = currentTime;
                        selectedUser = (User) msg.obj;
                        clickedPosition = msg.arg1;
                        // Reads the IM cache kept for this user id. A missing cache or an empty
                        // field is replaced by a default value before the comparison below.
                        cacheMap = ImMessageHelper.loadCache("" + selectedUser.getUserId().longValue());
                        String c2C = "";
                        if (cacheMap != null) {
                            c2C = (String) cacheMap.get(StringDecryptor.decrypt(""));
                            if (TextUtils.isEmpty(c2C)) {
                                c2C = StringDecryptor.decrypt("");
                            }
                        } else {
                            c2C = StringDecryptor.decrypt("");
                        }
                        // A greeting is sent only when both the cached field and helloState match
                        // the expected values. It goes through the matchmaker dialog when the
                        // matchmaker switch is 1. Otherwise the chat opens, which needs a
                        // connected IM client.
                        if (TextUtils.equals(c2C, StringDecryptor.decrypt("")) && TextUtils.equals("" + selectedUser.getHelloState(), StringDecryptor.decrypt(""))) {
                            if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.getMatchmakerSwitch() == 1) {
                                showMatchmakerDialog();
                            } else {
                                AnalyticsTracker.trackGreet();
                                sayHello(selectedUser);
                            }
                        } else {
                            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                                RongIM.getInstance().startPrivateChat(getActivity(), "" + selectedUser.getUserId().longValue(), selectedUser.getNickname());
                            } else {
                                showToast(StringDecryptor.decrypt(""));
                            }
                        }
                    }
                    break;
                case 35: // open the user's profile
                    if (!isLoggedIn()) {
                        goToLogin();
                        return;
                    }
                    // Handled the same way as 37: clears the two resume flags, saves the position
                    // as a string for message 28 and opens the profile.
                    selectedUser = (User) msg.obj;
                    int clickedPosition1 = msg.arg1;
                    PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                    PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                    PrefsHelper.putString(StringDecryptor.decrypt(""), clickedPosition1 + "");
                    openProfile(selectedUser.getUserId().longValue());
                    break;
                case 36: // open the private chat
                    if (!isLoggedIn()) {
                        goToLogin();
                        return;
                    }
                    selectedUser = (User) msg.obj;
                    // The chat opens only while the IM client is connected; otherwise a toast is
                    // shown.
                    if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        RongIM.getInstance().startPrivateChat(getActivity(), "" + selectedUser.getUserId().longValue(), selectedUser.getNickname());
                    } else {
                        showToast(StringDecryptor.decrypt(""));
                    }
                    break;
                case 37: // avatar clicked: open the user's profile
                    if (!isLoggedIn()) {
                        goToLogin();
                        return;
                    }
                    selectedUser = (User) msg.obj;
                    int clickedPosition2 = msg.arg1;
                    PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                    PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                    PrefsHelper.putString(StringDecryptor.decrypt(""), clickedPosition2 + "");
                    openProfile(selectedUser.getUserId().longValue());
                    break;
                case 41: // voice call
                    // isFrequentClick drops clicks within 1000 ms of the last accepted one. It
                    // runs before the login check, so rapid taps are ignored either way.
                    if (!isFrequentClick(1000)) {
                        if (!isLoggedIn()) {
                            goToLogin();
                            return;
                        }
                        selectedUser = (User) msg.obj;
                        clickedPosition = msg.arg1;
                        if (CallUtil.isPluginReady()) {
                            // A balance at least equal to the call price gets dialog type 1, which
                            // starts the call; a lower balance gets type 2, which leads to
                            // recharge. For example, a balance of 30 with a price of 30 gets type
                            // 1.
                            if (MyApplication.currentUser.getBalance() >= MyApplication.userDataConfig.getCallPrice()) {
                                showPayDialog(1, 1);
                            } else {
                                EventShortcuts.trackEvent36();
                                showPayDialog(2, 1);
                            }
                        } else {
                            showToast(StringDecryptor.decrypt(""));
                        }
                    }
                    break;
                case 1: // cached page loaded
                    PageList<User> newPage = (PageList<User>) msg.obj;
                    // The cached page replaces the list only if it holds at least one user. A
                    // fresh first page is still requested afterwards when the device is online.
                    if (newPage != null && newPage.getItems() != null && newPage.getItems().size() > 0) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        userPage = newPage;
                        adapter.notifyDataSetChanged();
                    }
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        loadUsers();
                    } else {
                        showToast(StringDecryptor.decrypt(""));
                    }
                    break;
                case 28: // update the state of the stored list item
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    String status = (String) msg.obj;
                    String itemPosition = PrefsHelper.getString(StringDecryptor.decrypt(""));
                    Logger.log(StringDecryptor.decrypt(""), "");
                    // The stored position comes from a profile click (35 or 37) or from a
                    // successful greeting (118). It is used only when it is non-empty and inside
                    // the current list; position 5 with 4 users, for example, is skipped.
                    if (userPage != null && !TextUtils.isEmpty(itemPosition)) {
                        int position = Integer.parseInt(itemPosition);
                        Vector<User> userList = userPage.getItems();
                        if (userList != null && userList.size() > position) {
                            User user = userList.get(position);
                            // One status marks the user as greeted (helloState 2) and the other as
                            // visited (visitState 1). Each clears its own flag so that onResume
                            // does not repeat the update.
                            if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                                user.setHelloState(2);
                                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                            } else if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                                user.setVisitState(1);
                                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                            }
                            userList.set(position, user);
                            // With helloState 2 the greet icon stays enabled, and a click on it
                            // now goes to message 36, the chat.
                            adapter.notifyDataSetChanged();
                        }
                    }
                    PrefsHelper.getString(StringDecryptor.decrypt(""), null);
                    break;
            }
        }
    };

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        switch (requestCode) {
            case 101: // first page
                refreshLayout.hideRefreshing();
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    // Replaces the whole list, so a refresh discards any earlier pages.
                    userPage = ResponseParser.parseUserPage(response.getJson());
                    try {
                        // The next page number comes from the server; if it can't be parsed, page
                        // 1 is assumed.
                        pageNumber = Integer.parseInt(userPage.getNextPage());
                    } catch (Exception e) {
                        pageNumber = 1;
                        Logger.log(StringDecryptor.decrypt(""), e.toString());
                    }
                    if (cacheKey != null) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cacheKey);
                        // Saved for the next start, which shows this page before the network
                        // answers.
                        CacheUtil.save(cacheKey, userPage);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    String errorTip = response.getMessage(StringDecryptor.decrypt(""));
                    showToast(errorTip);
                }
                break;
            case 102: // next page
                // Cleared first, so the next scroll can page on even when this answer is an error.
                loadingMore = false;
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    PageList<User> newPage = ResponseParser.parseUserPage(response.getJson());
                    // Appends to the existing page. userPage is set by now, because a next-page
                    // request is sent only when it is non-null.
                    userPage.appendFrom(newPage);
                    try {
                        pageNumber = Integer.parseInt(userPage.getNextPage());
                    } catch (Exception e) {
                        // If parsing fails, the page number simply moves on by one, for example
                        // from 3 to 4.
                        pageNumber = pageNumber + 1;
                        Logger.log(StringDecryptor.decrypt(""), e.toString());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    String errorTip = response.getMessage(StringDecryptor.decrypt(""));
                    showToast(errorTip);
                }
                break;
            case 118: // say hello
                // Closes the progress dialog that sayHello opened.
                dismissDialog();
                JSONObject json2 = response.getJson();
                if (json2.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    // Sets the greeted flag and saves clickedPosition. Message 28 then marks that
                    // item right away and clears the flag when it finds the item.
                    PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                    PrefsHelper.putString(StringDecryptor.decrypt(""), clickedPosition + "");
                    handler.obtainMessage(28, StringDecryptor.decrypt("")).sendToTarget();
                    Greet greet = ResponseParser.parseGreet(response.getJson());
                    // Sends the greeting returned by the server to selectedUser over IM.
                    sendGreeting(greet);
                    EventShortcuts.trackEvent45();
                } else {
                    String errorTip = json2.optString(StringDecryptor.decrypt(""));
                    showToast(errorTip);
                }
                break;
            case 331: // start voice call
                dismissDialog();
                JSONObject json3 = response.getJson();
                if (json3.optInt(StringDecryptor.decrypt("")) == 0) {
                    // A second field must be 1 for the call to start. Any other value shows the
                    // server's message, or a default one when that message is empty.
                    if (json3.optInt(StringDecryptor.decrypt("")) == 1) {
                        EventShortcuts.trackEvent26();
                        callInfo = ResponseParser.parseAgora(response.getJson());
                        // Equal caller and callee ids mean the viewer would be calling themself.
                        // Only a toast is shown and the rest of this case is skipped, including
                        // the location update.
                        if (TextUtils.equals(callInfo.getCallerId(), callInfo.getCalleeId())) {
                            showToast(StringDecryptor.decrypt(""));
                            return;
                        }
                        // Marks the user as in a call, then opens the call screen with the user,
                        // the call info, a false flag and 1002 as extras.
                        selectedUser.setCallState(1);
                        startActivityWithExtras(ChatSingleCallActivity.class, StringDecryptor.decrypt(""), selectedUser, StringDecryptor.decrypt(""), callInfo, StringDecryptor.decrypt(""), false, StringDecryptor.decrypt(""), 1002);
                    } else {
                        EventShortcuts.trackEvent27();
                        String errorTip = json3.optString(StringDecryptor.decrypt(""));
                        if (TextUtils.isEmpty(errorTip)) {
                            errorTip = StringDecryptor.decrypt("");
                        }
                        showToast(errorTip);
                    }
                    // Whether or not the call started, a numeric field that is present is passed
                    // to MyApplication.updateLocation.
                    if (!json3.isNull(StringDecryptor.decrypt(""))) {
                        MyApplication.updateLocation(null, json3.optDouble(StringDecryptor.decrypt("")));
                    }
                } else {
                    showToast(StringDecryptor.decrypt(""));
                    // For a non-zero status, a toast is shown and a further request is sent with
                    // code 110.
                    RequestFactory.buildMixedRequest(2, 4, System.currentTimeMillis(), 0, 0).send(self(), 110, StringDecryptor.decrypt(""));
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(int requestCode) {
        // Failures only undo the loading state. For the first page the spinner is hidden; for the
        // next page loadingMore is cleared so that a later scroll can retry. Other codes are left
        // to the superclass.
        super.onRequestFailed(requestCode);
        switch (requestCode) {
            case 101:
                refreshLayout.hideRefreshing();
                break;
            case 102:
                loadingMore = false;
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Restarting from page 0 makes loadUsers send a first-page request that replaces the list.
        // The two flags and the saved position are cleared so that a stale update can't reach the
        // new list.
        pageNumber = 0;
        PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
        PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
        PrefsHelper.remove(StringDecryptor.decrypt(""));
        loadUsers();
    }

    /**
     * The viewer counts as logged in when a current user object is present.
     */
    private boolean isLoggedIn() {
        if (MyApplication.currentUser != null) {
            return true;
        }
        return false;
    }

    private void goToLogin() {
        ActivityJumper.jump(getActivity(), LoginEnterActivity.class);
    }

    /**
     * Shows a progress dialog and sends the greeting request; the answer arrives as code 118,
     * which closes the dialog. The user's id and sex are sent as strings, so both must be
     * non-null.
     */
    protected void sayHello(final User user) {
        showProgressDialog(null);
        RequestFactory.sayHello("" + user.getUserId().longValue(), "" + user.getSex().intValue(), 1).send(self(), 118, StringDecryptor.decrypt(""));
    }

    /**
     * Sends the server-built greeting as an IM text message with its extra data, then records it
     * in the IM cache for that user. Without a connection, only a toast is shown and no cache is
     * written.
     */
    protected void sendGreeting(Greet greet) {
        final Integer code = greet.getCode();
        TextMessage textMessage = TextMessage.obtain(greet.getContent());
        textMessage.setExtra(greet.getExtra());
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // The target and all later cache writes take selectedUser as that field stands when
            // each line runs.
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + selectedUser.getUserId().longValue(), textMessage, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Object o) {
                    onSendResult((Integer) o);
                }

                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                }

                public void onSendResult(final Integer integer) {
                    // A missing cache is created with five fields, including the user's level, the
                    // greeting code and the user's sex, with defaults for null values. An existing
                    // cache has only those fields updated.
                    cacheMap = ImMessageHelper.loadCache("" + selectedUser.getUserId().longValue());
                    if (cacheMap == null) {
                        cacheMap = new ConcurrentHashMap<String, Object>();
                        cacheMap.put(StringDecryptor.decrypt(""), selectedUser.getLevel() == null ? StringDecryptor.decrypt("") : selectedUser.getLevel() + "");
                        cacheMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        cacheMap.put(StringDecryptor.decrypt(""), code == null ? StringDecryptor.decrypt("") : code + "");
                        cacheMap.put(StringDecryptor.decrypt(""), true);
                        cacheMap.put(StringDecryptor.decrypt(""), selectedUser.getSex() == null ? StringDecryptor.decrypt("") : selectedUser.getSex() + "");
                        ImMessageHelper.saveCache("" + selectedUser.getUserId().longValue(), cacheMap);
                    } else {
                        ImMessageHelper.saveCacheFields("" + selectedUser.getUserId().longValue(), null, code == null ? StringDecryptor.decrypt("") : code + "", true, selectedUser.getLevel() == null ? StringDecryptor.decrypt("") : selectedUser.getLevel() + "", selectedUser.getSex() == null ? StringDecryptor.decrypt("") : selectedUser.getSex() + "", null, null, null);
                    }
                    // Starts this user's message counter at 1.
                    ImMessageHelper.initCounter("" + selectedUser.getUserId().longValue(), 1);
                    // Fetches at most the two newest messages to see whether anything besides the
                    // greeting exists.
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + selectedUser.getUserId().longValue(), 2, new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            onLatestMessages((List<io.rong.imlib.model.Message>) o);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }

                        public void onLatestMessages(List<io.rong.imlib.model.Message> list) {
                            // Zero or one message means the greeting is alone, so the conversation
                            // is removed from the list on the handler's thread.
                            if (list == null || list.size() <= 1) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the greeting is in the conversation: drop it from the list
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + selectedUser.getUserId().longValue(), null);
                                    }
                                });
                            }
                        }
                    });
                }
            }, null);
        } else {
            showToast(StringDecryptor.decrypt(""));
        }
    }

    /**
     * Returns true when called within interval ms of the last accepted call, and only accepted
     * calls reset the time. Because of abs, a time up to interval ms before the last one also
     * counts as recent. With 1000 ms, for example: accepted at 0, rejected at 800, accepted at
     * 1200.
     */
    private boolean isFrequentClick(int interval) {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastCheckTime) < interval) {
            return true;
        }
        lastCheckTime = time;
        return false;
    }

    /**
     * Shows a PayDialog of the given type, and every path closes the dialog. Choosing to stay with
     * type 1 starts the call with amount as its type; with type 2 it opens the recharge screen.
     */
    private void showPayDialog(final int payType, final int amount) {
        final PayDialog dialog = new PayDialog(getActivity(), payType);
        dialog.setPromptListener(new PayDialog.PayDialogListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                switch (payType) {
                    case 1:
                        startCall(amount, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        startActivityWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), 1);
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the call request (code 331) only when the plugin is ready and the call link is
     * connected. Otherwise nothing happens and no message is shown.
     */
    private void startCall(int type, int balanceCall) {
        if (CallUtil.isPluginReady()) {
            if (CallUtil.isCallConnected()) {
                showProgressDialog(StringDecryptor.decrypt(""));
                RequestFactory.buildLongIntIntRequest(selectedUser.getUserId().longValue(), type, balanceCall).send(self(), 331, StringDecryptor.decrypt(""));
            }
        }
    }

    /**
     * Starts clazz through self() with one extra; it is used to open the recharge screen.
     */
    public void startActivityWithExtra(Class clazz, String key, Serializable serializable) {
        Intent i = new Intent(getActivity(), clazz);
        i.putExtra(key, serializable);
        self().startActivity(i);
    }

    /**
     * Starts clazz with four key and value extras; it is used for the call screen.
     */
    public void startActivityWithExtras(Class clazz, String key, Serializable serializable, String key2, Serializable serializable2, String key3, Serializable serializable3, String key4, Serializable serializable4) {
        Intent i = new Intent(getActivity(), clazz);
        i.putExtra(key, serializable);
        i.putExtra(key2, serializable2);
        i.putExtra(key3, serializable3);
        i.putExtra(key4, serializable4);
        self().startActivity(i);
    }

    /**
     * The viewer's own id opens their own home screen. Another id is saved in preferences before
     * OthersHomeActivity opens. With no current user, the image detail screen opens with a true
     * flag. Every path uses the slide-in transition.
     */
    private void openProfile(long userId) {
        if (MyApplication.currentUser != null) {
            if (userId == MyApplication.getCurrentUserId()) {
                openActivity(MeHomeActivity.class);
            } else {
                PrefsHelper.putLong(StringDecryptor.decrypt(""), userId);
                openActivity(OthersHomeActivity.class);
            }
        } else {
            ActivityJumper.openActivityWithBoolean(getActivity(), HeadImageDetailActivity.class, StringDecryptor.decrypt(""), true);
        }
        getActivity().overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
    }

    @Override
    public void onDestroy() {
        // Detaches the paging scroll listener along with the fragment.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        super.onDestroy();
    }
}
