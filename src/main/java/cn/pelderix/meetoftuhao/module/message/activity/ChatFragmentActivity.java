/*
 * Runs a one-to-one chat screen. It hosts a MessageFragment for the conversation and drives a
 * bottom bar that shows one of several panels: plain input, VIP prompt, gift prompt, quick reply,
 * question options, accept gift, free chat, reply or agree to a date, a temporary prompt, or a
 * cover. onCreate and onNewIntent read the target from the intent Uri, may ask the server for a
 * refresh, and mount the fragment. onResume, the refresh response and several other paths call
 * onStartTalking, which posts message 11 to the handler; there the cached MessageExtra type and
 * the ImMessageHelper cache map pick a state for switchState. Network calls go through
 * RequestFactory with request codes that onResponse dispatches on, and most successful responses
 * write back into the ImMessageHelper cache and switch state again.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.callback.ChatCallback;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.CallUtil;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.message.adapter.GiftGridAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.OptionAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.SelectablePresentAdapter;
import cn.pelderix.meetoftuhao.module.message.command.MessageLimiter;
import cn.pelderix.meetoftuhao.module.message.command.MessageRecallManager;
import cn.pelderix.meetoftuhao.module.message.fragment.MessageFragment;
import cn.pelderix.meetoftuhao.module.message.message.OptionsMessage;
import cn.pelderix.meetoftuhao.module.message.view.ReportDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinPrivacyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.chat.ChatNotifier;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.ImMessageHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.EventShortcuts;
import frame.listener.DebouncedClickListener;
import frame.d.request.ApiResponse;
import frame.cache.CacheUtil;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragmentActivity extends BaseActivity implements View.OnClickListener, ViewStub.OnInflateListener,
        AdapterView.OnItemClickListener, ChatCallback, MessageFragment.OnFragmentListener {
    private RelativeLayout quickReplyLayout;
    /**
     * Result of checkChatFlag on the latest cached or server status. In case 11, a true value (or
     * a free-chat target) lets isPromptNeeded send the bar straight to the normal state.
     */
    private boolean chatFlag;
    private Greet greet;
    private RelativeLayout commonBottomLayout;
    private LinearLayout replyDatePromptLayout, agreeDatePromptLayout, freeChatLayout, giftPromptLayout, buyVipPromptLayout, tempPromptLayout;
    private TextView giftPromptText, buyVipPromptText, replyDatePromptText, agreeDatePromptText, freeChatText, tempPromptText;
    private PopupWindow presentsPopup;
    private ViewStub optionGroupStub, giftViewStub, acceptGiftStub;
    private RelativeLayout sayHelloLayout;
    private RelativeLayout dateOperationLayout;
    private RelativeLayout acceptGiftMainLayout;
    private Button acceptGiftCancelButton;
    private Button acceptGiftButton;
    private SimpleDraweeView acceptGiftImage;
    private TextView acceptGiftCoinText;
    private TextView acceptGiftNameText;
    private TextView acceptGiftDescText;
    private RelativeLayout optionGroupLayout;
    private LinearLayoutForListView optionListView;
    private TextView optionHelloText;
    /**
     * Each flag is set once in onInflate, when its ViewStub has been inflated. A ViewStub can be
     * inflated only once, so after that the code toggles visibility through the stub instead of
     * calling inflate again.
     */
    private boolean hasOptionGroup = false, hasGiftView = false, hasAcceptGift = false;
    private GiftGridAdapter giftAdapter;
    private TextView quickReplyText;
    /**
     * Per-target map from ImMessageHelper.loadCache. It is reloaded before most decisions because
     * requests and sends rewrite it. Case 11 and checkFreeChatStatus handle a null map; case 3 and
     * case 402 read it without checking.
     */
    private ConcurrentHashMap<String, Object> cacheMap;
    private SelectablePresentAdapter presentAdapter;
    private Present selectedPresent;
    /**
     * Height of the presents popup, measured once in showPresentsPopup. Zero means it has not been
     * measured yet.
     */
    private int popupHeight;
    private Goods goods;
    /**
     * Set by handler case 12 to true only when the balance covers the selected goods price. The
     * give button reads it to choose between sending the gift and opening recharge.
     */
    private boolean canGive;
    /**
     * Set in handler case 3 when that case sends a chat-reply request. The 200/300 response
     * consumes it and shows the VIP prompt, so case 3 does not switch state itself while the
     * request is pending.
     */
    private boolean waitingFlag;
    /**
     * Raised by the free-chat tap and cleared by the next successful 200/300 response. That
     * response then adds one to the free-chat used count, so each tap is counted once.
     */
    private boolean pendingFreeChat;
    private HorizontalListView giftListView;
    private TextView rechargeHintText;
    private TextView balanceText;
    private Button giveGiftButton, cancelGiftButton;
    private MessageExtra messageExtra;
    /**
     * CacheUtil key of the current MessageExtra. It is set from the obj of handler message 11 and
     * used to save or remove that extra after sends and the 202 response.
     */
    private String conversationKey;
    /**
     * Set by handler case 12 to one of two StringDecryptor constants, depending on which price the
     * goods uses. The give button compares against it to pick the analytics event and the price
     * type sent with the gift.
     */
    String priceState = "";
    /**
     * Peer id read from the intent Uri query. Many preference keys and every request in this class
     * include it.
     */
    public String targetId;
    private String title;
    private User user;
    private RelativeLayout voiceButtonLayout;
    private RelativeLayout giftButtonLayout, replyButtonLayout;
    private LinearLayout tipsLayout;
    private ImageView tipsCloseImage;
    private LinearLayout bottomMenuLayout;
    private TextView nameText;
    private LinearLayout backLayout;
    private RelativeLayout bottomCoverLayout;
    private ImageView moreImage;
    /**
     * While true, onResume calls onStartTalking itself. onCreate and onNewIntent clear it when
     * they send the refresh request, because the 100 response calls onStartTalking in that case.
     * onPause sets it back.
     */
    private boolean firstLoad = true;
    private MessageFragment chatFragment = null;
    private RongExtension extension;
    private CacheUtil<MessageExtra> messageExtraCache;
    // 底部栏状态
    private int stateCover = 0;
    /**
     * These values also appear as bare literals in switchState, applyLayoutState, applyReplyState
     * and applyBottomState. Renumbering one here means changing those case labels too.
     */
    private int stateNormal = 1;
    private int stateGiftPrompt = 2;
    private int stateBuyVip = 3;
    private int stateQuickReply = 4;
    private int stateOptions = 5;
    private int stateAcceptGift = 6;
    private int stateFreeChat = 7;
    private int stateReplyDate = 8;
    private int stateAgreeDate = 9;
    private int stateTempPrompt = 10;
    /**
     * Created during activity construction without a Looper argument, so it runs on the main
     * thread and every case may touch views. Code 3 comes from the temp-prompt send, 10 from an
     * option tap, 11 from onStartTalking, and 12 from gift selection or refreshGoodsPrice.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Fallback balance in case 12 when the user's longitude value is null.
            double price = 0.0;
            switch (msg.what) {
                // Follows the temp-prompt tap, which passes this handler and the code 3 to
                // ImMessageHelper.sendTextMessage. It stores the extra's check code, then either
                // requests a chat reply or picks normal versus VIP from the cached status.
                case 3: {
                    waitingFlag = false;
                    cacheMap = ImMessageHelper.loadCache(targetId);
                    String status = (String) cacheMap.get(StringDecryptor.decrypt(""));
                    ImMessageHelper.saveCacheText(targetId, null, messageExtra.getCheckCode() + "", true);
                    // When this holds, the status is overwritten, a type-1 chat reply goes out
                    // under code 200, and waitingFlag is raised so the response picks the bar
                    // state instead of this case.
                    if (!TextUtils.equals(status, StringDecryptor.decrypt("")) || !TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                        ImMessageHelper.saveCacheText(targetId, StringDecryptor.decrypt(""), null, null);
                        waitingFlag = true;
                        requestChatReply(1, 200, null, true);
                    }

                    // Only decides here when no reply request was sent above. Normal requires
                    // either the VIP flag with one status or another status alone; anything else
                    // shows the default VIP prompt.
                    if (!waitingFlag) {
                        if ((MyApplication.isVip() && TextUtils.equals(status, StringDecryptor.decrypt("")))
                                || (TextUtils.equals(status, StringDecryptor.decrypt("")))) {
                            switchState(stateNormal, null);
                        } else {
                            switchState(stateBuyVip, MyApplication.userDataConfig.getDefaultVipPrompt());
                        }
                    }
                    break;
                }
                // An answer chosen from the option group, posted by the single-option label or by
                // OptionAdapter, which receives this handler. The text is sent with send type 1,
                // so onSendFinished case 1 updates the cache and the bar afterwards.
                case 10: {
                    QuestionOption question = (QuestionOption) msg.obj;
                    sendTextMessage(question.getContent(), messageExtra.getContent(), 1);
                    ImMessageHelper.applyPendingNotice(targetId);
                    // Only extras with source 1 also report the answer to the server. That request
                    // uses code 102, whose response only logs on success or shows a toast on
                    // failure.
                    if (messageExtra.getSource() == 1) {
                        RequestFactory.buildTextIdIntRequest(targetId, question.getId(), messageExtra.getQuestionGroupId())
                                .execute(self(), 102, StringDecryptor.decrypt(""));
                        EventShortcuts.trackEvent09();
                    }
                    break;
                }
                // Main decision point for the bottom bar. msg.obj is the conversation key passed
                // to onStartTalking and may be empty. The cached status, dated flag, reply type
                // and last type, together with the cached MessageExtra type, pick one switchState
                // call.
                case 11: {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + targetId);
                    conversationKey = (String) msg.obj;
                    Logger.log(StringDecryptor.decrypt("") + targetId + StringDecryptor.decrypt(""), "" + conversationKey);

                    cacheMap = ImMessageHelper.loadCache(targetId);
                    // Keeps later lookups working when loadCache returns null: they read null
                    // values instead of throwing.
                    if (cacheMap == null) {
                        cacheMap = new ConcurrentHashMap<String, Object>();
                    }
                    String status = (String) cacheMap.get(StringDecryptor.decrypt(""));
                    Boolean dated = (Boolean) cacheMap.get(StringDecryptor.decrypt(""));
                    String replyType = (String) cacheMap.get(StringDecryptor.decrypt(""));
                    String lastType = (String) cacheMap.get(StringDecryptor.decrypt(""));
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + status + StringDecryptor.decrypt("") + dated
                            + StringDecryptor.decrypt("") + replyType + StringDecryptor.decrypt("") + lastType);

                    chatFlag = checkChatFlag(status);
                    if (messageExtraCache == null) {
                        messageExtraCache = new CacheUtil<MessageExtra>();
                    }
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + conversationKey);
                    // The extra is null when nothing is cached under this key. That is also the
                    // state after the 202 response removes it, so re-evaluating after an accept or
                    // cancel falls into the no-extra branch below.
                    messageExtra = messageExtraCache.read(conversationKey);
                    String msgType = null;
                    if (messageExtra != null) {
                        msgType = messageExtra.getType();
                    }

                    // An open chat or a free-chat target skips all prompts when isPromptNeeded
                    // agrees. The break then ends the case before any type-specific branch runs.
                    if (chatFlag || MessageLimiter.isFreeChat(targetId)) {
                        if (isPromptNeeded(messageExtra, msgType)) {
                            switchState(stateNormal, null);
                            break;
                        }
                    }

                    // No cached extra, so the choice rests on the cache map alone. The dated path
                    // checks status, then reply type, then last type. The undated path checks
                    // status and the VIP flag.
                    if (messageExtra == null) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        if (dated != null && dated) {
                            if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                                // When the reply type matches neither constant, no state is
                                // switched and the bar keeps its previous panel, because the break
                                // below still runs.
                                if (TextUtils.equals(replyType, StringDecryptor.decrypt(""))) {
                                    switchState(stateGiftPrompt, MyApplication.userDataConfig.getGiftPrompt());
                                } else if (TextUtils.equals(replyType, StringDecryptor.decrypt(""))) {
                                    if (MyApplication.isVip()) {
                                        switchState(stateNormal, null);
                                    } else {
                                        switchState(stateBuyVip, MyApplication.userDataConfig.getVipPrompt());
                                    }
                                }
                                break;
                            }
                            if (!TextUtils.isEmpty(lastType) && TextUtils.equals(lastType, StringDecryptor.decrypt(""))) {
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                switchState(stateGiftPrompt, MyApplication.userDataConfig.getGiftPrompt());
                                break;
                            }
                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            if (MyApplication.isVip() || TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                                switchState(stateNormal, null);
                            } else {
                                switchState(stateBuyVip, MyApplication.userDataConfig.getVipPrompt());
                            }
                            break;
                        }
                        if (TextUtils.equals(status, StringDecryptor.decrypt("")) || (MyApplication.isVip() && TextUtils.equals(status, StringDecryptor.decrypt("")))) {
                            switchState(stateNormal, null);
                        } else {
                            switchState(stateBuyVip, MyApplication.userDataConfig.getVipPrompt());
                        }
                        break;
                    } else if (messageExtra != null && TextUtils.equals(msgType, StringDecryptor.decrypt(""))) {
                        JSONObject msg1;
                        try {
                            msg1 = new JSONObject(messageExtra.getContent());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg1 = null;
                        }
                        String expiredId1 = (msg1 != null && !TextUtils.isEmpty(msg1.optString(StringDecryptor.decrypt(""))))
                                ? msg1.optString(StringDecryptor.decrypt("")) : StringDecryptor.decrypt("");
                        ImMessageHelper.saveCacheFields(targetId, null, expiredId1, false, null, null, null, null, null);

                        // Pending options win over everything. Otherwise VIP users get normal
                        // input, and non-VIP users get the cover when the cached idle flag is
                        // true, else the VIP prompt.
                        if (messageExtra.getOptions() != null) {
                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            switchState(stateOptions, null);
                        } else if (MyApplication.isVip()) {
                            switchState(stateNormal, null);
                        } else {
                            Boolean isIdle = (Boolean) cacheMap.get(StringDecryptor.decrypt(""));
                            if (isIdle != null && isIdle) {
                                switchState(stateCover, null);
                            } else {
                                switchState(stateBuyVip, MyApplication.userDataConfig.getVipPrompt());
                            }
                        }
                    } else if (messageExtra != null && TextUtils.equals(msgType, StringDecryptor.decrypt(""))) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + messageExtra.getContent());
                        String eid;
                        // eid comes from the lover id only when both content and lover id are
                        // present. Otherwise it is the fallback constant, which the branch below
                        // compares against.
                        if (messageExtra.getContent() != null && messageExtra.getLoverId() != null) {
                            eid = "" + messageExtra.getLoverId().intValue();
                        } else {
                            eid = StringDecryptor.decrypt("");
                        }
                        if (MyApplication.isVip()) {
                            ImMessageHelper.saveCacheFields(targetId, StringDecryptor.decrypt(""), eid, true, null, null, null, null, null);
                            switchState(stateNormal, null);
                        } else if (TextUtils.equals(eid, StringDecryptor.decrypt(""))) {
                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            requestMessageLimit(Integer.parseInt(eid));
                        } else {
                            ImMessageHelper.saveCacheFields(targetId, StringDecryptor.decrypt(""), eid, true, null, null, null, null, null);
                            requestChatReply(1, 200, null, true);
                            switchState(stateBuyVip, MyApplication.userDataConfig.getVipPrompt());
                        }
                    } else if (messageExtra != null && TextUtils.equals(msgType, StringDecryptor.decrypt(""))) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        // The state for this type waits for the 204 response, which compares the
                        // order end time with the extra's send time.
                        checkDateExpired();
                    } else if (messageExtra != null && TextUtils.equals(msgType, StringDecryptor.decrypt(""))) {
                        // When the status differs from this constant it is rewritten and a chat
                        // reply is requested. The same status test, with VIP as an exception, then
                        // picks the date VIP prompt or normal.
                        if (!TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                            ImMessageHelper.saveCacheFlags(targetId, StringDecryptor.decrypt(""), null, true, null);
                            requestChatReply(1, 200, null, true);
                        }
                        if (!TextUtils.equals(status, StringDecryptor.decrypt("")) && !MyApplication.isVip()) {
                            switchState(stateBuyVip, MyApplication.userDataConfig.getDateVipPrompt());
                        } else {
                            switchState(stateNormal, null);
                        }
                    } else if (messageExtra != null && TextUtils.equals(msgType, StringDecryptor.decrypt(""))) {
                        // Idle and heartfull flags come from the cache. Idle is checked first. If
                        // neither flag is set, no state change happens for this type.
                        Boolean isIdle = (Boolean) cacheMap.get(StringDecryptor.decrypt(""));
                        Boolean heartfull = (Boolean) cacheMap.get(StringDecryptor.decrypt(""));
                        if (isIdle != null && isIdle) {
                            if ((MyApplication.isVip() && TextUtils.equals(status, StringDecryptor.decrypt("")))
                                    || TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                                switchState(stateNormal, null);
                            } else {
                                switchState(stateBuyVip, MyApplication.userDataConfig.getDateVipPrompt());
                            }
                        } else if (heartfull != null && !heartfull) {
                            if ((TextUtils.equals(status, StringDecryptor.decrypt("")))
                                    || (MyApplication.isVip() && TextUtils.equals(status, StringDecryptor.decrypt("")))
                                    || MyApplication.isPrivileged()) {
                                switchState(stateNormal, null);
                            } else {
                                switchState(stateBuyVip, MyApplication.userDataConfig.getVipPrompt());
                            }
                        } else if (heartfull != null && heartfull) {
                            switchState(stateAgreeDate, MyApplication.userDataConfig.getAgreeDatePrompt());
                        }
                    } else if (messageExtra != null && TextUtils.equals(msgType, StringDecryptor.decrypt(""))) {
                        StringDecryptor.decrypt("");
                    } else if (messageExtra != null && TextUtils.equals(msgType, StringDecryptor.decrypt(""))) {
                        Boolean isIdle = (Boolean) cacheMap.get(StringDecryptor.decrypt(""));
                        String orderExpire = (String) cacheMap.get(StringDecryptor.decrypt(""));
                        String orderId = messageExtra.getOrderId() != 0L ? "" + messageExtra.getOrderId() : null;
                        if (TextUtils.equals(orderExpire, orderId)) {
                            if (isIdle != null && isIdle) {
                                if ((MyApplication.isVip() && TextUtils.equals(status, StringDecryptor.decrypt("")))
                                        || TextUtils.equals(status, StringDecryptor.decrypt(""))
                                        || MyApplication.isPrivileged()) {
                                    switchState(stateNormal, null);
                                } else {
                                    switchState(stateBuyVip, MyApplication.userDataConfig.getDateVipPrompt());
                                }
                            } else {
                                switchState(stateReplyDate, MyApplication.userDataConfig.getReplyDatePrompt());
                            }
                        } else {
                            ImMessageHelper.saveCacheFlags(targetId, null, false, false, orderId);
                            switchState(stateReplyDate, MyApplication.userDataConfig.getReplyDatePrompt());
                        }
                    } else if (messageExtra != null && TextUtils.equals(msgType, StringDecryptor.decrypt(""))) {
                        // Temp-prompt type, keyed by check code in the same way as the order
                        // branch above. For example, a cached "7" with an extra check code 7
                        // matches. A mismatch saves the new code and shows the temp prompt again.
                        Boolean isIdle = (Boolean) cacheMap.get(StringDecryptor.decrypt(""));
                        String checkCode = (String) cacheMap.get(StringDecryptor.decrypt(""));
                        if (TextUtils.equals(checkCode, "" + messageExtra.getCheckCode())) {
                            if (isIdle != null && isIdle) {
                                if ((MyApplication.isVip() && TextUtils.equals(status, StringDecryptor.decrypt("")))
                                        || (TextUtils.equals(status, StringDecryptor.decrypt("")))) {
                                    switchState(stateNormal, null);
                                } else {
                                    switchState(stateBuyVip, MyApplication.userDataConfig.getDefaultVipPrompt());
                                }
                            } else {
                                switchState(stateTempPrompt, MyApplication.userDataConfig.getTempPrompt());
                            }
                        } else {
                            ImMessageHelper.saveCacheText(targetId, StringDecryptor.decrypt(""), "" + messageExtra.getCheckCode(), false);
                            switchState(stateTempPrompt, MyApplication.userDataConfig.getTempPrompt());
                        }
                    } else if (messageExtra != null && TextUtils.equals(msgType, StringDecryptor.decrypt(""))) {
                        if (!TextUtils.equals(status, StringDecryptor.decrypt("")) || !TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                            ImMessageHelper.saveCacheFlags(targetId, StringDecryptor.decrypt(""), null, null, null);
                            requestChatReply(1, 200, null, true);
                        }
                        if ((MyApplication.isVip() && TextUtils.equals(status, StringDecryptor.decrypt("")))
                                || TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                            switchState(stateNormal, null);
                        } else {
                            switchState(stateBuyVip, MyApplication.userDataConfig.getDefaultVipPrompt());
                        }
                    }

                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    break;
                }
                // Goods picked from the gift panel. A nonzero diamond price prices the gift in
                // diamonds against the user's latitude value; otherwise it uses the point price
                // against the longitude value, with null balances read as 0.0. For example, a
                // diamond price 5.0 against a balance 3.0 compares greater than zero, so the
                // recharge hint shows and canGive becomes false.
                case 12: {
                    goods = (Goods) msg.obj;
                    String price1;
                    if (isPositive(goods.getDiamondPrice(), goods.getPointPrice())) {
                        priceState = StringDecryptor.decrypt("");
                        price1 = AppUtils2.formatNumber(MyApplication.currentUser.getLatitude() == null ? 0.0
                                : MyApplication.currentUser.getLatitude().doubleValue()) + StringDecryptor.decrypt("");
                        if (Double.compare(goods.getDiamondPrice(), MyApplication.currentUser
                                .getLatitude() == null ? 0.0 : MyApplication.currentUser
                                .getLatitude().doubleValue()) > 0) {
                            rechargeHintText.setVisibility(View.VISIBLE);
                            giveGiftButton.setTag(StringDecryptor.decrypt(""));
                            giveGiftButton.setText(StringDecryptor.decrypt(""));
                            canGive = false;
                        } else {
                            rechargeHintText.setVisibility(View.GONE);
                            giveGiftButton.setTag(StringDecryptor.decrypt(""));
                            giveGiftButton.setText(StringDecryptor.decrypt(""));
                            canGive = true;
                        }
                    } else {
                        priceState = StringDecryptor.decrypt("");
                        price1 = AppUtils2.formatNumber(MyApplication.currentUser.getLongitude() == null ? price
                                : MyApplication.currentUser.getLongitude().doubleValue()) + StringDecryptor.decrypt("");
                        if (Double.compare(goods.getPointPrice(), MyApplication.currentUser
                                .getLongitude() != null ? MyApplication.currentUser
                                .getLongitude().doubleValue() : price) > 0) {
                            rechargeHintText.setVisibility(View.VISIBLE);
                            canGive = false;
                            giveGiftButton.setText(StringDecryptor.decrypt(""));
                            giveGiftButton.setTag(StringDecryptor.decrypt(""));
                        } else {
                            rechargeHintText.setVisibility(View.GONE);
                            giveGiftButton.setTag(StringDecryptor.decrypt(""));
                            giveGiftButton.setText(StringDecryptor.decrypt(""));
                            canGive = true;
                        }
                    }
                    // The label shows the formatted balance of whichever currency was chosen
                    // above, not the gift price.
                    balanceText.setText(StringDecryptor.decrypt("") + price1);
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Set by the 501 response: 1 when presents are offered, 0 when they are not.
     */
    private int presentStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. bindViews must run before readIntentParams, because that method
        // touches views. targetId must be set before updateBottomState, needsRefresh and
        // initChatFragment, because all three use it.
        super.onCreate(savedInstanceState);
        AnalyticsTracker.reportPageThirtyOne();
        setContentView(R.layout.activity_test2_fragment);
        bindViews();
        readIntentParams();
        updateBottomState();

        // A refresh sends request 100 and clears firstLoad, so onResume does not also call
        // onStartTalking. The 100 response calls it instead.
        if (needsRefresh()) {
            firstLoad = false;
            showLoadingDialog(null);
            requestChatReply(-1, 100, null, false);
        }
        initChatFragment();
        checkPendingExtra();
    }

    /**
     * Reads the conversation id stored in preferences for this user and target, and loads its
     * MessageExtra. For four extra types that have not yet been notified, it marks the target
     * notified, reports analytics by source, and saves the extra with its notified flag set, so
     * reopening the chat does not report it again.
     */
    private void checkPendingExtra() {
        if (!MessageLimiter.isFreeChat(targetId)) {
            EventShortcuts.trackEvent06();
        }
        String cacheKey = StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId;
        String conversationId = PrefsHelper.getString(cacheKey);
        CacheUtil<MessageExtra> cache = new CacheUtil<MessageExtra>();
        MessageExtra extra = cache.read(conversationId);
        if (extra != null && !extra.isNotified()) {
            if (TextUtils.equals(extra.getType(), StringDecryptor.decrypt("")) ||
                    TextUtils.equals(extra.getType(), StringDecryptor.decrypt("")) ||
                    TextUtils.equals(extra.getType(), StringDecryptor.decrypt("")) ||
                    TextUtils.equals(extra.getType(), StringDecryptor.decrypt(""))) {
                ImMessageHelper.markNotified(targetId);
                if (TextUtils.equals(extra.getType(), StringDecryptor.decrypt(""))) {
                    if (extra.getSource() == 1) {
                        EventShortcuts.trackEvent08();
                    } else if (extra.getSource() == 2) {
                        EventShortcuts.trackEvent15();
                    }
                } else if (TextUtils.equals(extra.getType(), StringDecryptor.decrypt(""))) {
                    if (extra.getSource() == 1) {
                        EventShortcuts.trackEvent11();
                    } else if (extra.getSource() == 2) {
                        EventShortcuts.trackEvent15();
                    }
                }
                extra.setNotified(true);
                CacheUtil.save(conversationId, extra);
            }
        }
    }

    /**
     * Returns true when the extra is null or its type equals none of the five compared constants.
     * If the type matches any of them, the result is false and case 11 goes on to the
     * type-specific branches.
     */
    protected boolean isPromptNeeded(MessageExtra messageExtra, String msgType) {
        boolean result = messageExtra == null || !TextUtils.equals(msgType, StringDecryptor.decrypt(""));
        result = messageExtra != null && TextUtils.equals(msgType, StringDecryptor.decrypt("")) ? false : result;
        result = messageExtra != null && TextUtils.equals(msgType, StringDecryptor.decrypt("")) ? false : result;
        result = messageExtra != null && TextUtils.equals(msgType, StringDecryptor.decrypt("")) ? false : result;
        return messageExtra == null || !TextUtils.equals(msgType, StringDecryptor.decrypt("")) ? result : false;
    }

    /**
     * Reuses one MessageFragment and clears its adapter before rebinding, so a new intent does not
     * show the old list. The conversation type comes from the intent Uri's last path segment,
     * which must name a ConversationType constant because valueOf throws otherwise; without a Uri
     * it defaults to PRIVATE. commitAllowingStateLoss lets the replace run even after the state
     * has been saved.
     */
    private void initChatFragment() {
        if (chatFragment == null) {
            chatFragment = new MessageFragment();
            chatFragment.setListener(this);
        }
        Conversation.ConversationType type = getIntent().getData() != null ?
                Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US)) :
                Conversation.ConversationType.PRIVATE;
        if (chatFragment.getMessageAdapter() != null) {

            chatFragment.getMessageAdapter().clear();

            chatFragment.getMessageAdapter().notifyDataSetChanged();
        }
        Uri uri = Uri.parse(StringDecryptor.decrypt("") + getApplicationInfo().packageName).buildUpon()
                .appendPath(StringDecryptor.decrypt("")).appendPath(type.getName().toLowerCase())
                .appendQueryParameter(StringDecryptor.decrypt(""), targetId)
                .appendQueryParameter(StringDecryptor.decrypt(""), nameText.toString()).build();
        chatFragment.setUri(uri);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.conversation_layout, chatFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Shows a loading dialog and sends request 204. Its response decides between the accept-gift
     * state and the VIP or normal states.
     */
    protected void checkDateExpired() {
        showLoadingDialog(null);
        RequestFactory.buildEmptyRequestK().execute(self(), 204);
    }

    @Override
    protected void onResume() {
        // Registers this activity with ChatNotifier, so chat events reach it only between onResume
        // and onPause.
        super.onResume();
        ChatNotifier.getInstance().setCallback(this);
        MobclickAgent.b(this);
        MobclickAgent.onEvent(this, StringDecryptor.decrypt(""));
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + targetId);
        // An inflated gift panel gets its balance and price check recomputed, since the balance
        // may have changed while another screen was open.
        if (hasGiftView) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            refreshGoodsPrice();
        }
        // Re-evaluates the bar on every resume unless onCreate or onNewIntent already sent a
        // refresh whose response does this.
        if (firstLoad) {
            String cacheKey = StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId;
            String conversationKey = PrefsHelper.getString(cacheKey);
            onStartTalking(conversationKey);
        }
        // Covers returning from a purchase: a visible VIP prompt combined with a user who is now
        // VIP triggers a reply request, a cache update and normal input.
        if (buyVipPromptLayout.getVisibility() == View.VISIBLE && MyApplication.isVip()) {
            requestChatReply(1, 200, null, true);
            ImMessageHelper.saveCacheFields(targetId, StringDecryptor.decrypt(""), null, null, null, null, null, null, null);
            switchState(stateNormal, null);
        }
        loadDraftMessage();
        MessageRecallManager.refresh(targetId);
    }

    // 重新发送上次未成功发送或撤回的消息
    @Override
    public void loadDraftMessage() {
        String msgContent = PrefsHelper.getString(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId().longValue() + targetId);
        if (!TextUtils.isEmpty(msgContent)) {
            String[] array = msgContent.split(StringDecryptor.decrypt(""));
            sendDeletableMessage(array[0], array[1], array[2], array[3]);
        }
        String msgDelContent = PrefsHelper.getString(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId().longValue() + targetId);
        if (!TextUtils.isEmpty(msgDelContent)) {
            String[] items = msgDelContent.split(StringDecryptor.decrypt(""));
            requestRecallMessage(items[0], items[1], 300);
        }
    }

    /**
     * Deletes the local copy of the failed message first; an id that does not parse is skipped. On
     * success the stored record is cleared. On error the record is written again with the new
     * error id, so the next resume deletes that copy instead.
     */
    private void sendDeletableMessage(String content, String msgContent, final String click, String msgID) {
        try {
            int id = Integer.parseInt(msgID);
            RongIM.getInstance().deleteMessages(new int[]{id}, null);
        } catch (NumberFormatException e) {
        }
        TextMessage textMessage = TextMessage.obtain(content);
        if (!TextUtils.isEmpty(msgContent)) {
            textMessage.setExtra(msgContent);
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId + "", textMessage, null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer o) {
                        onSendSuccess(o);
                    }

                    public void onSendSuccess(Integer o) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        PrefsHelper.putString(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId().longValue() + targetId, null);
                    }

                    @Override
                    public void onError(Integer errorId, RongIMClient.ErrorCode arg1) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        String cacheKey = StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId().longValue() + targetId;
                        String cacheValue = content + StringDecryptor.decrypt("") + msgContent + StringDecryptor.decrypt("") + click
                                + StringDecryptor.decrypt("") + errorId;
                        PrefsHelper.putString(cacheKey, cacheValue);
                    }
                }, null);
    }

    /**
     * The targetId parameter here is a message id and shadows the field; the request itself uses
     * this.targetId. A message id that does not parse drops the request without notice.
     */
    private void requestRecallMessage(String targetId, String dicardContent, int requestCode) {
        try {
            int id = Integer.parseInt(targetId);
            RequestFactory.buildTextIntTextRequest(this.targetId, id, dicardContent).execute(this, requestCode);
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void onRequestFailed(int requestCode) {
        // Recall requests (code 300) fail silently. Every other code gets the base class's failure
        // handling.
        if (requestCode != 300) {
            super.onRequestFailed(requestCode);
        }
    }

    /**
     * Posts the current goods to handler case 12, which recomputes the balance label, recharge
     * hint and canGive.
     */
    private void refreshGoodsPrice() {
        handler.obtainMessage(12, goods).sendToTarget();
    }

    /**
     * With a Uri, the title and targetId come from its query, and the title is saved to
     * preferences. Without one, the title is read back from preferences and targetId keeps its
     * previous value. The tips banner appears only while a boolean preference still has its
     * default of true, and that preference is cleared right away, so the banner shows once.
     */
    private void readIntentParams() {
        title = "";

        if (getIntent().getData() != null) {
            title = getIntent().getData().getQueryParameter(StringDecryptor.decrypt(""));
            targetId = getIntent().getData().getQueryParameter(StringDecryptor.decrypt(""));
            MyApplication.pendingAction = targetId;

            nameText.setText(title);
            PrefsHelper.putString(StringDecryptor.decrypt(""), title);
        } else {
            title = PrefsHelper.getString(StringDecryptor.decrypt(""));
            if (title == null) {
                title = "";
            }
        }

        if (MessageLimiter.canReport(targetId)) {
            moreImage.setVisibility(View.VISIBLE);
            if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""), true)) {
                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                tipsLayout.setVisibility(View.VISIBLE);
            }
        }

        // Voice needs the privileged flag, calling enabled, and a target that is not free chat.
        // Gift needs the privileged flag, review mode off, and a target that is not free chat.
        voiceButtonLayout.setVisibility(MyApplication.isPrivileged() && CallUtil.isCallEnabled() && !MessageLimiter.isFreeChat(targetId) ? View.VISIBLE : View.GONE);
        giftButtonLayout.setVisibility(MyApplication.isPrivileged() && !MyApplication.isReviewMode() && !MessageLimiter.isFreeChat(targetId) ? View.VISIBLE : View.GONE);
        replyButtonLayout.setVisibility(TextUtils.equals(targetId, StringDecryptor.decrypt("")) ? View.VISIBLE : View.GONE);
    }

    /**
     * Gives the bar a first state before any cached data is read: free-chat targets and VIP users
     * get normal input, and everyone else gets the default VIP prompt.
     */
    private void updateBottomState() {
        if (MessageLimiter.isFreeChat(targetId) || MyApplication.isVip()) {
            switchState(stateNormal, null);
        } else {
            switchState(stateBuyVip, MyApplication.userDataConfig.getDefaultVipPrompt());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which readIntentParams and
        // initChatFragment both read. checkPendingExtra does not run again on this path.
        setIntent(intent);
        readIntentParams();
        if (needsRefresh()) {
            firstLoad = false;
            showLoadingDialog(null);
            requestChatReply(-1, 100, null, false);
        }
        initChatFragment();
    }

    /**
     * Both stored dates are millisecond strings, so the current-date preference must parse as a
     * long once a last date exists. An empty last date, or a last date before the current one,
     * stores the current date and refreshes; an equal or later date does not. The date result is
     * kept only when the cached status equals one constant; otherwise the method returns true.
     */
    private boolean needsRefresh() {
        String cacheKey = StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId;
        String lastChatDate = PrefsHelper.getString(cacheKey);
        String currentDate = PrefsHelper.getString(StringDecryptor.decrypt(""));
        boolean needsRefresh = true;
        if (TextUtils.isEmpty(lastChatDate)) {
            PrefsHelper.putString(cacheKey, currentDate);
            needsRefresh = true;
        } else {
            Date last = new Date(Long.parseLong(lastChatDate));
            Date current = new Date(Long.parseLong(currentDate));
            int compareResult = AppUtils2.compareDates(last, current);
            if (compareResult != 0) {
                if (compareResult < 0) {
                    PrefsHelper.putString(cacheKey, currentDate);
                    needsRefresh = true;
                } else {
                    needsRefresh = false;
                }
            } else {
                needsRefresh = false;
            }
        }

        ConcurrentHashMap<String, Object> cacheMap = ImMessageHelper.loadCache(targetId);
        if (cacheMap != null) {
            String status = (String) cacheMap.get(StringDecryptor.decrypt(""));
            if ((TextUtils.equals(StringDecryptor.decrypt(""), status))) {
                return needsRefresh;
            }
        }
        needsRefresh = true;
        return needsRefresh;
    }

    /**
     * Hides the input extension before every switch; only the normal case in applyLayoutState
     * shows it again. Once the reply is unlocked, cover and VIP requests are turned into normal
     * input after handleUnlock runs. States 2, 4, 5 and 6 use the greeting container, 8 and 9 the
     * date container, and the rest the common container.
     */
    private void switchState(int newState, String text) {
        if (extension != null) {
            extension.setVisibility(View.INVISIBLE);
        }
        if ((newState == stateCover || newState == stateBuyVip) && MessageLimiter.isReplyUnlocked(targetId)) {
            MessageLimiter.handleUnlock(this);
            newState = stateNormal;
        }
        showStateText(newState, text);

        // 2、4、5、6 使用打招呼栏，8、9 使用约会栏，其余使用普通栏
        if (newState == 2 || newState == 4 || newState == 5 || newState == 6) {
            commonBottomLayout.setVisibility(View.GONE);
            dateOperationLayout.setVisibility(View.GONE);
            sayHelloLayout.setVisibility(View.VISIBLE);
            applyBottomState(newState);
        } else if (newState == 8 || newState == 9) {
            commonBottomLayout.setVisibility(View.GONE);
            sayHelloLayout.setVisibility(View.GONE);
            dateOperationLayout.setVisibility(View.VISIBLE);
            applyReplyState(newState);
        } else {
            dateOperationLayout.setVisibility(View.GONE);
            sayHelloLayout.setVisibility(View.GONE);
            commonBottomLayout.setVisibility(View.VISIBLE);
            applyLayoutState(newState);
        }
    }

    /**
     * Routes the prompt text to the label of the chosen state. Empty text keeps whatever that
     * label showed before.
     */
    private void showStateText(int newState, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (newState == stateGiftPrompt) {
            giftPromptText.setText(text);
        } else if (newState == stateBuyVip) {
            buyVipPromptText.setText(text);
        } else if (newState == stateReplyDate) {
            replyDatePromptText.setText(text);
        } else if (newState == stateAgreeDate) {
            agreeDatePromptText.setText(text);
        } else if (newState == stateTempPrompt) {
            tempPromptText.setText(text);
        }
    }

    /**
     * Handles the states that live in the common container. States 0, 1, 3, 7 and 10 each hide the
     * others' panels. In state 3 the VIP prompt's visibility is left to checkDailyLimit.
     */
    private void applyLayoutState(int newState) {
        switch (newState) {
            case 0:
                quickReplyLayout.setVisibility(View.GONE);
                // Setting GONE on a ViewStub that has not been inflated only hides the stub and
                // does not inflate it. Once inflated, the stub passes the visibility to the
                // inflated view.
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.GONE);
                bottomCoverLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                bottomCoverLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.GONE);
                if (hasAcceptGift) {
                    acceptGiftStub.setVisibility(View.GONE);
                }
                if (hasGiftView) {
                    giftViewStub.setVisibility(View.GONE);
                }
                if (extension != null) {
                    extension.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                bottomCoverLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.GONE);
                // May switch state again from inside this switch, to normal or free chat,
                // depending on the daily free-chat limit.
                checkDailyLimit();
                if (hasGiftView) {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    giftViewStub.setVisibility(View.GONE);
                }
                break;
            case 7:
                bottomCoverLayout.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.VISIBLE);
                tempPromptLayout.setVisibility(View.GONE);
                // Shows the remaining free chats as limit minus used. For example, a limit of 3
                // with 1 used shows 2.
                freeChatText.setText(StringDecryptor.decrypt("") + (MyApplication.userDataConfig.getFreeChatLimit()
                        - MyApplication.userDataConfig.getFreeChatUsed()) + StringDecryptor.decrypt(""));
                break;
            case 10:
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                bottomCoverLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * State 8 shows the reply-to-date prompt and state 9 the agree-to-date prompt, each hiding the
     * other.
     */
    private void applyReplyState(int newState) {
        switch (newState) {
            case 8:
                agreeDatePromptLayout.setVisibility(View.GONE);
                replyDatePromptLayout.setVisibility(View.VISIBLE);
                break;
            case 9:
                replyDatePromptLayout.setVisibility(View.GONE);
                agreeDatePromptLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void applyBottomState(int newState) {
        switch (newState) {
            // The gift prompt shows only when its config flag is 1. Otherwise checkFreeChatStatus
            // switches again, to normal or the VIP prompt.
            case 2:
                bottomCoverLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                if (hasGiftView) {
                    giftViewStub.setVisibility(View.GONE);
                }
                if (MyApplication.userDataConfig.getGiftPromptFlag() == 1) {
                    giftPromptLayout.setVisibility(View.VISIBLE);
                } else {
                    checkFreeChatStatus();
                }
                break;
            case 4:
                bottomCoverLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.VISIBLE);
                if (hasGiftView) {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    giftViewStub.setVisibility(View.GONE);
                }
                break;
            case 5:
                bottomCoverLayout.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                // Setting VISIBLE on a ViewStub that has not been inflated would inflate it
                // without the option setup. Before the first inflation, showOptionGroup inflates
                // the stub and fills it instead.
                if (hasOptionGroup) {
                    optionGroupStub.setVisibility(View.VISIBLE);
                } else {
                    showOptionGroup(messageExtra);
                }
                break;
            case 6:
                bottomCoverLayout.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                if (hasOptionGroup) {
                    optionGroupStub.setVisibility(View.GONE);
                }
                // A panel that is already inflated is refilled only when both the current goods
                // and the extra's goods exist. The first display goes through showAcceptGift,
                // which inflates the stub and binds its buttons.
                if (hasAcceptGift) {
                    if (goods != null && messageExtra.getGoods() != null) {
                        fillAcceptGift(messageExtra.getGiftDesc());
                    }
                    acceptGiftStub.setVisibility(View.VISIBLE);
                } else {
                    showAcceptGift(messageExtra);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the cache and picks normal or the VIP prompt by status, the VIP flag, or the
     * privileged flag. With a null cache no state is switched.
     */
    private void checkFreeChatStatus() {
        cacheMap = ImMessageHelper.loadCache(targetId);
        if (cacheMap != null) {
            String status = (String) cacheMap.get(StringDecryptor.decrypt(""));
            if ((MyApplication.isVip() && TextUtils.equals(status, StringDecryptor.decrypt("")))
                    || (TextUtils.equals(status, StringDecryptor.decrypt("")) || MyApplication.isPrivileged())) {
                switchState(stateNormal, null);
            } else {
                switchState(stateBuyVip, MyApplication.userDataConfig.getVipPrompt());
            }
        }
    }

    /**
     * A limit of -1 means unlimited and gives normal input. When used has reached the limit, the
     * VIP prompt shows, the free-chat panel hides, and a page report is sent. Otherwise the
     * free-chat state shows the remaining count.
     */
    private void checkDailyLimit() {
        if (MyApplication.userDataConfig.getFreeChatLimit() == -1) {
            switchState(stateNormal, null);
        } else if (MyApplication.userDataConfig.getFreeChatUsed() >= MyApplication.userDataConfig.getFreeChatLimit()) {
            AnalyticsTracker.reportPageThirtyTwo();
            buyVipPromptLayout.setVisibility(View.VISIBLE);
            freeChatLayout.setVisibility(View.GONE);
        } else {
            switchState(stateFreeChat, null);
        }
    }

    /**
     * The message type comes from the cache and falls back to a constant when empty. It stays null
     * when the cache itself is null. The response arrives as code 101.
     */
    private void requestMessageLimit(int requestCode) {
        String msgType = null;
        showLoadingDialog(null);
        cacheMap = ImMessageHelper.loadCache(targetId);
        if (cacheMap != null) {
            msgType = (String) cacheMap.get(StringDecryptor.decrypt(""));
            if (TextUtils.isEmpty(msgType)) {
                msgType = StringDecryptor.decrypt("");
            }
        }
        RequestFactory.buildTextTextIntRequest(targetId, msgType, requestCode)
                .execute(self(), 101, StringDecryptor.decrypt(""));
    }

    /**
     * Sends true from the accept button and false from the cancel button. The 202 response updates
     * the balances and re-evaluates the bar with the extra removed.
     */
    private void requestGoodsAccept(Goods goods, boolean selectedPrice) {
        showLoadingDialog(StringDecryptor.decrypt(""));
        RequestFactory.buildLongBoolRequest(goods.getId(), selectedPrice)
                .execute(self(), 202, StringDecryptor.decrypt(""));
    }

    private void requestGoodsList() {
        showLoadingDialog(StringDecryptor.decrypt(""));
        // targetId must parse as a long here. The response arrives as code 201 and fills or
        // inflates the gift panel.
        RequestFactory.buildLongModeRequest(Long.parseLong(targetId))
                .execute(self(), 201, StringDecryptor.decrypt(""));
    }

    private void requestSendGift(int count, long id, int type, String ownerId, int reasonId) {
        showLoadingDialog(StringDecryptor.decrypt(""));
        // Sends the gift purchase. The 203 response sends the gift message only when it returns a
        // nonzero order id.
        RequestFactory.buildAmountRequest(id, type, reasonId, Long.parseLong(ownerId), count, 0L)
                .execute(self(), 203, StringDecryptor.decrypt(""));
    }

    /**
     * Type -1 is used for the refresh (code 100), 1 for ordinary replies, and 2 for free chat.
     * With isStoredAsPending and code 200, the type and msg are also saved to preferences; a null
     * msg is joined as the text "null". The 200/300 responses write null under a per-user,
     * per-target key.
     */
    private void requestChatReply(int type, int requestCode, String msg, boolean isStoredAsPending) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + targetId);
        showLoadingDialog(null);
        RequestFactory.buildTextIntTextRequest(targetId, type, msg).execute(this, requestCode);
        if (isStoredAsPending && requestCode == 200) {
            PrefsHelper.putString(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId().longValue() + targetId,
                    type + StringDecryptor.decrypt("") + msg);
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        JSONObject json = response.getJson();
        // Every case except 331, which reads its own nested fields, treats a code of 0 as success.
        // A nonzero code mostly shows the server's message as a toast.
        int code = json.optInt(StringDecryptor.decrypt(""));
        switch (requestCode) {
            case 100:
                dismissDialog();
                // The refresh result stores the server status and lover id in the cache, updates
                // chatFlag, then re-evaluates through onStartTalking with the stored conversation
                // id.
                if (code == 0) {
                    int loverId = json.optInt(StringDecryptor.decrypt(""));
                    String msgType = json.optString(StringDecryptor.decrypt(""));
                    ImMessageHelper.saveCacheFields(targetId, msgType, null, null, "" + loverId, null, null, null, null);
                    chatFlag = checkChatFlag(msgType);

                    String cacheKey = StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId;
                    String conversationKey = PrefsHelper.getString(cacheKey);
                    onStartTalking(conversationKey);
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 101:
                dismissDialog();
                if (code == 0) {
                    // A greeting with content becomes the quick-reply panel. An empty one falls
                    // back to normal input or the VIP prompt. Either way a reply request follows,
                    // and the lover id is cached, defaulting to a constant when absent.
                    greet = ResponseParser.parseGreet(response.getJson());
                    if (!TextUtils.isEmpty(greet.getContent())) {
                        quickReplyText.setText(greet.getContent());
                        switchState(stateQuickReply, null);
                    } else {
                        if (MyApplication.isVip()) {
                            switchState(stateNormal, null);
                        } else {
                            switchState(stateBuyVip, MyApplication.userDataConfig.getVipPrompt());
                            AnalyticsTracker.reportPageThree();
                        }
                    }
                    requestChatReply(1, 200, null, true);
                    String loverId = greet != null && greet.getLoverId() != null ? "" + greet.getLoverId().intValue() : StringDecryptor.decrypt("");
                    ImMessageHelper.saveCacheFields(targetId, StringDecryptor.decrypt(""), loverId, true, null, null, null, null, null);
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 102:
                if (code == 0) {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            // Only logs the value parsed from the response. This request is sent after a failed
            // voice-call request.
            case 110:
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    int min = ResponseParser.parseAgora2(response.getJson()).getValue();
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + min);
                }
                break;
            case 200:
            case 300:
                dismissDialog();
                // The stored record is cleared before the code is checked, so a failed request
                // also drops it.
                PrefsHelper.putString(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId().longValue() + targetId, null);
                if (code == 0) {
                    int loverId = json.optInt(StringDecryptor.decrypt(""));
                    String msgType = json.optString(StringDecryptor.decrypt(""));
                    chatFlag = checkChatFlag(msgType);
                    // A status that allows chatting gives normal input. Otherwise the VIP prompt
                    // appears only when waitingFlag was raised by handler case 3, and that flag is
                    // cleared here.
                    if ((MyApplication.isVip() && TextUtils.equals(msgType, StringDecryptor.decrypt("")))
                            || (TextUtils.equals(msgType, StringDecryptor.decrypt("")))) {
                        switchState(stateNormal, null);
                    } else {
                        if (waitingFlag) {
                            waitingFlag = false;
                            switchState(stateBuyVip, MyApplication.userDataConfig.getDefaultVipPrompt());
                        }
                    }
                    ImMessageHelper.saveCacheFields(targetId, msgType, null, null, "" + loverId, null, null, null, null);

                    if (pendingFreeChat) {
                        pendingFreeChat = false;
                        MyApplication.userDataConfig.setFreeChatUsed(MyApplication.userDataConfig.getFreeChatUsed() + 1);
                    }
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 201:
                dismissDialog();
                if (code == 0) {
                    ArrayList<Goods> goods2 = ResponseParser.parseGoodsList(json);
                    // Selects the first goods, hides the gift prompt, and either refills the
                    // inflated panel or inflates it. An empty list changes nothing.
                    if (goods2 != null && goods2.size() > 0) {
                        goods = goods2.get(0);
                        giftPromptLayout.setVisibility(View.GONE);
                        if (hasGiftView) {
                            giftAdapter.setGoods(goods2);
                            giftViewStub.setVisibility(View.VISIBLE);
                        } else {
                            showGiftPanel(goods2);
                        }
                    }
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 202:
                dismissDialog();

                if (code == 0) {
                    // Each field is applied only when the response carries it. Which time field is
                    // updated depends on the user's sex value, 0 or 1.
                    if (!json.isNull(StringDecryptor.decrypt(""))) {
                        MyApplication.currentUser.setHeight(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
                    }
                    if (!json.isNull(StringDecryptor.decrypt(""))) {
                        if (MyApplication.currentUser.getSex().intValue() == 0) {
                            MyApplication.currentUser.setLastActiveTime(Long.valueOf(json.optLong(StringDecryptor.decrypt(""))));
                        } else if (MyApplication.currentUser.getSex().intValue() == 1) {
                            MyApplication.currentUser.setOnlineTime(Long.valueOf(json.optLong(StringDecryptor.decrypt(""))));
                        }
                    }
                    MyApplication.saveUserData();
                    // This uses the field conversationKey, because the local of the same name is
                    // declared three lines later. Removing the extra makes the following
                    // onStartTalking take case 11's no-extra branch.
                    CacheUtil.remove(conversationKey);
                    ImMessageHelper.saveCacheFields(targetId, null, null, false, null, null, null, null, null);
                    String cacheKey = StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId;
                    String conversationKey = PrefsHelper.getString(cacheKey);
                    onStartTalking(conversationKey);
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 203:
                dismissDialog();
                if (code == 0) {

                    AnalyticsTracker.reportPageTen();

                    if (!json.isNull(StringDecryptor.decrypt(""))) {
                        int height = json.optInt(StringDecryptor.decrypt(""));
                        MyApplication.currentUser.setHeight(Integer.valueOf(height));
                    }
                    // An order id of 0 means none was returned, and then no gift message is sent.
                    long giftOrderId = 0L;
                    if (!json.isNull(StringDecryptor.decrypt(""))) {
                        giftOrderId = json.optLong(StringDecryptor.decrypt(""));
                    }
                    if (!json.isNull(StringDecryptor.decrypt(""))) {
                        goods.setPurchaseId(json.optLong(StringDecryptor.decrypt("")));
                    }
                    if (giftOrderId != 0L) {
                        sendGiftMessage(goods, giftOrderId);
                    }
                    MyApplication.updateLocation(Double.valueOf(json.optDouble(StringDecryptor.decrypt(""))),
                            Double.valueOf(json.optDouble(StringDecryptor.decrypt(""))));
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 204:
                dismissDialog();
                if (code == 0) {
                    String orderEndTime = json.optString(StringDecryptor.decrypt(""));
                    // Reached only from case 11's date branch, so messageExtra is set. When the
                    // parsed end time is before the extra's send time, the accept-gift state shows
                    // and the rest is skipped.
                    long orderLastUpdate = messageExtra.getSendTime();
                    Date orderEndDate = AppUtils2.parseDate(orderEndTime, StringDecryptor.decrypt(""));
                    Date orderLastUpdateDate = new Date(orderLastUpdate);
                    if (messageExtra.getGoods() != null) {
                        goods = messageExtra.getGoods();
                    }
                    if (orderEndDate.before(orderLastUpdateDate)) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        switchState(stateAcceptGift, null);
                        break;
                    }
                    String status = (String) ImMessageHelper.loadCache(targetId).get(StringDecryptor.decrypt(""));
                    ImMessageHelper.saveCacheFields(targetId, null, null, false, null, null, null, null, null);
                    if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                        if (MyApplication.isVip()) {
                            switchState(stateNormal, null);
                        } else {
                            switchState(stateBuyVip, MyApplication.userDataConfig.getVipPrompt());
                        }
                    } else {
                        switchState(stateBuyVip, MyApplication.userDataConfig.getVipPrompt());
                    }
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 331:
                dismissDialog();
                JSONObject js = response.getJson();
                if (js.optInt(StringDecryptor.decrypt("")) == 0) {
                    // A nested field equal to 1 means the call may start. Equal temporary and real
                    // session ids end with a toast instead. Without a loaded User there is a toast
                    // and no call.
                    if (js.optInt(StringDecryptor.decrypt("")) == 1) {
                        EventShortcuts.trackEvent26();
                        Agora agora = ResponseParser.parseAgora(response.getJson());
                        String agoratempSes = agora.getTempSessionId();
                        String agoraSes = agora.getSessionId();
                        if (TextUtils.equals(agoratempSes, agoraSes)) {
                            showToast2(StringDecryptor.decrypt(""));
                            break;
                        }
                        if (user != null) {
                            // The extras passed here are the peer User, the call session, false,
                            // and the number 1002.
                            startActivityWithExtras(ChatSingleCallActivity.class,
                                    StringDecryptor.decrypt(""), user,
                                    StringDecryptor.decrypt(""), agora,
                                    StringDecryptor.decrypt(""), Boolean.valueOf(false),
                                    StringDecryptor.decrypt(""), Integer.valueOf(1002));
                        } else {
                            showToast2(StringDecryptor.decrypt(""));
                        }
                    } else {
                        EventShortcuts.trackEvent27();
                        String msg = json.optString(StringDecryptor.decrypt(""));
                        showToast2(TextUtils.isEmpty(msg) ? StringDecryptor.decrypt("") : msg);
                    }
                    if (!js.isNull(StringDecryptor.decrypt(""))) {
                        MyApplication.updateLocation(null, Double.valueOf(js.optDouble(StringDecryptor.decrypt(""))));
                    }
                } else {
                    // A failed call request shows a toast and sends request 110, whose response is
                    // only logged.
                    showToast2(StringDecryptor.decrypt(""));
                    RequestFactory.buildMixedRequest(2, 4, System.currentTimeMillis(), 0, 0)
                            .execute(self(), 110, StringDecryptor.decrypt(""));
                }
                break;
            case 401:
                dismissDialog();
                if (code == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                    // Records the order as replied in the cache. Non-VIP users have the reply-date
                    // count raised by one, which the reply-date tap later checks against the
                    // limit.
                    ImMessageHelper.saveCacheFlags(targetId, null, true, false, "" + messageExtra.getOrderId());
                    if (!MyApplication.isVip()) {
                        MyApplication.userDataConfig.setReplyDateUsed(MyApplication.userDataConfig.getReplyDateUsed() + 1);
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.userDataConfig.getReplyDateUsed());
                    }
                    cacheMap = ImMessageHelper.loadCache(targetId);
                    if (cacheMap != null) {
                        String status = (String) cacheMap.get(StringDecryptor.decrypt(""));
                        chatFlag = checkChatFlag(status);

                        if ((TextUtils.equals(status, StringDecryptor.decrypt("")))
                                || (MyApplication.isVip() && TextUtils.equals(status, StringDecryptor.decrypt("")))
                                || MyApplication.isPrivileged()) {
                            switchState(stateNormal, null);
                        } else {
                            switchState(stateBuyVip, MyApplication.userDataConfig.getDateVipPrompt());
                        }
                    }
                    // Builds a JSON text from the order id, a server-returned long and the user
                    // id, and sends it to the peer with send code 1 through ImMessageHelper using
                    // this handler.
                    String msg = JsonBuilder.buildTimedRequest(StringDecryptor.decrypt(""), messageExtra.getOrderId(),
                            json.optLong(StringDecryptor.decrypt("")), MyApplication.currentUser.getUserId().longValue(),
                            StringDecryptor.decrypt(""));
                    ImMessageHelper.sendTextMessage(StringDecryptor.decrypt(""), targetId, msg, handler, 1);
                    ImMessageHelper.applyPendingNotice(targetId);
                    if (messageExtra.getSource() == 1) {
                        EventShortcuts.trackEvent12();
                    }

                    // Clears an order-keyed preference only when it holds one constant value.
                    if (TextUtils.equals(PrefsHelper.getString(StringDecryptor.decrypt("") + messageExtra.getOrderId()), StringDecryptor.decrypt(""))) {
                        PrefsHelper.putString(StringDecryptor.decrypt("") + messageExtra.getOrderId(), null);
                    }
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 402:
                dismissDialog();
                if (code == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                    // The agree-date count is kept only when a limit exists; -1 means unlimited.
                    if (MyApplication.userDataConfig.getAgreeDateLimit() != -1) {
                        MyApplication.userDataConfig.setAgreeDateUsed(MyApplication.userDataConfig.getAgreeDateUsed() + 1);
                    }
                    cacheMap = ImMessageHelper.loadCache(targetId);
                    String status = (String) cacheMap.get(StringDecryptor.decrypt(""));
                    if (!TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                        ImMessageHelper.saveCacheFlags(targetId, StringDecryptor.decrypt(""), null, true, null);
                    } else {
                        ImMessageHelper.saveCacheFlags(targetId, null, null, true, null);
                    }
                    if (!TextUtils.equals(status, StringDecryptor.decrypt("")) && !MyApplication.isVip()) {
                        switchState(stateBuyVip, MyApplication.userDataConfig.getDateVipPrompt());
                    } else {
                        switchState(stateNormal, null);
                    }
                    String msg = JsonBuilder.buildPairRequest(StringDecryptor.decrypt(""), messageExtra.getOrderId(),
                            json.optLong(StringDecryptor.decrypt("")));
                    ImMessageHelper.sendTextMessage(StringDecryptor.decrypt(""), targetId, msg, handler, 2);
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 501:
                dismissDialog();
                if (code == 0) {
                    // A true flag means presents are offered: the popup is built and shown through
                    // showPresentsPopup, which now finds it non-null. Otherwise the gift button
                    // hides.
                    if (json.optBoolean(StringDecryptor.decrypt(""))) {
                        presentStatus = 1;
                        List<Present> presents = ResponseParser.parsePresentList(json);
                        if (presents != null && presents.size() > 0) {
                            showPresentsPanel(presents);
                            showPresentsPopup();
                        }
                    } else {
                        presentStatus = 0;
                        giftButtonLayout.setVisibility(View.GONE);
                    }
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 502:
                dismissDialog();
                if (code == 0) {
                    // The call message is sent only when the request succeeds. A failure clears
                    // the selection, so the next tap asks for a choice again.
                    if (selectedPresent != null) {
                        sendCallMessage(selectedPresent.getId(), selectedPresent.getName(), selectedPresent.getImage(),
                                selectedPresent.getCount(), selectedPresent.getPrice());
                    }
                    MyApplication.updateLocation(null, Double.valueOf(json.optDouble(StringDecryptor.decrypt(""))));
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                    selectedPresent = null;
                }
                break;
            case 601:
                dismissDialog();
                if (code == 0) {
                    // Saves the looked-up info to UserInfoDao and builds user the same way
                    // loadUserInfo does, so a later voice tap has a User to pass to the call
                    // screen.
                    UserInfo info = ResponseParser.parseUserInfo(json);
                    UserInfoDao.save(info);
                    user = new User();
                    user.setStatus(1);
                    user.setUserId(Long.valueOf(targetId));
                    user.setEmail(info.getName());
                    user.setSex(0);
                    user.setVipFlag(22);
                    user.setPassword(info.getPortraitUri().toString());
                    user.setJob(MyApplication.getSavedStringFour());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks in the memory cache, then the DAO. When both miss, it sends request 601, and user
     * stays null until that response arrives; the tap that triggered the lookup therefore goes on
     * without a User.
     */
    private void loadUserInfo() {
        UserInfo userInfo = MyApplication.userInfoCache.get(targetId);
        if (userInfo == null) {
            userInfo = UserInfoDao.findByUserId(targetId);
        }
        if (userInfo == null) {
            RequestFactory.buildTextLookupRequest(targetId).execute(self(), 601);
        } else if (userInfo != null) {
            user = new User();
            user.setStatus(1);
            user.setUserId(Long.valueOf(targetId));
            user.setEmail(userInfo.getName());
            user.setSex(0);
            user.setVipFlag(22);
            user.setPassword(userInfo.getPortraitUri().toString());
            user.setJob(MyApplication.getSavedStringFour());
        }
    }

    /**
     * True only when the status equals one constant.
     */
    private boolean checkChatFlag(String msgType) {
        return TextUtils.equals(msgType, StringDecryptor.decrypt(""));
    }

    /**
     * Finds the fixed views and wires click and inflate listeners. The inflate listeners let
     * onInflate raise the has-flags that later code checks before touching the inflated views.
     */
    private void bindViews() {
        tempPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_temp_prompt_ll);
        tempPromptText = (TextView) findViewById(R.id.yh_chat_temp_prompt_tx);
        commonBottomLayout = (RelativeLayout) findViewById(R.id.conversation_common_buttom_rl);

        replyDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_replydate_prompt_ll);
        replyDatePromptText = (TextView) findViewById(R.id.yh_chat_replydate_prompt_tx);
        sayHelloLayout = (RelativeLayout) findViewById(R.id.conversation_sayhello_buttom_rl);
        dateOperationLayout = (RelativeLayout) findViewById(R.id.conversation_dateOperation_buttom_rl);

        freeChatText = (TextView) findViewById(R.id.yh_chat_free_chat_promt_tx);
        agreeDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_agreedate_prompt_ll);
        agreeDatePromptText = (TextView) findViewById(R.id.yh_chat_agreedate_prompt_tx);

        freeChatLayout = (LinearLayout) findViewById(R.id.yh_chat_free_chat_ll);
        acceptGiftStub = (ViewStub) findViewById(R.id.yh_chat_accept_gift_viewstub);

        giftPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_gift_prompt_ll);
        giftPromptText = (TextView) findViewById(R.id.yh_chat_gift_prompt_tx);
        buyVipPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_buyvip_prompt_ll);
        buyVipPromptText = (TextView) findViewById(R.id.yh_chat_buyvip_prompt_tx);

        optionGroupStub = (ViewStub) findViewById(R.id.yh_chat_option_group_viewstub);
        giftViewStub = (ViewStub) findViewById(R.id.yh_chat_gift_viewstub);

        quickReplyLayout = (RelativeLayout) findViewById(R.id.yh_chat_quick_reply_rl);
        quickReplyText = (TextView) findViewById(R.id.yh_chat_quick_reply_content_tx);

        nameText = (TextView) findViewById(R.id.chat_name);
        backLayout = (LinearLayout) findViewById(R.id.yh_chat_back_ly);
        bottomCoverLayout = (RelativeLayout) findViewById(R.id.yh_chat_buttom_cover_rl);

        moreImage = (ImageView) findViewById(R.id.user_others_home_top_main_more_img_rl1);

        backLayout.setOnClickListener(this);
        bottomCoverLayout.setOnClickListener(this);
        quickReplyLayout.setOnClickListener(this);

        optionGroupStub.setOnInflateListener(this);
        buyVipPromptLayout.setOnClickListener(this);
        giftPromptLayout.setOnClickListener(this);
        giftViewStub.setOnInflateListener(this);
        acceptGiftStub.setOnInflateListener(this);
        freeChatLayout.setOnClickListener(this);

        replyDatePromptLayout.setOnClickListener(this);
        agreeDatePromptLayout.setOnClickListener(this);
        tempPromptLayout.setOnClickListener(this);
        moreImage.setOnClickListener(this);

        tipsLayout = (LinearLayout) findViewById(R.id.conversation_tips_ll);
        tipsCloseImage = (ImageView) findViewById(R.id.conversation_tips_close_iv);
        tipsCloseImage.setOnClickListener(this);

        bottomMenuLayout = (LinearLayout) findViewById(R.id.yh_conversation_bottom_menu_layout);
        voiceButtonLayout = (RelativeLayout) findViewById(R.id.yh_chat_bottom_voice_btn);
        giftButtonLayout = (RelativeLayout) findViewById(R.id.yh_chat_bottom_gift_btn);
        voiceButtonLayout.setOnClickListener(this);
        giftButtonLayout.setOnClickListener(this);
        replyButtonLayout = (RelativeLayout) findViewById(R.id.yh_chat_bottom_reply_btn);
        replyButtonLayout.setOnClickListener(this);
    }

    private void showAcceptGift(MessageExtra extra) {
        // The goods come from the extra before the stub is inflated, because fillAcceptGift reads
        // them. The stub can be inflated only once, and later displays go through
        // applyBottomState's has-flag path.
        goods = extra.getGoods();
        acceptGiftStub.inflate();
        acceptGiftMainLayout = (RelativeLayout) findViewById(R.id.conversation_accept_gift_main_rl);
        acceptGiftCancelButton = (Button) findViewById(R.id.jm_conversation_accept_gift_cacle_btn);
        acceptGiftButton = (Button) findViewById(R.id.jm_conversation_accept_gift_accept_btn);
        acceptGiftImage = (SimpleDraweeView) findViewById(R.id.jm_conversation_accept_gift_img);
        acceptGiftCoinText = (TextView) findViewById(R.id.jm_conversation_accept_gift_coin_num_tx);
        acceptGiftNameText = (TextView) findViewById(R.id.jm_conversation_accept_gift_name_tx);
        acceptGiftDescText = (TextView) findViewById(R.id.conversation_accept_gift_desc_tx);
        acceptGiftCancelButton.setOnClickListener(this);
        acceptGiftButton.setOnClickListener(this);
        acceptGiftMainLayout.setOnClickListener(this);

        String msg = extra != null ? extra.getGiftDesc() : "";
        fillAcceptGift(msg);
    }

    /**
     * A nonzero point price is shown as is. Otherwise the diamond price is multiplied by 100; for
     * example, 1.5 diamonds shows 150. The description label wraps msg between two constant
     * strings.
     */
    private void fillAcceptGift(final String msg) {
        acceptGiftImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(goods.getImage())));

        String priceLabel;
        double price;
        if (goods.getPointPrice() != 0.0) {
            priceLabel = StringDecryptor.decrypt("");
            price = goods.getPointPrice();
        } else {
            priceLabel = StringDecryptor.decrypt("");
            price = goods.getDiamondPrice() * 100.0;
        }
        acceptGiftNameText.setText(goods.getName());
        acceptGiftCoinText.setText(AppUtils2.formatNumber(price) + priceLabel);
        acceptGiftDescText.setText(StringDecryptor.decrypt("") + msg + StringDecryptor.decrypt(""));
    }

    private void showOptionGroup(final MessageExtra extra) {
        final List<QuestionOption> options = extra.getOptions();
        optionGroupStub.inflate();
        optionGroupLayout = (RelativeLayout) findViewById(R.id.jm_conversation_option_group_rl);
        optionGroupLayout.setOnClickListener(this);

        optionListView = (LinearLayoutForListView) findViewById(R.id.jm_conversation_option_llforlv);
        optionHelloText = (TextView) findViewById(R.id.jm_conversation_option_hello_content_tx);

        // A single option becomes a full-size label whose tap posts that option to handler case 10
        // through DebouncedClickListener. More than one option goes to OptionAdapter, which also
        // receives the handler.
        if (options.size() == 1) {
            optionHelloText.setText(options.get(0).getLabel());
            optionHelloText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            optionHelloText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            optionHelloText.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            optionHelloText.setLayoutParams(params2);
            optionHelloText.setBackgroundColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            optionHelloText.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(10, options.get(0)).sendToTarget();
                }
            }));
            optionListView.setVisibility(View.GONE);
        } else {
            // The greeting comes from the messageExtra field, while the options come from the
            // extra parameter.
            if (TextUtils.isEmpty(messageExtra.getGreeting())) {
                optionHelloText.setVisibility(View.GONE);
            } else {
                optionHelloText.setText(messageExtra.getGreeting());
            }
            OptionAdapter adapter = new OptionAdapter(this, handler, options);
            optionListView.setAdapter(adapter);
        }
    }

    private void showGiftPanel(ArrayList<Goods> goods) {
        giftViewStub.inflate();
        cancelGiftButton = (Button) findViewById(R.id.jm_conversation_gifts_cancle_btn);
        giveGiftButton = (Button) findViewById(R.id.jm_conversation_gifts_give_btn);
        rechargeHintText = (TextView) findViewById(R.id.jm_conversation_gifts_recharge_tx);
        balanceText = (TextView) findViewById(R.id.jm_conversation_gifts_balance_tx);
        giveGiftButton.setOnClickListener(this);
        cancelGiftButton.setOnClickListener(this);
        giftListView = (HorizontalListView) findViewById(R.id.jm_conversation_gifts_hlv);
        int height = MyApplication.deviceInfo.screenHeight;
        // The gift list takes a third of the screen height; for example, 1920 px gives 640 px.
        giftListView.getLayoutParams().height = height / 3;
        LinearLayout empty = (LinearLayout) findViewById(R.id.jm_conversation_gift_ll);
        giftAdapter = new GiftGridAdapter(this, handler, goods);
        giftListView.setAdapter(giftAdapter);
        // Prices the first goods right away, so the balance, hint and give button state match the
        // default selection.
        handler.obtainMessage(12, goods.get(0)).sendToTarget();
        empty.setOnClickListener(this);
    }

    private boolean isPositive(double price1, double price2) {
        // Only the first price decides: any nonzero diamond price picks the diamond branch in case
        // 12, and the second argument is ignored.
        return price1 != 0.0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_chat_back_ly:
                finish();
                break;
            case R.id.user_others_home_top_main_more_img_rl1:
                buildUserPopup().showAsDropDown(v, -AppUtils2.dpToPx(this, 65.0F), AppUtils2.dpToPx(this, 20.0F));
                break;
            case R.id.conversation_tips_close_iv:
                tipsLayout.setVisibility(View.GONE);
                break;
            // Block and report clicks come from the popup built by buildUserPopup, which forwards
            // its item views here so their ids match these cases.
            case R.id.user_othershome_pop_block_ll:
                if (isBlocked()) {
                    unblockUser();
                } else {
                    blockUser();
                }
                break;
            case R.id.user_othershome_pop_report_ll:
                showReportDialog();
                break;
            case R.id.yh_chat_bottom_voice_btn:
                // The lookup may finish later, through request 601, so this tap can go on with
                // user still null.
                if (user == null) {
                    loadUserInfo();
                }

                if (CallUtil.isCallEnabled()) {
                    // A longitude balance at or above the voice-call price opens the call dialog
                    // (style 1). Otherwise, depending on config, the user gets the recharge dialog
                    // (style 2), the VIP screen, or the quick-pay screen.
                    if (MyApplication.currentUser.getLongitude() >= MyApplication.userDataConfig.getVoiceCallPrice()) {
                        showPayDialog(1, 1);
                    } else {
                        EventShortcuts.trackEvent36();
                        if (MyApplication.isPrivileged() || MyApplication.userDataConfig == null) {
                            showPayDialog(2, 1);
                        } else if (((MyApplication.userDataConfig.getVipGuideMode() == 1 && PrefsHelper.getFlag(StringDecryptor.decrypt("")))
                                || MyApplication.userDataConfig.getVipGuideMode() == 2)) {
                            showToast2(StringDecryptor.decrypt(""));
                            startActivity2(VipActivity.class);
                        } else {
                            if (MyApplication.userDataConfig.getQuickPayFlag() == 1) {
                                startActivityWithExtra(QuickPayFcoinActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(1));
                            } else {
                                showPayDialog(2, 1);
                            }
                        }
                    }
                } else {
                    showToast2(StringDecryptor.decrypt(""));
                }
                break;
            case R.id.yh_chat_bottom_gift_btn:
                showPresentsPopup();
                break;
            case R.id.yh_chat_bottom_reply_btn:
                startActivityWithExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case R.id.jm_conversation_accept_gift_cacle_btn:
                requestGoodsAccept(goods, false);
                break;
            case R.id.jm_conversation_accept_gift_accept_btn:
                requestGoodsAccept(goods, true);
                break;
            case R.id.yh_chat_buyvip_prompt_ll:
                EventShortcuts.trackEvent17();
                Intent intent1 = new Intent(this, VipActivity.class);
                if (messageExtra != null) {
                    String systemType = messageExtra.getType();
                    if (TextUtils.equals(systemType, StringDecryptor.decrypt(""))) {
                        if (messageExtra.getSource() == 1) {
                            EventShortcuts.trackEvent10();
                        } else if (messageExtra.getSource() == 2) {
                            EventShortcuts.trackEvent16();
                        }
                    } else if (TextUtils.equals(systemType, StringDecryptor.decrypt(""))) {
                        if (messageExtra.getSource() == 1) {
                            EventShortcuts.trackEvent13();
                        } else if (messageExtra.getSource() == 2) {
                            EventShortcuts.trackEvent16();
                        }
                    }
                    // For two extra types, a boolean extra is added to the VIP intent. The caller
                    // class and targetId are always added.
                    if (TextUtils.equals(systemType, StringDecryptor.decrypt("")) || TextUtils.equals(systemType, StringDecryptor.decrypt(""))) {
                        AnalyticsTracker.reportPageFour();
                        intent1.putExtra(StringDecryptor.decrypt(""), true);
                    }
                }
                intent1.putExtra(StringDecryptor.decrypt(""), ChatFragmentActivity.class);
                intent1.putExtra(StringDecryptor.decrypt(""), targetId);
                startActivity(intent1);
                break;
            case R.id.yh_chat_free_chat_ll:
                // Marks the free chat so the 200 response counts it. This request is not stored as
                // pending.
                pendingFreeChat = true;
                requestChatReply(2, 200, StringDecryptor.decrypt(""), false);
                break;
            case R.id.yh_chat_temp_prompt_ll:
                String msg = JsonBuilder.buildSimpleRequest(StringDecryptor.decrypt(""));
                ImMessageHelper.sendTextMessage(StringDecryptor.decrypt(""), targetId, msg, handler, 3);
                break;
            case R.id.yh_chat_replydate_prompt_ll:
                AnalyticsTracker.reportChoiceTrackedAlt(2);
                // A limit of -1 means unlimited and sends the reply request right away. Otherwise
                // the used count is compared against the limit first, and reaching it opens the
                // VIP screen.
                if (MyApplication.userDataConfig.getReplyDateLimit() == -1) {
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildProfileRequest(Long.valueOf(messageExtra.getOrderId()), null, null, null, 0L, 0)
                            .execute(self(), 401, StringDecryptor.decrypt(""));
                } else {
                    if (MyApplication.userDataConfig.getReplyDateUsed() >= MyApplication.userDataConfig.getReplyDateLimit()) {
                        showToast2(StringDecryptor.decrypt(""));
                        startActivityWithExtras(VipActivity.class, StringDecryptor.decrypt(""), ChatFragmentActivity.class,
                                StringDecryptor.decrypt(""), targetId);
                    } else {
                        showLoadingDialog(StringDecryptor.decrypt(""));
                        RequestFactory.buildProfileRequest(Long.valueOf(messageExtra.getOrderId()), null, null, null, 0L, 0)
                                .execute(self(), 401, StringDecryptor.decrypt(""));
                    }
                }
                break;
            case R.id.yh_chat_agreedate_prompt_ll:
                AnalyticsTracker.reportChoiceTracked(2);
                if (MyApplication.userDataConfig.getAgreeDateLimit() != -1) {
                    if (MyApplication.userDataConfig.getAgreeDateUsed() >= MyApplication.userDataConfig.getAgreeDateLimit()) {
                        showToast2(StringDecryptor.decrypt(""));
                        startActivityWithExtras(VipActivity.class, StringDecryptor.decrypt(""), ChatFragmentActivity.class,
                                StringDecryptor.decrypt(""), targetId);
                        break;
                    }
                }
                showLoadingDialog(StringDecryptor.decrypt(""));
                RequestFactory.buildLocationRequest("" + messageExtra.getInviterId(), messageExtra.getOrderId(), null, null)
                        .execute(self(), 402, StringDecryptor.decrypt(""));
                break;
            case R.id.yh_chat_gift_prompt_ll:
                AnalyticsTracker.reportPageSix();
                requestGoodsList();
                break;
            case R.id.yh_chat_quick_reply_rl:
                AnalyticsTracker.reportPageEleven();
                // greet is set only by the 101 response, which is also the path that shows this
                // panel.
                sendTextMessage(greet.getContent(), greet.getExtra(), 2);
                break;
            case R.id.jm_conversation_gifts_give_btn:
                AnalyticsTracker.reportPageSeven();
                // Without enough balance, the recharge screen opens with one of two extras chosen
                // by priceState. Otherwise the gift is sent with count 2 and a price type of 0 or
                // 1 derived from priceState.
                if (!canGive) {
                    if (TextUtils.equals(priceState, StringDecryptor.decrypt(""))) {
                        AnalyticsTracker.reportPageEight();
                        startActivityWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), ChatFragmentActivity.class);
                    } else {
                        startActivityWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), ChatFragmentActivity.class);
                    }
                } else {
                    requestSendGift(2, goods.getId(), !TextUtils.equals(priceState, StringDecryptor.decrypt("")) ? 0 : 1, targetId, 0);
                }
                break;
            case R.id.jm_conversation_gifts_cancle_btn:
                giftViewStub.setVisibility(View.GONE);
                // Closing the gift panel returns to the gift prompt with its configured text.
                switchState(stateGiftPrompt, MyApplication.userDataConfig.getGiftPrompt());
                break;
            case R.id.jm_conversation_presents_recharge_ll:
                MobclickAgent.onEvent(self(), StringDecryptor.decrypt(""));
                startActivityClearTopWithExtra(QuickPayFcoinPrivacyActivity.class,
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case R.id.jm_conversation_presents_give_btn:
                if (selectedPresent != null) {
                    presentsPopup.dismiss();
                    // A present priced above the longitude balance opens the recharge screen.
                    // Otherwise a send request goes out under code 502, as long as targetId is not
                    // empty.
                    if (selectedPresent.getPrice() > MyApplication.currentUser.getLongitude()) {
                        MobclickAgent.onEvent(self(), StringDecryptor.decrypt(""));
                        startActivityClearTopWithExtra(QuickPayFcoinPrivacyActivity.class,
                                StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    } else {
                        if (!TextUtils.isEmpty(targetId)) {
                            requestGiftSend(Long.parseLong(targetId), null, selectedPresent.getId());
                        }
                    }
                } else {
                    showToast2(StringDecryptor.decrypt(""));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Submitting a reason sends no request from this code. It shows the loading dialog, and after
     * 500 ms a toast replaces it.
     */
    private void showReportDialog() {
        ReportDialog dialog2 = new ReportDialog(ChatFragmentActivity.this, title);
        dialog2.setReasonSubmitListener(new ReportDialog.OnReasonSubmitListener() {
            @Override
            public void onSubmit(String desc1, String desc2) {
                showLoadingDialog(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        showToast2(StringDecryptor.decrypt(""));
                    }
                }, 500L);
            }
        });
        dialog2.show();
    }

    /**
     * Sends the gift as a rich message whose extra carries the order JSON. On success the panel
     * closes, a cache flag is set, and the bar is re-evaluated through onStartTalking. Send errors
     * are ignored.
     */
    private void sendGiftMessage(Goods goods, long orderId) {
        String giftContent = buildGiftExtra(goods, orderId);
        String giftTitle = StringDecryptor.decrypt("");
        RichContentMessage richContentMessage = RichContentMessage.obtain(goods.getName(), giftTitle, goods.getImage());
        richContentMessage.setExtra(giftContent);
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, richContentMessage, "", "",
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer o) {
                        onSendSuccess(o);
                    }

                    public void onSendSuccess(Integer o) {
                        showToast2(StringDecryptor.decrypt(""));
                        giftViewStub.setVisibility(View.GONE);
                        ImMessageHelper.saveCacheFields(targetId, null, null, true, null, null, null, null, null);
                        String cacheKey = StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId;
                        String conversationKey = PrefsHelper.getString(cacheKey);
                        onStartTalking(conversationKey);
                    }

                    @Override
                    public void onError(Integer errorId, RongIMClient.ErrorCode arg1) {
                    }
                }, null);
    }

    /**
     * Writes the goods id under two keys, alongside the sender, order id, name, image and both
     * prices. A JSONException is only printed, so the returned text may hold only the fields
     * written before it.
     */
    private String buildGiftExtra(Goods goods, long orderId) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            json.put(StringDecryptor.decrypt(""), MyApplication.currentUser.getEmail());
            json.put(StringDecryptor.decrypt(""), orderId);
            json.put(StringDecryptor.decrypt(""), goods.getId());
            json.put(StringDecryptor.decrypt(""), goods.getName());
            json.put(StringDecryptor.decrypt(""), goods.getId());
            json.put(StringDecryptor.decrypt(""), goods.getImage());
            json.put(StringDecryptor.decrypt(""), goods.getDiamondPrice());
            json.put(StringDecryptor.decrypt(""), goods.getPointPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets firstLoad so the next resume re-evaluates the bar. Clearing the ChatNotifier
        // callback keeps events from reaching a paused screen.
        if (!firstLoad) {
            firstLoad = true;
        }
        ChatNotifier.getInstance().setCallback((ChatCallback) null);
        MobclickAgent.a(this);
    }

    /**
     * Both success and error run onSendFinished, so the bar moves on even when the send fails. On
     * error the message is also stored as a four-part record for loadDraftMessage.
     */
    protected void sendTextMessage(String content, String msgContent, final int type) {
        final TextMessage textMessage = TextMessage.obtain(content);
        if (!TextUtils.isEmpty(msgContent)) {
            textMessage.setExtra(msgContent);
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId + "", textMessage, null,
                null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer o) {
                        onSendSuccess(o);
                    }

                    public void onSendSuccess(Integer o) {
                        onSendFinished();
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        if (type == 1) {
                            AnalyticsTracker.reportPageTwo();
                        }
                    }

                    @Override
                    public void onError(Integer errorId, RongIMClient.ErrorCode arg1) {
                        onSendFinished();
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        String cacheKey = StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId().longValue() + targetId;
                        String cacheValue = content + StringDecryptor.decrypt("") + msgContent + StringDecryptor.decrypt("") + type
                                + StringDecryptor.decrypt("") + errorId;
                        PrefsHelper.putString(cacheKey, cacheValue);
                    }

                    private void onSendFinished() {
                        // Send type 1 follows an option answer: it updates the cache, requests a
                        // reply, shows normal, cover or VIP, and clears the extra's options so
                        // they do not show again. Send type 2 follows a quick reply and removes
                        // the extra.
                        switch (type) {
                            case 1:
                                ImMessageHelper.saveCacheFields(targetId, StringDecryptor.decrypt(""), null, false, null, null, null, null, null);
                                requestChatReply(1, 200, null, true);
                                if (MyApplication.isVip()) {
                                    switchState(stateNormal, null);
                                } else {
                                    if (MyApplication.userDataConfig.isCoverEnabled()) {
                                        ImMessageHelper.saveCacheFlag(targetId, true);
                                        switchState(stateCover, null);
                                    } else {
                                        switchState(stateBuyVip, MyApplication.userDataConfig.getVipPrompt());
                                    }
                                    AnalyticsTracker.reportPageThree();
                                }
                                messageExtra.setOptions(null);
                                CacheUtil.save(conversationKey, messageExtra);
                                break;
                            case 2:
                                if (MyApplication.isVip()) {
                                    switchState(stateNormal, null);
                                } else {
                                    switchState(stateBuyVip, MyApplication.userDataConfig.getVipPrompt());
                                    AnalyticsTracker.reportPageThree();
                                }
                                CacheUtil.remove(conversationKey);
                                break;
                            default:
                                break;
                        }
                    }
                }, null);
    }

    @Override
    public void onStartTalking(String target) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (TextUtils.isEmpty(target) || target.endsWith(targetId)) {
            handler.obtainMessage(11, target).sendToTarget();
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onTitleChanged(final String title) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nameText.setText(TextUtils.isEmpty(title) ? ChatFragmentActivity.this.title : title);
            }
        });
    }

    @Override
    public void onInflate(ViewStub stub, View view) {
        switch (stub.getId()) {
            case R.id.yh_chat_gift_viewstub:
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                hasGiftView = true;
                break;
            case R.id.yh_chat_option_group_viewstub:
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                hasOptionGroup = true;
                break;
            case R.id.yh_chat_accept_gift_viewstub:
                hasAcceptGift = true;
                break;
            default:
                break;
        }

    }


    @Override
    public void onBackPressed() {
        // The fragment handles back first. If it does not consume it, the activity finishes
        // directly.
        if (chatFragment == null) {
            super.onBackPressed();
        } else {
            if (!chatFragment.onBackPressed()) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the User handed over by the fragment, then applies the same balance and config checks
     * as the voice button.
     */
    @Override
    public void showUserInfo(User user) {
        this.user = user;
        if (CallUtil.isCallEnabled()) {
            if (MyApplication.currentUser.getLongitude() >= MyApplication.userDataConfig.getVoiceCallPrice()) {
                showPayDialog(1, 1);
            } else {
                EventShortcuts.trackEvent36();
                if (MyApplication.isPrivileged() || MyApplication.userDataConfig == null) {
                    showPayDialog(2, 1);
                } else if (((MyApplication.userDataConfig.getVipGuideMode() == 1 && PrefsHelper.getFlag(StringDecryptor.decrypt("")))
                        || MyApplication.userDataConfig.getVipGuideMode() == 2)) {
                    showToast2(StringDecryptor.decrypt(""));
                    startActivity2(VipActivity.class);
                } else {
                    if (MyApplication.userDataConfig.getQuickPayFlag() == 1) {
                        startActivityWithExtra(QuickPayFcoinActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(1));
                    } else {
                        showPayDialog(2, 1);
                    }
                }
            }
        } else {
            showToast2(StringDecryptor.decrypt(""));
        }
    }

    // 1：直接拨打语音，2：前往获取金币
    private void showPayDialog(final int dialogStyle, final int type) {
        // onStay with style 1 requests the call (code 331) using type. Style 2 opens
        // GainFcionActivity. Both paths and onExit end by dismissing the dialog.
        final PayDialog dialog = new PayDialog(self(), dialogStyle);
        dialog.setPromptListener(new PayDialog.PayDialogListener() {

            @Override
            public void onStay() {
                switch (dialogStyle) {
                    case 1:
                        requestVoiceCall(type, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        MobclickAgent.onEvent(self(), StringDecryptor.decrypt(""));
                        startActivityClearTopWithExtra(GainFcionActivity.class,
                                StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onExit() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the request only while CallUtil reports a connection; otherwise nothing happens and no
     * message is shown.
     */
    private void requestVoiceCall(int type, int heartSkip) {
        if (CallUtil.isCallConnected()) {
            showLoadingDialog(StringDecryptor.decrypt(""));
            RequestFactory
                    .buildLongIntIntRequest(Long.valueOf(targetId).longValue(), type,
                            heartSkip)
                    .execute(self(), 331, StringDecryptor.decrypt(""));
        }
    }

    /**
     * The first call fetches the presents list (code 501), and its response builds the popup and
     * calls back here. Later calls refresh the balance and selection, measure the height once, and
     * show the popup only while the activity is not finishing, since showing a window on a
     * finishing activity can throw.
     */
    private void showPresentsPopup() {
        if (presentsPopup == null) {
            requestPresents(2, 501);
        } else {
            refreshPresentsPopup();
            if (popupHeight == 0) {
                presentsPopup.getContentView().measure(0, 0);
                popupHeight = presentsPopup.getContentView().getMeasuredHeight() + giftButtonLayout.getMeasuredHeight()
                        + AppUtils2.dpToPx(this, 12.0F);
            }
            if (!isFinishing()) {
                presentsPopup.showAtLocation(giftButtonLayout, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Loads the presents list with the given type. The response arrives under the given request
     * code; the only caller passes 501.
     */
    private void requestPresents(int typetype, int requestCode) {
        showLoadingDialog(StringDecryptor.decrypt(""));
        RequestFactory.buildIntOffsetRequest(typetype).execute(self(), requestCode, StringDecryptor.decrypt(""));
    }

    private void requestGiftSend(long user_key_id, String portrait,
                           int goods_selected) {
        showLoadingDialog(StringDecryptor.decrypt(""));
        // Sends the purchase of the selected present. The 502 response sends the call message.
        RequestFactory.buildLongTextIntRequest(user_key_id, portrait, goods_selected)
                .execute(self(), 502, StringDecryptor.decrypt(""));
    }


    /**
     * Preselects the first present. The balance label is stored as the popup view's tag so
     * refreshPresentsPopup can find it. Focusable, outside-touchable and a background drawable
     * together let taps outside the popup dismiss it.
     */
    private void showPresentsPanel(List<Present> presents) {
        presentsPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupView = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents2, null);
        GridView giftsGridView = (GridView) popupView.findViewById(R.id.jm_conversation_presents_gv);
        TextView balanceText = (TextView) popupView.findViewById(R.id.jm_conversation_presents_coin_tv);
        LinearLayout rechargeLayout = (LinearLayout) popupView.findViewById(R.id.jm_conversation_presents_recharge_ll);
        Button giveButton = (Button) popupView.findViewById(R.id.jm_conversation_presents_give_btn);
        selectedPresent = presents.get(0);
        selectedPresent.setSelected(true);
        presentAdapter = new SelectablePresentAdapter(this, handler, presents);
        giftsGridView.setAdapter(presentAdapter);
        giftsGridView.setOnItemClickListener(this);
        rechargeLayout.setOnClickListener(this);
        giveButton.setOnClickListener(this);
        popupView.setTag(balanceText);
        presentsPopup.setContentView(popupView);
        presentsPopup.setFocusable(true);
        presentsPopup.setOutsideTouchable(true);
        presentsPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Shows the longitude balance and resets the selection to the first present each time the
     * popup reopens.
     */
    private void refreshPresentsPopup() {
        String balance = AppUtils2.formatNumber(MyApplication.currentUser.getLongitude().doubleValue());
        TextView balanceText = (TextView) presentsPopup.getContentView().getTag();
        balanceText.setText(balance);
        selectedPresent = presentAdapter.getPresent(0);
        presentAdapter.selectPresent(0);
        presentAdapter.notifyDataSetChanged();
    }

    /**
     * Sends an empty text message whose extra carries the present's id, name, image, count and
     * price as JSON. A JSONException stops the send, and all the callbacks are empty.
     */
    private void sendCallMessage(int presentId, String name, String image, int count, int price) {
        TextMessage textMessage = TextMessage.obtain("");
        io.rong.imlib.model.Message imMessage = io.rong.imlib.model.Message.obtain(targetId,
                Conversation.ConversationType.PRIVATE, textMessage);
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            json.put(StringDecryptor.decrypt(""), presentId);
            json.put(StringDecryptor.decrypt(""), name);
            json.put(StringDecryptor.decrypt(""), image);
            json.put(StringDecryptor.decrypt(""), count);
            json.put(StringDecryptor.decrypt(""), price);
            textMessage.setExtra(json.toString());
            imMessage.setContent(textMessage);
            RongIM.getInstance().sendMessage(imMessage, null, null,
                    new IRongCallback.ISendMessageCallback() {

                        @Override
                        public void onAttached(io.rong.imlib.model.Message message) {
                        }

                        @Override
                        public void onSuccess(io.rong.imlib.model.Message message) {
                        }

                        @Override
                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps selectedPresent and the adapter's highlight on the same position.
        selectedPresent = presentAdapter.getPresent(position);
        presentAdapter.selectPresent(position);
        presentAdapter.notifyDataSetChanged();
    }

    /**
     * The block label depends on isBlocked. Each item dismisses the popup and forwards its own
     * view to onClick, where the view id selects the block or report case.
     */
    private PopupWindow buildUserPopup() {
        View view = LayoutInflater.from(self()).inflate(R.layout.yh_user_chat_pop, null, false);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final LinearLayout blockLayout = (LinearLayout) view.findViewById(R.id.user_othershome_pop_block_ll);
        final LinearLayout reportLayout = (LinearLayout) view.findViewById(R.id.user_othershome_pop_report_ll);
        TextView textView = (TextView) view.findViewById(R.id.user_othershome_pop_block_tx);
        popup.setBackgroundDrawable(new BitmapDrawable());
        if (!isBlocked()) {
            textView.setText(StringDecryptor.decrypt(""));
        } else {
            textView.setText(StringDecryptor.decrypt(""));
        }
        blockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                ChatFragmentActivity.this.onClick(blockLayout);
            }
        });
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                ChatFragmentActivity.this.onClick(reportLayout);
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable());
        return popup;
    }

    private boolean isBlocked() {
        String blockIds = PrefsHelper.getString(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId());
        // Uses a plain substring test on the stored id list. An empty or missing list means not
        // blocked.
        return TextUtils.isEmpty(blockIds) ? false : blockIds.contains(targetId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applies only to the assistant target while its guide flag is 1. It loads up to 100
        // history messages, and only an empty history schedules a sent text at 1 s, an inserted
        // local text at 2 s, and an inserted OptionsMessage at 3 s.
        if (MyApplication.userDataConfig.getAssistantGuideFlag() == 1
                && TextUtils.equals(targetId, "" + MyApplication.userDataConfig.getAssistantId())) {
            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 100, new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    onHistoryLoaded((List<io.rong.imlib.model.Message>) o);
                }

                public void onHistoryLoaded(List<io.rong.imlib.model.Message> list) {

                    if (list == null || list.size() == 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TextMessage textMessage = new TextMessage(StringDecryptor.decrypt(""));
                                io.rong.imlib.model.Message imMessage = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage);
                                RongIM.getInstance().sendMessage(imMessage, null, null, null, null);
                            }
                        }, 1000L);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TextMessage textMessage = new TextMessage(StringDecryptor.decrypt(""));
                                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, textMessage);
                            }
                        }, 2000L);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OptionsMessage imMessage = new OptionsMessage();
                                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, imMessage);
                            }
                        }, 3000L);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }
    }

    /**
     * Appends targetId to the stored list after a constant separator, or stores it alone when the
     * list is empty.
     */
    private void blockUser() {
        String blockIds = PrefsHelper.getString(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId());
        String newIds = blockIds;
        if (TextUtils.isEmpty(blockIds)) {
            newIds = targetId;
        } else {
            if (blockIds.length() > 0) {
                newIds = blockIds + StringDecryptor.decrypt("") + targetId;
            } else {
                newIds = blockIds + targetId;
            }
        }
        PrefsHelper.putString(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId(), newIds);
    }

    /**
     * Removes the first occurrence position's entry: at position 0 the bare id is replaced,
     * elsewhere the separator plus the id. Because String.replace is used, every matching
     * occurrence is removed.
     */
    private void unblockUser() {
        String blockIds = PrefsHelper.getString(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId());
        String newIds = blockIds;
        if (TextUtils.isEmpty(blockIds)) {
            newIds = targetId;
        } else {
            int pos = blockIds.indexOf(targetId);
            if (pos >= 0) {
                if (pos == 0) {
                    newIds = blockIds.replace(targetId, "");
                } else {
                    newIds = blockIds.replace(StringDecryptor.decrypt("") + targetId, "");
                }
            }
        }
        PrefsHelper.putString(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId(), newIds);
    }

    @Override
    public void onConversationReady() {
        // The extension exists only once the fragment's conversation view is ready. Re-reading the
        // intent and resetting the bar then lets switchState apply visibility to it.
        initExtension();
    }

    private void initExtension() {
        extension = (RongExtension) findViewById(R.id.rc_extension);
        readIntentParams();
        updateBottomState();
    }

}
