/*
 * Dismisses and clears GameState.loadingDialog when set, so ShowLoadingTask's null check lets it
 * build a fresh one.
 */
package com.galvoria.brave.handler;

final class HideLoadingTask implements Runnable
{

    @Override
    public final void run()
    {
        if(GameState.loadingDialog != null)
        {
            GameState.loadingDialog.dismiss();
            GameState.loadingDialog = null;
        }
    }

    HideLoadingTask()
    {
    }
}
