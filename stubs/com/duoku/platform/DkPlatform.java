// Stand-in for the Duoku sign-in and payment SDK (com.duoku.platform), which is not part of the project.
package com.duoku.platform;

import android.app.Activity;

/**
 * The SDK's entry point, with only the calls the game makes. It records what init is given, never
 * signs a user in (so a logout never comes), and answers every payment with "nothing was paid".
 */
public class DkPlatform {

    /** Told when the signed-in user logs out. */
    public interface UserLogoutListener {
        void onUserLogout();
    }

    /** Told how a payment ended. */
    public interface PayListener {
        void onPayResult(boolean paid);
    }

    private static final DkPlatform INSTANCE = new DkPlatform();

    /** What init was given; the activity is dropped again by dkReleaseResource. */
    public Activity activity;
    public DkPlatformSettings settings;
    public UserLogoutListener logoutListener;

    public static DkPlatform getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, DkPlatformSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public void dkSetOnUserLogoutListener(UserLogoutListener listener) {
        logoutListener = listener;
    }

    public void dkReleaseResource(Activity activity) {
        this.activity = null;
    }

    /** Asks the user to pay for an order of game coins; the stand-in takes no payment. */
    public void dkUniPayForCoin(Activity activity, int rate, String coinName, String orderId, int amount,
            String extra, PayListener listener) {
        listener.onPayResult(false);
    }
}
