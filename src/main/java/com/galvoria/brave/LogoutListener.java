package com.galvoria.brave;

import com.duoku.platform.DkPlatform;
import com.mibetra.brave.gamefunction.GameFunction;

/** Told by the sign-in SDK when the user logs out: the game goes back to the logo screen (10). */
final class LogoutListener implements DkPlatform.UserLogoutListener {

    final LoongActivity activity;

    LogoutListener(LoongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserLogout() {
        GameFunction.switchToFunction(10, true);
    }
}
