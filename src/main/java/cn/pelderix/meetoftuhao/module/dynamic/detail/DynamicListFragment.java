/*
 * Pages through one user's dynamics and lets the user comment, reply, delete comments and praise
 * from inside the list. onCreate builds the DynamicAdapter with this fragment's handler. The
 * adapter sends message codes that the handler turns into UI changes and server requests: 510 and
 * 511 open the comment box, 512 deletes a comment, 600 toggles praise, 601 queries a dynamic and
 * 411 opens its detail screen. Each edit changes the adapter's page list at once, and the server's
 * answer comes back through onResponse under the same request code. onResume merges changes made
 * on other screens from MyApplication. The host must be a DynamicMyselfActivity, since onAttach
 * casts to it and the keyboard code calls its methods.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.pagelist.BaseListFragment;
import frame.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DynamicListFragment extends BaseListFragment<Dynamic> {
    /**
     * Passed to every list request and compared with the current user's id to decide whether the
     * host listens to scrolling. It stays null when the no-argument constructor is used.
     */
    public Long userId;

    /**
     * Shared with the adapter, which posts the message codes handled below. It also runs the
     * delayed keyboard, scroll and praise steps.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 510 opens the box for a new comment. arg1 is a list row and arg2 is a pixel
                // offset used by scrollToReply.
                case 510:
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setHint(StringDecryptor.decrypt(""));
                    // The send button compares the tag with this same value to choose a new
                    // comment over a reply.
                    commentEdit.setTag(StringDecryptor.decrypt(""));

                    showKeyboard();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    // The list row is one ahead of the page index, so row 3 selects item 2. New
                    // local comments are added to this dynamic.
                    currentDynamic = adapter.pageList.getItems().get(
                            replyPosition - 1);
                    scrollToReply();
                    break;

                // 511 opens the box as a reply to the comment in obj. The tag is set twice, and
                // its final value is the replied-to author's id, which sends the send button down
                // its reply branch.
                case 511:
                    replyComment = (DynamicComment) msg.obj;
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setTag(StringDecryptor.decrypt(""));
                    commentEdit.setHint(StringDecryptor.decrypt("") + replyComment.getAuthorName()
                            + StringDecryptor.decrypt(""));
                    commentEdit.setTag(replyComment.getAuthorId());

                    showKeyboard();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    currentDynamic = adapter.pageList.getItems().get(
                            replyPosition - 1);

                    // 加上评论框的高度
                    replyOffset += getResources().getDimension(
                            R.dimen.commentLy_height);
                    // With the box height added, scrollToReply sets the row higher. For example,
                    // list height 1000 and offset 300 plus 50 gives a row top of 650. The float
                    // dimension is truncated to int by the compound addition.
                    scrollToReply();
                    break;

                // 512 asks to confirm deleting the comment in obj. arg1 is used directly as a page
                // index, with no minus one. The dialog is made once and reused. If it is already
                // showing, nothing changes.
                case 512:
                    clickedComment = (DynamicComment) msg.obj;
                    deletePosition = msg.arg1;
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(getActivity(),
                                R.style.Dialog);
                        confirmDialog.setMessage(StringDecryptor.decrypt(""));
                        confirmDialog
                                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The delete request goes out first. Then the count is
                                        // lowered and the comment removed locally, without waiting
                                        // for the reply to code 333, which onResponse does not
                                        // handle.
                                        RequestFactory.buildDeleteCommentRequest(
                                                clickedComment.getId()).send(
                                                self(), 333);
                                        adapter.pageList.getItem(deletePosition)
                                                .setCommentCount(adapter.pageList.getItem(deletePosition).getCommentCount() - 1);
                                        adapter.pageList.getItem(deletePosition).getComments().remove(clickedComment);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                        confirmDialog.show();
                    } else if (!confirmDialog.isShowing()) {
                        confirmDialog.setMessage(StringDecryptor.decrypt(""));
                        confirmDialog
                                .setConfirmListener(new ConfirmDialog.ConfirmListener() {

                                    @Override
                                    public void onConfirm() {

                                        RequestFactory.buildDeleteCommentRequest(
                                                clickedComment.getId()).send(
                                                self(), 333);
                                        adapter.pageList.getItem(deletePosition).setCommentCount(adapter.pageList.getItem(deletePosition).getCommentCount() - 1);
                                        adapter.pageList.getItem(deletePosition).getComments().remove(clickedComment);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                        confirmDialog.show();
                    }
                    break;

                // 600 toggles praise for the page index in obj. The flag, the count and the praise
                // users change locally first. The request follows 100 ms later.
                case 600:
                    final int position = (Integer)msg.obj;
                    if(adapter.pageList.getItem(position).isPraised()){
                        adapter.pageList.getItem(position).setPraised(false);
                        adapter.pageList.getItems().get(position).setPraiseCount(adapter.pageList.getItems().get(position).getPraiseCount()-1);
                        // Removes the current user's entries from the praise users, comparing ids
                        // as long values.
                        for(int k=0;k<adapter.pageList.getItem(position).getPraiseUsers().size();k++){
                            if(adapter.pageList.getItem(position).getPraiseUsers().get(k).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()){
                                adapter.pageList.getItem(position).getPraiseUsers().remove(k);
                            }
                        }
                    }else {
                        adapter.pageList.getItem(position).setPraised(true);
                        adapter.pageList.getItems().get(position).setPraiseCount(adapter.pageList.getItems().get(position).getPraiseCount()+1);
                        // A new praise adds a minimal User, with only id and email, at index 0 of
                        // the praise users.
                        User user = new User();
                        user.setUserId(MyApplication.getCurrentUserId());
                        user.setEmail(MyApplication.currentUser.getEmail());
                        adapter.pageList.getItem(position).getPraiseUsers().add(0,user);
                    }
                    adapter.notifyDataSetChanged();

                    // The runnable reads the praise flag when it runs. A dynamic that is now
                    // praised sends 0, and one that is no longer praised sends 1, both under code
                    // 113.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(adapter.pageList.getItem(position).isPraised()){
                                RequestFactory.buildPraiseRequest(adapter.pageList.getItem(position).getDynamicId(),0).send(self(),113);
                            }else {
                                RequestFactory.buildPraiseRequest(adapter.pageList.getItem(position).getDynamicId(),1).send(self(),113);
                            }
                        }
                    },100);

                    break;
                // 601 shows a progress dialog and queries the dynamic by id with code 114. The
                // dialog is dismissed in onResponse.
                case 601:
                    currentDynamic = (Dynamic) msg.obj;
                    showProgressDialog(null);
                    RequestFactory.buildIdQueryRequest(
                            currentDynamic.getDynamicId()).send(
                            self(), 114);
                    break;
                // 411 opens the detail screen. It passes a one-element ArrayList, which is
                // Serializable, holding the dynamic at the page index in obj, plus that index.
                case 411:
                    Intent intent = new Intent(getActivity(),
                            DynamicDetailActivity.class);
                    int position2 = (Integer)msg.obj;
                    Dynamic dynamic = adapter.pageList.getItems().get(
                            position2);
                    List<Dynamic> list = new ArrayList<Dynamic>();
                    list.add(dynamic);
                    intent.putExtra(StringDecryptor.decrypt(""), (Serializable) list);
                    intent.putExtra(StringDecryptor.decrypt(""), position2);

                    startActivity(intent);
                    break;
                // The toast text depends on whether the user data config is in present mode.
                case 513:
                    showToast(MyApplication.userDataConfig.isPresentMode() ? StringDecryptor.decrypt("")
                            : StringDecryptor.decrypt(""));
                    break;
                case 412:
                    showToast(StringDecryptor.decrypt(""));
                    break;
                default:
                    break;
            }

        }

        ;
    };

    /**
     * Set true 100 ms after showKeyboard is called. It is cleared by hideCommentBox and by the
     * layout listener, and both act only while it is true.
     */
    private boolean keyboardShown;

    private EditText commentEdit;
    private LinearLayout commentLayout;
    private Button sendButton;
    private RelativeLayout coverLayout;
    private DynamicMyselfActivity activity;
    private DynamicAdapter adapter2;

    /**
     * A list row one ahead of the page index. It picks the target dynamic when sending and the row
     * to scroll to.
     */
    private int replyPosition;
    /**
     * Pixels to keep below the row's top, counted from the bottom of the list, when scrolling to
     * it.
     */
    private int replyOffset;
    DynamicComment replyComment;
    private ConfirmDialog confirmDialog;
    DynamicComment clickedComment;
    private int deletePosition;

    /**
     * Receives locally added comments and gets their ids from responses 111 and 112. It is also
     * the target of the 601 query and of the 115 removal.
     */
    private Dynamic currentDynamic;

    /**
     * Holds the page most recently parsed by parsePage.
     */
    private PageList<Dynamic> pageList;

    public DynamicListFragment() {

    }

    /**
     * Sets the user whose dynamics are listed.
     */
    public DynamicListFragment(Long userId) {
        this.userId = userId;
    }

    /**
     * The adapter starts with an empty page list and this handler. It is stored in adapter2 for
     * its DynamicAdapter calls and in the inherited adapter field, and adapterPreset is set with
     * it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter2 = new DynamicAdapter(getActivity(), handler,
                new PageList<Dynamic>(), null);
        adapter = adapter2;
        adapterPreset = true;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a DynamicMyselfActivity throws ClassCastException here.
        this.activity = (DynamicMyselfActivity) activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Only the current user's own list reports scrolling to the host activity.
        if (MyApplication.currentUser.getUserId().equals(userId)) {
            listView.setOnMyScrollListener(activity.scrollListener);// 监听列表滑动
        }

        adapter2.setListView(listView);

        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
        commentEdit = (EditText) rootView.findViewById(R.id.editText);
        sendButton = (Button) rootView
                .findViewById(R.id.dynamic_frament_send_btn);
        coverLayout = (RelativeLayout) rootView
                .findViewById(R.id.dynamic_frament_cover_rl);
        // Touching the cover closes the comment box. Returning true consumes the touch, so the
        // views under the cover do not receive it.
        coverLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentBox();

                return true;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and then filtered. Blank text shows a toast and sends
                // nothing.
                String commentString = filterComment(commentEdit.getText()
                        .toString().trim());
                if (commentString.equals("")) {
                    showToast(StringDecryptor.decrypt(""));

                } else {
                    // The tag picks the branch. A new comment uses code 111 with no reply target,
                    // and a reply uses code 112 with the replied-to author's id. Either way the
                    // local comment goes to the front of currentDynamic's comments and the count
                    // rises before the server answers.
                    if (commentEdit.getTag().equals(StringDecryptor.decrypt(""))) {
                        // 发表评论
                        RequestFactory.buildCommentRequest(
                                adapter.pageList.getItems().get(
                                        replyPosition - 1).getDynamicId(), commentString, null)
                                .send(self(), 111);

                        // 本地添加评论
                        DynamicComment comment = new DynamicComment();
                        comment.setContent(commentString);
                        comment.setNickname(MyApplication.currentUser.getEmail());
                        comment.setUserId("" + MyApplication.currentUser.getUserId());

                        currentDynamic.getComments().add(0, comment);
                        currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                        adapter.notifyDataSetChanged();
                        hideCommentBox();
                        commentEdit.setText("");
                    } else {
                        // 回复评论
                        RequestFactory.buildCommentRequest(
                                adapter.pageList.getItems().get(
                                        replyPosition - 1).getDynamicId(), commentString, replyComment.getAuthorId())
                                .send(self(), 112);

                        // 本地添加回复
                        DynamicComment comment = new DynamicComment();
                        comment.setContent(commentString);
                        comment.setNickname(MyApplication.currentUser.getEmail());
                        comment.setUserId("" + MyApplication.currentUser.getUserId());

                        // Stores the replied-to author's id and name on the local reply.
                        comment.setExtra(replyComment.getAuthorId());
                        comment.setFooter(replyComment.getAuthorName());
                        currentDynamic.getComments().add(0, comment);
                        currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                        adapter.notifyDataSetChanged();
                        hideCommentBox();
                        commentEdit.setText("");
                    }

                }
            }
        });

        // 实现键盘显示隐藏相应的处理
        final View rootLayout = rootView.findViewById(R.id.rl);
        // Watches layout changes to notice that the keyboard has closed, for example by the back
        // key, while the box still counts it as open.
        ViewTreeObserver observer = rootLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (keyboardShown == true) {// 当软键盘显示时
                    Rect r = new Rect();
                    rootLayout.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rootLayout.getRootView().getHeight();

                    // r.bottom is the position above soft keypad or device
                    // button.
                    // if keypad is shown, the r.bottom is smaller than that
                    // before.
                    int keypadHeight = screenHeight - (r.bottom - r.top);
                    Logger.log("",
                            StringDecryptor.decrypt("") + keypadHeight + StringDecryptor.decrypt("")
                                    + (r.bottom - r.top));
                    // Below 100 px the keyboard counts as gone. The box and cover are hidden and
                    // the flag is cleared. refreshState runs only when the input method is active.
                    if (keypadHeight < 100) {
                        commentLayout.setVisibility(View.GONE);
                        coverLayout.setVisibility(View.GONE);
                        keyboardShown = false;
                        InputMethodManager imm = getActivity()
                                .getSystemService(InputMethodManager.class);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);
                            activity.refreshState();
                        }
                    }

                }
            }
        });

        return rootView;
    }

    /**
     * Adds MyApplication.selectedDynamic to the top of the list, with show type 1 if the config
     * asks for it. The field is then cleared, so the same dynamic is not added again, and the
     * empty view is hidden.
     */
    public void bindViews() {
        if (MyApplication.selectedDynamic != null && adapter.pageList != null) {
            if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.needsShowType()) {
                MyApplication.selectedDynamic.setShowType(1);
            }
            adapter.pageList.getItems().add(0, MyApplication.selectedDynamic);
            adapter.notifyDataSetChanged();
            MyApplication.selectedDynamic = null;
            if (emptyView.isShown()) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For each dynamic in MyApplication.dynamicCache, copies praise and comment state into the
     * first page item with the same id. The cache itself is left as it is.
     */
    public void onResume() {
        super.onResume();

        if (MyApplication.dynamicCache != null) {
            Iterator<Long> iterator = MyApplication.dynamicCache.keySet()
                    .iterator();

            while (iterator.hasNext()) {
                Long key = iterator.next();
                Dynamic dynamic = MyApplication.dynamicCache.get(key);
                for (int i = 0; i < adapter.pageList.getItemCount(); i++) {
                    if (adapter.pageList.getItem(i).getDynamicId().longValue() == dynamic.getDynamicId().longValue()) {
                        adapter.pageList.getItem(i).setPraiseCount(dynamic.getPraiseCount());
                        adapter.pageList.getItem(i).setPraiseUsers(dynamic.getPraiseUsers());
                        adapter.pageList.getItem(i).setPraised(dynamic.isPraised());
                        adapter.pageList.getItem(i).setCommentCount(dynamic.getCommentCount());
                        adapter.pageList.getItem(i).setComments(dynamic.getComments());
                        break;
                    }
                }
            }

        }

        // Removes only the first item whose id matches MyApplication.currentDynamic.
        if (MyApplication.currentDynamic != null && adapter.pageList != null) {

            for (int i = 0; i < adapter.pageList.getItemCount(); i++) {
                if (adapter.pageList.getItem(i).getDynamicId().longValue() == MyApplication.currentDynamic.getDynamicId().longValue()) {
                    adapter.pageList.removeItemAt(i);
                    break;
                }
            }

        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Does nothing unless the keyboard is marked shown. refreshState is delayed 100 ms after the
     * keyboard is toggled closed.
     */
    public void hideCommentBox() {
        if (keyboardShown == true) {
            commentLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
            // hide the soft input
            InputMethodManager imm = getActivity()
                    .getSystemService(InputMethodManager.class);
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            keyboardShown = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.refreshState();
                }
            }, 100);
        }
    }

    /**
     * The base class handles the response first. Then each code's status field decides success (0)
     * or an error toast.
     */
    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        JSONObject reader = response.getJson();
        switch (requestCode) {
            case 111:
                // Only the front comment, and only while it has no id, gets the id returned by the
                // server. That is the comment added locally when sending.
                if (reader.optInt(StringDecryptor.decrypt("")) == 0) {
                    if (currentDynamic.getComments().size() > 0) {
                        if (currentDynamic.getComments().get(0).getId() == null) {
                            currentDynamic.getComments().get(0)
                                    .setId(reader.optLong(StringDecryptor.decrypt("")));
                        }
                    }
                    showToast(StringDecryptor.decrypt(""));
                } else {
                    showToast(reader.optString(StringDecryptor.decrypt("")));
                }
                break;

            case 112:
                if (reader.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));

                    if (currentDynamic.getComments().size() > 0) {
                        if (currentDynamic.getComments().get(0).getId() == null) {
                            currentDynamic.getComments().get(0)
                                    .setId(reader.optLong(StringDecryptor.decrypt("")));
                        }
                    }
                } else {
                    showToast(reader.optString(StringDecryptor.decrypt("")));
                }
                break;

            // The answer to the 601 query. It also closes the progress dialog opened there.
            case 114:
                dismissDialog();
                if (reader.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                } else {
                    showToast(reader.optString(StringDecryptor.decrypt("")));
                }
                break;
            // On success, currentDynamic is removed from the list.
            case 115:
                dismissDialog();
                if (reader.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    adapter.pageList.removeItem(currentDynamic);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(reader.optString(StringDecryptor.decrypt("")));
                }

                break;
            default:
                break;
        }
    }

    /**
     * The scroll runs 400 ms later, after the 100 ms keyboard step that showKeyboard posts. For
     * example, list height 800 and offset 300 puts the row's top at 500 px.
     */
    private void scrollToReply() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int listViewHeight = listView.getHeight();
                Logger.log(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + listViewHeight + StringDecryptor.decrypt("")
                                + replyOffset);
                listView.setSelectionFromTop(replyPosition,
                        listViewHeight - replyOffset);
            }
        }, 400);

    }

    /**
     * The publish control is hidden at once. The keyboard is forced open 100 ms later, and only
     * then is keyboardShown set.
     */
    private void showKeyboard() {
        activity.hidePublish();
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = getActivity()
                        .getSystemService(InputMethodManager.class);
                imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
                keyboardShown = true;
            }
        }, 100);
    }

    @Override
    public int getListViewId() {
        return R.id.dynamic_lv;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.dynamic_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_dynamic_fragment;
    }

    /**
     * Shows the empty view with a message when the loaded page list has no items, and hides it
     * otherwise.
     */
    @Override
    public void onAfterLoad() {
        dismissDialog();
        if (getAdapter().getPageList().getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(StringDecryptor.decrypt(""));
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * A startKey equal to the decrypted value asks for the first page with a null key. Any other
     * key is passed on as given.
     */
    @Override
    public RequestData createRequest(String startKey) {
        return startKey.equals(StringDecryptor.decrypt("")) ? RequestFactory.buildDynamicListRequest(null,
                userId) : RequestFactory.buildDynamicListRequest(startKey,
                userId);
    }

    /**
     * Keeps the parsed page in the pageList field and also returns it.
     */
    @Override
    public PageList<Dynamic> parsePage(ApiResponse response) {
        pageList = ResponseParser
                .parseDynamicPage2(response.getJson());
        return pageList;
    }

    /**
     * Newlines become spaces, then each match of the decrypted pattern becomes a space.
     */
    protected String filterComment(String comment) {
        comment = comment.replace('\n', ' ');
        comment = comment.replaceAll(StringDecryptor.decrypt(""), " ");

        return comment;
    }

    /**
     * If the list is already at the top, it starts a refresh. Otherwise it stops any fling and
     * jumps to row 0. It does nothing while the adapter or list is missing.
     */
    public void scrollToTop() {
        if (adapter != null && listView != null) {
            if (listView.getFirstVisiblePosition() == 0) {
                listView.startRefresh();
            } else {
                AppUtils2.stopListFling(listView);
                listView.setSelection(0);
            }
        }

    }

}
