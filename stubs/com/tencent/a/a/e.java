// Stand-in for the Tencent location SDK's manager, under the obfuscated name the app calls
// (com.tencent.a.a.e: TencentLocationManager); written for this project from the app's calls
// (LoadingActivity, date MapActivity); not the vendor's code.
// A plain location device: each request is answered with one fix, posted to the main looper, at
// the point that these system properties give (defaults in brackets):
//   tencent.location.lat [0], tencent.location.lng [0],
//   tencent.location.address, tencent.location.province, tencent.location.city,
//   tencent.location.district [all ""].
package com.tencent.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class e {

    private static e instance;

    private final List<d> listeners = new ArrayList<d>();

    private e() {
    }

    /** getInstance(context) */
    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** requestLocationUpdates(request, listener): 0 when the request is taken. */
    public int a(g request, final d listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.a(currentFix(), 0, "");
                }
            }
        });
        return 0;
    }

    /** removeUpdates(listener) */
    public void a(d listener) {
        listeners.remove(listener);
    }

    private static c currentFix() {
        return new c(Double.parseDouble(System.getProperty("tencent.location.lat", "0")),
                Double.parseDouble(System.getProperty("tencent.location.lng", "0")),
                System.getProperty("tencent.location.address", ""),
                System.getProperty("tencent.location.province", ""),
                System.getProperty("tencent.location.city", ""),
                System.getProperty("tencent.location.district", ""));
    }
}
