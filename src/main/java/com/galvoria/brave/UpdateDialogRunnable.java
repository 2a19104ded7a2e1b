/*
 * Shows the update prompt of LoongActivity.networkManager. It clears stopRequested and dismisses
 * any dialog held in confirmDialog. It then builds a new AlertDialog titled with the app name and
 * showing updateMessage, stores it in confirmDialog and shows it. Both buttons' listeners get the
 * same UpdateManager.
 */
package com.galvoria.brave;

import android.app.AlertDialog;
import android.view.Window;

import bgn.gogohero.dk.R;

import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.DismissDialogListener;
import com.galvoria.brave.handler.StartDownloadListener;
import com.galvoria.brave.handler.UpdateManager;

final class UpdateDialogRunnable implements Runnable {
   final GameView gameView;

   UpdateDialogRunnable(GameView gameView) {
      this.gameView = gameView;
   }

   @Override
   public final void run() {
      UpdateManager updateMgr = LoongActivity.networkManager;
      updateMgr.stopRequested = false;
      if(updateMgr.confirmDialog != null) {
         updateMgr.confirmDialog.dismiss();
         // Clearing the old reference means the manager holds at most one prompt, which the new
         // dialog replaces below.
         updateMgr.confirmDialog = null;
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(updateMgr.context);
      builder.setTitle(AudioManager.getString(R.string.app_name, new String[0]));
      builder.setMessage(updateMgr.updateMessage);
      builder.setPositiveButton("下载", new StartDownloadListener(updateMgr));
      builder.setNegativeButton("以后再说", new DismissDialogListener(updateMgr));
      updateMgr.confirmDialog = builder.create();
      Window dialogWindow = updateMgr.confirmDialog.getWindow();
      // The flags are set on the created dialog's window before show(), so its first appearance
      // already uses them.
      dialogWindow.setFlags(32, 32);
      dialogWindow.clearFlags(2);
      updateMgr.confirmDialog.show();
   }
}
