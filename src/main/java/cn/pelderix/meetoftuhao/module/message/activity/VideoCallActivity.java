package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.message.view.CVideoView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.EventShortcuts;
import frame.listener.DebouncedClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallActivity extends BaseActivity implements View.OnClickListener {
    private static final String RING_ASSET = StringDecryptor.decrypt("");
    private static final String HANG_UP_ASSET = StringDecryptor.decrypt("");

    private String targetId;
    private String peerName;
    private String headerUrl;
    private Timer timer;
    private long startTime;
    private long currentTime;
    private String videoPath;

    private int timeoutSeconds;
    private MediaPlayer player;
    private TextView videoTipsText;
    private CVideoView bgVideo;
    private long pauseTime;
    private int playPosition;
    private TimerTask timerTask;
    private SimpleDraweeView headerImage;
    private SimpleDraweeView headerBgImage;
    private TextView titleText;
    private TextView refuseText;
    private TextView receiveText;
    private int callType;
    private String extraInfo;

    private Handler handler;

    private BroadcastReceiver hangUpReceiver;

    public VideoCallActivity() {
        this.handler = new Handler() {
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case 444: {
                        VideoCallActivity.this.currentTime = System.currentTimeMillis();
                        if ((VideoCallActivity.this.currentTime - VideoCallActivity.this.startTime) / 1000L >= VideoCallActivity.this.timeoutSeconds && !VideoCallActivity.this.bgVideo.isPlaying()) {
                            VideoCallActivity.this.endCall(false, true);
                            break;
                        }
                        break;
                    }
                }
            }
        };
        this.hangUpReceiver = new BroadcastReceiver() {
            public void onReceive(final Context context, final Intent intent) {
                if (intent.getAction().equals(StringDecryptor.decrypt(""))) {
                    VideoCallActivity.this.endCall(false, false);
                }
            }
        };
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yh_conversation_video_call);
        this.readExtras(this.getIntent());
        this.onClosed();
        this.bindHeader();
        this.startCall(this.callType, this.videoPath);
        this.startTimer();
        this.registerHangUpReceiver();
    }

    private void readExtras(final Intent intent) {
        this.headerUrl = intent.getStringExtra(StringDecryptor.decrypt(""));
        this.peerName = intent.getStringExtra(StringDecryptor.decrypt(""));
        this.targetId = intent.getStringExtra(StringDecryptor.decrypt(""));
        this.timeoutSeconds = intent.getIntExtra(StringDecryptor.decrypt(""), 45);
        this.callType = intent.getIntExtra(StringDecryptor.decrypt(""), 1);
        this.extraInfo = intent.getStringExtra(StringDecryptor.decrypt(""));
        this.videoPath = intent.getStringExtra(StringDecryptor.decrypt(""));
    }

    private void onClosed() {
        this.headerImage = (SimpleDraweeView) this.findViewById(R.id.yh_message_video_call_header_img);
        this.headerBgImage = (SimpleDraweeView) this.findViewById(R.id.yh_message_video_call_header_bg_img);
        this.bgVideo = (CVideoView) this.findViewById(R.id.yh_message_video_call_header_bg_video);
        this.titleText = (TextView) this.findViewById(R.id.yh_message_video_call_header_title);
        this.videoTipsText = (TextView) this.findViewById(R.id.yh_message_video_call_video_tips_tv);
        this.refuseText = (TextView) this.findViewById(R.id.yh_conversation_video_call_refuse_tv);
        this.receiveText = (TextView) this.findViewById(R.id.yh_conversation_video_call_receive_tv);
        this.refuseText.setOnClickListener(new DebouncedClickListener(this, 1500));
        this.receiveText.setOnClickListener((View.OnClickListener) this);
    }

    private void bindHeader() {
        this.headerImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(this.headerUrl)));
        this.headerBgImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(this.headerUrl)));
        this.titleText.setText((CharSequence) this.peerName);
    }

    private void startCall(final int callType, final String videoPath) {
        EventShortcuts.trackEvent19();
        this.videoTipsText.setVisibility(View.GONE);
        this.playSound(RING_ASSET, true, null);
        if (callType == 2 && !TextUtils.isEmpty((CharSequence) videoPath) && Build.VERSION.SDK_INT >= 14) {
            EventShortcuts.trackEvent23();
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoCallActivity.this.bgVideo.setVisibility(View.VISIBLE);
                    VideoCallActivity.this.videoTipsText.setVisibility(View.VISIBLE);
                    VideoCallActivity.this.playVideo();
                }
            }, 5000L);
        }
    }

    private void playVideo() {
        this.stopSound();
        this.bgVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                VideoCallActivity.this.stopVideo();
                VideoCallActivity.this.startCall(1, null);
                return false;
            }
        });
        this.bgVideo.setVideoPath(this.videoPath);
        this.bgVideo.requestFocus();
        this.bgVideo.start();
    }

    private void stopVideo() {
        if (this.bgVideo.isPlaying() || this.bgVideo.canPause()) {
            this.bgVideo.stopPlayback();
            this.bgVideo.suspend();
        }
    }

    private void playSound(final String rawPath, final boolean loop, final MediaPlayer.OnCompletionListener completionListener) {
        this.stopSound();
        this.player = new MediaPlayer();
        try {
            final AssetFileDescriptor file = this.getAssets().openFd(rawPath);
            this.player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            this.player.setLooping(loop);
            this.player.setOnCompletionListener(completionListener);
            this.player.prepare();
            this.player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopSound() {
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    private void startTimer() {
        this.startTime = System.currentTimeMillis();
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                VideoCallActivity.this.handler.sendEmptyMessage(444);
            }
        };
        this.timer.schedule(this.timerTask, 0L, 1000L);
    }

    private void stopTimer() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.yh_conversation_video_call_receive_tv: {
                if (MyApplication.hasActiveMembership()) {
                    this.endCall(false, false);
                    break;
                }
                this.openActivity(VipActivity.class);
                EventShortcuts.trackEvent20();
                if (this.callType == 2 && !TextUtils.isEmpty((CharSequence) this.videoPath) && Build.VERSION.SDK_INT >= 14) {
                    EventShortcuts.trackEvent24();
                }
                showToast(StringDecryptor.decrypt(""));
                break;
            }
            case R.id.yh_conversation_video_call_refuse_tv: {
                this.endCall(true, true);
                EventShortcuts.trackEvent21();
                if (this.callType == 2 && !TextUtils.isEmpty((CharSequence) this.videoPath) && Build.VERSION.SDK_INT >= 14) {
                    EventShortcuts.trackEvent25();
                    break;
                }
                break;
            }
        }
    }


    private void endCall(final boolean refused, final boolean notifyServer) {
        this.handler.removeCallbacksAndMessages(null);
        this.stopVideo();
        if (notifyServer) {
            RequestFactory.buildTypedTextRequest(this.targetId).execute(this, 0, StringDecryptor.decrypt(""));
        }
        this.playSound(HANG_UP_ASSET, false, new MediaPlayer.OnCompletionListener() {
            public void onCompletion(final MediaPlayer mp) {
                VideoCallActivity.this.finish();
            }
        });
        this.stopTimer();
        this.showToast(refused ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
        this.sendCallMessage(refused);
    }

    private void sendCallMessage(final boolean refused) {
        String data = null;
        try {
            final JSONObject object = new JSONObject();
            object.put(StringDecryptor.decrypt(""), (Object) StringDecryptor.decrypt(""));
            data = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (refused) {
            final TextMessage msg = TextMessage.obtain(StringDecryptor.decrypt(""));
            msg.setExtra(data);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, this.targetId, this.targetId, msg, null);
        } else {
            final TextMessage msg = TextMessage.obtain(StringDecryptor.decrypt(""));
            msg.setExtra(data);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, this.targetId, this.targetId, msg, null);
        }
    }

    private void registerHangUpReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecryptor.decrypt(""));
        this.registerReceiver(this.hangUpReceiver, intentFilter);
    }

    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            // The back key is swallowed; the call ends only through the buttons or the timeout.
            case KeyEvent.KEYCODE_BACK: {
                return true;
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    protected void onPause() {
        super.onPause();
        if (this.bgVideo.isPlaying() || this.bgVideo.canPause()) {
            this.playPosition = this.bgVideo.getCurrentPosition();
            this.pauseTime = System.currentTimeMillis();
        }
    }

    protected void onResume() {
        super.onResume();
        if (this.playPosition > 0) {
            // Skip ahead by the time spent paused so the video seems to have kept running.
            this.bgVideo.seekTo(this.playPosition + (int) (System.currentTimeMillis() - this.pauseTime) + 1000);
            this.bgVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(final MediaPlayer player) {
                    player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        public void onSeekComplete(final MediaPlayer mp) {
                            VideoCallActivity.this.bgVideo.start();
                            VideoCallActivity.this.playPosition = 0;
                        }
                    });
                }
            });
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        this.stopSound();
        this.stopTimer();
        this.unregisterReceiver(this.hangUpReceiver);
    }
}
