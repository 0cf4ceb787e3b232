// Stand-in for the ad SDK, which no registry here serves: just what MainActivity calls, so that its
// ad code runs. It fetches and shows no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.b0.b_2;
import com.google.android.gms.ads.b0.c;

/** Starts the SDK. */
public class p {

    /** Calls the listener back on the main thread, as the SDK does once it has started. */
    public static void a(Context context, final c listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b_2());
            }
        });
    }
}
