package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.service.NewsService;

/**
 * The app's explicit broadcast target: each action it receives is handed on to NewsService.
 */
public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action is forwarded; the broadcast's extras and data are dropped.
        context.startService(new Intent(context, NewsService.class).setAction(intent.getAction()));
    }
}
