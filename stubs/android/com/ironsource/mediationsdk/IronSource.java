// Stand-in for the ironSource mediation SDK: a fake interstitial ad service (no real ads).
// Every listener callback is posted on the main Looper, never called synchronously.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    private static boolean initialized;
    private static boolean ready;
    private static InterstitialListener listener;
    private static Handler handler;

    private IronSource() {}

    /**
     * Ignores the activity and app key and only sets a flag, while the real SDK starts its ad
     * networks with that key.
     */
    public static void init(Activity activity, String appKey) {
        initialized = true;
    }

    public static void setInterstitialListener(InterstitialListener l) {
        listener = l;
    }

    public static void loadInterstitial() {
        if (initialized) {
            ready = true;
            post(l -> l.onInterstitialAdReady());
        } else {
            IronSourceError e = new IronSourceError(508, "Interstitial load failed: init was not called");
            post(l -> l.onInterstitialAdLoadFailed(e));
        }
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    /**
     * No ad is shown, and opened, show succeeded and closed are posted at once, while in the real
     * SDK closed comes only when the user dismisses the ad.
     */
    public static void showInterstitial() {
        if (ready) {
            ready = false;
            post(l -> l.onInterstitialAdOpened());
            post(l -> l.onInterstitialAdShowSucceeded());
            post(l -> l.onInterstitialAdClosed());
        } else {
            IronSourceError e = new IronSourceError(509, "Interstitial show failed: no ad is ready");
            post(l -> l.onInterstitialAdShowFailed(e));
        }
    }

    private interface Call { void on(InterstitialListener l); }

    private static void post(Call call) {
        final InterstitialListener l = listener;
        if (l == null) return;
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(() -> call.on(l));
    }
}
