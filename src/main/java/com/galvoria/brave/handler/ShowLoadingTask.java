/*
 * Creates and shows GameState.loadingDialog, an indeterminate ProgressDialog on
 * LoongActivity.instance, only when none is open. setCancelable(false) keeps it up until code
 * dismisses it, as HideLoadingTask does.
 */
package com.galvoria.brave.handler;

import android.app.ProgressDialog;

import com.galvoria.brave.LoongActivity;

final class ShowLoadingTask implements Runnable
{

    @Override
    public final void run()
    {
        if(GameState.loadingDialog == null)
        {
            GameState.loadingDialog = new ProgressDialog(LoongActivity.instance);
            GameState.loadingDialog.setIndeterminate(true);
            GameState.loadingDialog.setCancelable(false);
            GameState.loadingDialog.show();
        }
    }

    ShowLoadingTask()
    {
    }
}
