/*
 * Handles the fill-up button of the experience-injection screen. Type 3 checks gems and remaining
 * fills for book 32, then sends 48/71, either directly or after a confirmation box when the pool
 * is not empty. Types 32768 and 32769 swap its pressed and normal images.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;

final class FillButtonListener implements EventHandler {
   final ExpInjectFunction owner;

   FillButtonListener(ExpInjectFunction owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      if (event.type == 3) {
         int cost = GameState.getExpBook(32).cost;
         int remaining = GameState.getExpBook(32).remaining;
         // Both conditions must hold. On failure, the gem shortage is checked first. Example: 50
         // gems against a cost of 80 shows the shortage dialog even when no fills remain.
         if (GameState.LocalPlayer.gems.getAmount() >= cost && remaining > 0) {
            if (this.owner.currentExp > 0) {
               // The box warns because the pool still holds experience. FillConfirmListener sends
               // 48/71 only if confirmed.
               MessageBox.showInfo("", AudioManager.getString(R.string.expbook_nonzeroexpforfill, new String[0])).setCallback(new FillConfirmListener(this));
            } else {
               AudioManager.sendCommand((byte)48, (byte)71);
            }
         } else if (GameState.LocalPlayer.gems.getAmount() < cost) {
            Images.showGemsShortage();
         } else if (remaining <= 0) {
            MessageBox.showOk("", AudioManager.getString(R.string.expbook_notenoughfill, new String[0]));
         }
      } else if (event.type == 32768) {
         this.owner.fillUpButton.setImage(Images.fillUpPressed);
      } else if (event.type == 32769) {
         this.owner.fillUpButton.setImage(Images.fillUpNormal);
      }

      // Every event type returns false.
      return false;
   }
}
