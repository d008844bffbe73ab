/*
 * Shows the dynamics posted under one topic, page by page, and handles praising, commenting,
 * replying, deleting one's own comment, reporting and opening a dynamic. Rows built by
 * DynamicAdapter send message codes to the private Handler. The handler updates the local list at
 * once, opens the comment box or a dialog, and sends the matching RequestFactory request; replies
 * return to onResponse keyed by request code. The comment box keeps state between calls: a 510 or
 * 511 message sets replyComment, replyPosition, replyOffset and currentDynamic, and sendComment
 * reads them later. The host activity must be a DynamicTopicActivity, because onAttach casts it.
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
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.pagelist.BaseListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 一个话题下的动态(分页)：与个人动态列表相同的评论、点赞、举报，发布按钮在话题页
 */
@SuppressLint("ValidFragment")
public class DynamicTopicFragment extends BaseListFragment<Dynamic> {
	/**
	 * The topic whose dynamics are listed, sent with every page request. It stays 0 when the
	 * no-argument constructor is used.
	 */
	private long topicId;

	private DynamicTopicActivity activity;
	private EditText commentEdit;
	private LinearLayout commentLayout;
	private RelativeLayout coverLayout;
	/**
	 * Set only after showKeyboard's delayed task runs. The global-layout listener and
	 * hideCommentBox act only while this is true.
	 */
	private boolean keyboardShown;
	/**
	 * List-view position of the row being commented on, taken from arg1. The page-list item for
	 * that row is at replyPosition - 1.
	 */
	private int replyPosition;
	/**
	 * Pixels from the row's top to the bottom of the tapped control, plus the comment line height
	 * for replies. scrollToReply uses it to place the row.
	 */
	private int replyOffset;
	private DynamicComment replyComment;
	private DynamicComment clickedComment;
	/**
	 * Page-list index of the dynamic whose comment is being deleted. Unlike replyPosition, it is
	 * taken from arg1 without a one-position shift.
	 */
	private int deletePosition;
	private ConfirmDialog confirmDialog;
	/**
	 * The dynamic that comments are sent to and that reply 111/112 updates. Both 510/511 and 601
	 * (report) overwrite it.
	 */
	private Dynamic currentDynamic;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 510 opens the box for a new comment and 511 opens it for a reply to the
				// DynamicComment in obj. Both carry the list position in arg1 and the control's
				// bottom within the row in arg2.
				case 510:
				case 511:
					replyComment = msg.what == 511 ? (DynamicComment) msg.obj : null;
					commentLayout.setVisibility(View.VISIBLE);
					coverLayout.setVisibility(View.VISIBLE);
					commentEdit.setFocusable(true);
					commentEdit.requestFocus();
					// For a reply, the hint wraps the replied-to user's nickname between two
					// decrypted strings.
					commentEdit.setHint(replyComment == null ? StringDecryptor.decrypt("")
							: StringDecryptor.decrypt("") + replyComment.getNickname() + StringDecryptor.decrypt(""));
					showKeyboard();
					replyPosition = msg.arg1;
					replyOffset = msg.arg2;
					// The compound assignment truncates the float dimension into the int field.
					// For example, an offset of 120 plus a dimension of 48.5 gives 168.
					if (replyComment != null) {
						// 加上评论框的高度
						replyOffset += getResources().getDimension(R.dimen.commentLy_height);
					}
					// DynamicViewHolder sends its row position plus one in arg1, so subtracting
					// one recovers the page-list index of the dynamic being commented on.
					currentDynamic = adapter.pageList.getItem(replyPosition - 1);
					scrollToReply();
					break;
				// 512 asks for confirmation before deleting the user's own comment. The dialog is
				// created once and reused, and a 512 that arrives while it is showing is ignored.
				case 512:
					clickedComment = (DynamicComment) msg.obj;
					deletePosition = msg.arg1;
					if (confirmDialog == null) {
						confirmDialog = new ConfirmDialog(getActivity(), R.style.Dialog);
					}
					if (!confirmDialog.isShowing()) {
						confirmDialog.setMessage(StringDecryptor.decrypt(""));
						confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
							@Override
							public void onConfirm() {
								// The delete request is sent and the comment is removed locally in
								// the same step, without waiting for reply 333. onResponse has no
								// case for 333.
								RequestFactory.buildDeleteCommentRequest(clickedComment.getId()).send(self(), 333);
								Dynamic dynamic = adapter.pageList.getItem(deletePosition);
								dynamic.setCommentCount(dynamic.getCommentCount() - 1);
								dynamic.getComments().remove(clickedComment);
								adapter.notifyDataSetChanged();
							}
						});
						confirmDialog.show();
					}
					break;
				// 600 toggles praise locally first, changing the flag, the count and the avatar
				// list, then sends the request. obj is the page-list index, boxed as Integer by
				// the row.
				case 600:
					final Dynamic dynamic = adapter.pageList.getItem((Integer) msg.obj);
					if (dynamic.isPraised()) {
						dynamic.setPraised(false);
						dynamic.setPraiseCount(dynamic.getPraiseCount() - 1);
						// Walking backward means removing index k never shifts an index still to
						// be visited. Every entry with the current user's id is removed, not just
						// the first.
						for (int k = dynamic.getPraiseUsers().size() - 1; k >= 0; k--) {
							if (dynamic.getPraiseUsers().get(k).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
								dynamic.getPraiseUsers().remove(k);
							}
						}
					} else {
						dynamic.setPraised(true);
						dynamic.setPraiseCount(dynamic.getPraiseCount() + 1);
						User user = new User();
						user.setUserId(MyApplication.getCurrentUserId());
						user.setNickname(MyApplication.currentUser.getNickname());
						user.setAvatar(MyApplication.currentUser.getAvatar());
						// The current user is inserted at index 0, so the new avatar appears first
						// in the row.
						dynamic.getPraiseUsers().add(0, user);
					}
					adapter.notifyDataSetChanged();
					// The task runs 100 ms later and reads isPraised at that moment. It sends 0
					// when the dynamic is now praised and 1 when it is now not.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							RequestFactory.buildPraiseRequest(dynamic.getId(), dynamic.isPraised() ? 0 : 1).send(self(), 113);
						}
					}, 100);
					break;
				// 601 reports the Dynamic in obj. The progress dialog stays up until the base
				// class or reply 114 dismisses it.
				case 601:
					currentDynamic = (Dynamic) msg.obj;
					showProgressDialog(null);
					RequestFactory.buildIdQueryRequest(currentDynamic.getId()).send(self(), 114);
					break;
				// 411 opens the detail screen with a one-element list holding the tapped dynamic.
				// Passing the list as Serializable needs Dynamic and its contents to be
				// serializable.
				case 411:
					int position = (Integer) msg.obj;
					List<Dynamic> list = new ArrayList<Dynamic>();
					list.add(adapter.pageList.getItem(position));
					Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
					intent.putExtra(StringDecryptor.decrypt(""), (Serializable) list);
					startActivity(intent);
					break;
				// 513 comes from a non-member trying to comment on someone else's dynamic. The
				// toast text depends on isPresentMode.
				case 513:
					showToast(MyApplication.userDataConfig.isPresentMode() ? StringDecryptor.decrypt("")
							: StringDecryptor.decrypt(""));
					break;
				// 412 comes from any row action tried while no user is logged in.
				case 412:
					showToast(StringDecryptor.decrypt(""));
					break;
				default:
					break;
			}
		}
	};

	public DynamicTopicFragment() {
	}

	public DynamicTopicFragment(long topicId) {
		this.topicId = topicId;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so the adapter already exists when the list is set
		// up. It starts with an empty page list and this fragment's handler, so its rows can send
		// messages here.
		adapter = new DynamicAdapter(getActivity(), handler, new PageList<Dynamic>(), null);
		adapterPreset = true;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException for any other host. The activity is needed for scrollListener,
		// refreshState and hidePublish.
		this.activity = (DynamicTopicActivity) activity;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base method runs first; the code below then uses rootView and listView.
		super.onCreateView(inflater, container, savedInstanceState);
		listView.setOnMyScrollListener(activity.scrollListener);
		((DynamicAdapter) adapter).setListView(listView);

		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentEdit = (EditText) rootView.findViewById(R.id.editText);
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);
		// Touching the cover over the list closes the comment box. Returning true consumes the
		// touch, so the list beneath does not scroll or click.
		coverLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideCommentBox();
				return true;
			}
		});
		((Button) rootView.findViewById(R.id.dynamic_frament_send_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Newlines become spaces and the ends are trimmed, so text made only of whitespace
				// arrives empty and sendComment rejects it.
				sendComment(commentEdit.getText().toString().replace('\n', ' ').trim());
			}
		});

		// 软键盘收起时关闭评论框
		final View rootLayout = rootView.findViewById(R.id.rl);
		// Detects the keyboard closing by comparing the root view's height with the visible frame.
		// For example, a 1920 px root with an 1880 px frame differs by 40, which is under 100, so
		// the box closes. With the keyboard up, a 1100 px frame differs by 820, so the box stays
		// open.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (keyboardShown) {
					Rect r = new Rect();
					rootLayout.getWindowVisibleDisplayFrame(r);
					if (rootLayout.getRootView().getHeight() - (r.bottom - r.top) < 100) {
						commentLayout.setVisibility(View.GONE);
						coverLayout.setVisibility(View.GONE);
						keyboardShown = false;
						activity.refreshState();
					}
				}
			}
		});
		return rootView;
	}

	/**
	 * Rejects empty text, then sends request 111 for a new comment or 112 for a reply. The comment
	 * is added locally before any reply arrives.
	 */
	private void sendComment(String text) {
		if (text.equals("")) {
			showToast(StringDecryptor.decrypt(""));
			return;
		}
		String replyUserId = replyComment == null ? null : replyComment.getUserId();
		// Needs a prior 510 or 511 message to have set currentDynamic; otherwise this throws
		// NullPointerException.
		RequestFactory.buildCommentRequest(currentDynamic.getId(), text, replyUserId).send(self(), replyComment == null ? 111 : 112);

		// 本地添加评论
		DynamicComment comment = new DynamicComment();
		comment.setContent(text);
		comment.setNickname(MyApplication.currentUser.getNickname());
		comment.setUserId("" + MyApplication.currentUser.getUserId());
		if (replyComment != null) {
			comment.setReplyUserId(replyUserId);
			comment.setReplyNickname(replyComment.getNickname());
		}
		currentDynamic.getComments().add(0, comment);
		currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
		adapter.notifyDataSetChanged();
		hideCommentBox();
		// The field is cleared only after a comment is sent; an empty-text rejection returns early
		// and leaves it as typed.
		commentEdit.setText("");
	}

	/**
	 * 插入刚发布成功的动态
	 */
	public void bindViews() {
		// MyApplication.selectedDynamic holds a just-published dynamic. It is inserted at the top
		// and then cleared, so a later call does not insert it twice.
		if (MyApplication.selectedDynamic != null && adapter.pageList != null) {
			adapter.pageList.getItems().add(0, MyApplication.selectedDynamic);
			adapter.notifyDataSetChanged();
			MyApplication.selectedDynamic = null;
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 详情页里改过的点赞、评论，删除的动态
		if (MyApplication.dynamicCache != null) {
			// For each cached dynamic, the first row with the same id takes the cached praise and
			// comment state. Cached ids that match no row are skipped.
			Iterator<Long> iterator = MyApplication.dynamicCache.keySet().iterator();
			while (iterator.hasNext()) {
				Dynamic cached = MyApplication.dynamicCache.get(iterator.next());
				for (int i = 0; i < adapter.pageList.getItemCount(); i++) {
					Dynamic dynamic = adapter.pageList.getItem(i);
					if (dynamic.getId().longValue() == cached.getId().longValue()) {
						dynamic.setPraiseCount(cached.getPraiseCount());
						dynamic.setPraiseUsers(cached.getPraiseUsers());
						dynamic.setPraised(cached.isPraised());
						dynamic.setCommentCount(cached.getCommentCount());
						dynamic.setComments(cached.getComments());
						break;
					}
				}
			}
		}
		// Removes only the first row whose id matches MyApplication.currentDynamic. The global
		// field is not cleared here.
		if (MyApplication.currentDynamic != null) {
			for (int i = 0; i < adapter.pageList.getItemCount(); i++) {
				if (adapter.pageList.getItem(i).getId().longValue() == MyApplication.currentDynamic.getId().longValue()) {
					adapter.pageList.removeItemAt(i);
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing unless keyboardShown is set. The host's refreshState runs 100 ms later rather
	 * than immediately.
	 */
	public void hideCommentBox() {
		if (keyboardShown) {
			commentLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = getActivity().getSystemService(InputMethodManager.class);
			// toggleSoftInput flips the keyboard state rather than only hiding it, which is why
			// the call sits behind the keyboardShown check.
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

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);
		JSONObject reader = response.getJson();
		switch (requestCode) {
			case 111:
			case 112:
				// An int status field of zero counts as success. On failure, the server's message
				// text is shown instead.
				if (reader.optInt(StringDecryptor.decrypt("")) == 0) {
					// Only index 0 is checked. That is where sendComment put the new comment
					// without an id, and the id from the reply is filled in there.
					if (currentDynamic.getComments().size() > 0 && currentDynamic.getComments().get(0).getId() == null) {
						currentDynamic.getComments().get(0).setId(reader.optLong(StringDecryptor.decrypt("")));
					}
					showToast(StringDecryptor.decrypt(""));
				} else {
					showToast(reader.optString(StringDecryptor.decrypt("")));
				}
				break;
			// Reply to a report: closes the progress dialog opened by 601 and shows either a
			// success text or the server's message.
			case 114:
				dismissDialog();
				showToast(reader.optInt(StringDecryptor.decrypt("")) == 0 ? StringDecryptor.decrypt("")
						: reader.optString(StringDecryptor.decrypt("")));
				break;
			default:
				break;
		}
	}

	/**
	 * After 400 ms, the row's top is placed at the list height minus replyOffset, which puts the
	 * tapped control's bottom at the list's bottom edge. For example, a 900 px list with offset
	 * 168 puts the row top at 732. For replies, the added comment line height lifts the control
	 * further.
	 */
	private void scrollToReply() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setSelectionFromTop(replyPosition, listView.getHeight() - replyOffset);
			}
		}, 400);
	}

	/**
	 * The publish button is hidden at once. The keyboard request and keyboardShown follow 100 ms
	 * later, and the layout listener ignores changes until then.
	 */
	private void showKeyboard() {
		activity.hidePublish();
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = getActivity().getSystemService(InputMethodManager.class);
				imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				keyboardShown = true;
			}
		}, 100);
	}

	/**
	 * If the first item is already visible, this starts a refresh. Otherwise it stops any fling
	 * before jumping to position 0, so a running fling cannot move the list after the jump.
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

	@Override
	public void onAfterLoad() {
		// Also closes any progress dialog left open, then shows the empty view only if no dynamics
		// are loaded.
		dismissDialog();
		emptyView.setVisibility(adapter.getPageList().getItemCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public RequestData createRequest(String startKey) {
		// A start key equal to the decrypted constant becomes null. The topic id goes with every
		// page request.
		return RequestFactory.buildTextIdAltRequest(startKey.equals(StringDecryptor.decrypt("")) ? null : startKey, topicId);
	}

	@Override
	public PageList<Dynamic> parsePage(ApiResponse response) {
		return ResponseParser.parseDynamicPage2(response.getJson());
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
}
