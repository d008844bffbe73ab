/*
 * Starts an Alipay payment for an order string on a background thread and turns the raw result
 * into user feedback on the thread that created the helper. pay builds a PayTask, blocks on it off
 * that thread, and posts the raw string as message 1 to the handler. The handler parses it with
 * PayResult, shows a toast chosen by the result status and sends a broadcast from the stored
 * activity. The handler and the activity are the only state the two threads share.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;

import com.alipay.sdk.app.PayTask;

/**
 * 支付工具类
 */
public class PayHelper {
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs PayHelper. That thread must have one, and handleMessage runs there, which lets it
     * show toasts and use the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult(
                            (String) msg.obj);
                    String result = payResult.getResultText();
                    String resultStatus = payResult.getResultStatus();
                    String mmono = payResult.getMemo();

                    // The first status match broadcasts with only the integer extra; every other
                    // status falls through to the else branch.
                    if (TextUtils.equals(resultStatus, StringDecryptor.decrypt(""))) {
                        Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        activity.sendBroadcast(new Intent(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), 1));
                    } else {
                        if (TextUtils.equals(resultStatus, StringDecryptor.decrypt(""))) {
                            Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, StringDecryptor.decrypt(""))) {
                            Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, StringDecryptor.decrypt(""))) {
                            Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, StringDecryptor.decrypt(""))) {
                            Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        }
                        // Sent for any status other than the first one, including statuses with no
                        // matching toast. It carries the raw status and memo so the receiver can
                        // tell the cases apart.
                        activity.sendBroadcast(new Intent(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), 1).
                                putExtra(StringDecryptor.decrypt(""), resultStatus)
                                .putExtra(StringDecryptor.decrypt(""), mmono));
                    }
                    break;
                }
                case 2:
                    // String concatenation turns a null obj into the text "null".
                    Toast.makeText(activity, StringDecryptor.decrypt("") + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    Activity activity;

    public PayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            // Runs on the new thread started below. PayTask.pay blocks until the payment flow
            // returns, which is why it is kept off the caller's thread; the second argument asks
            // the SDK to show its loading indicator.
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Hands the result back to the handler's thread; a null or empty result makes
                // PayResult leave all its fields null.
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
