/*
 * Turns presses and releases of the inject button into 48/43 packets, each carrying byte 0,
 * elapsedTicks, the selected actor's id and a flag. 32768 sets touchHeld and sends true when the
 * pool holds experience. 32769 clears touchHeld and, only if charging had started, stops it,
 * pauses audio, sends false and zeroes elapsedTicks. Both events are ignored while a fill is
 * counting up.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.PointF;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.net.Packet;

import engine.core.platform.PlatformService;

import java.io.IOException;

final class InjectButtonListener implements EventHandler {
   final ExpInjectFunction owner;

   InjectButtonListener(ExpInjectFunction owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      switch(event.type) {
      case 32768:
         this.owner.touchHeld = true;
         if (!this.owner.filling) {
            Images.startDrag(new PointF(event.point.x, event.point.y));
            PlatformService.getInstance().playSound(R.raw.click2, 0);
            // With an empty pool no packet is sent and the event returns true.
            if (this.owner.currentExp > 0) {
               Packet p = new Packet((byte)48, (byte)43);

               try {
                  Actor actor = (Actor)GameState.LocalPlayer.actors.get(this.owner.selectedIndex);
                  int actorId = actor.id;
                  // The write order must match what the server reads. If a write throws, the trace
                  // is printed and the packet is still sent.
                  p.writeByte((byte)0);
                  p.writeLong(this.owner.elapsedTicks);
                  p.writeInt(actorId);
                  p.writeBoolean(true);
               } catch (IOException ex) {
                  ex.printStackTrace();
               }

               AudioManager.sendPacket(p);
            } else {
               return true;
            }
         }
         break;
      case 32769:
         this.owner.touchHeld = false;
         if (!this.owner.filling) {
            // charging is set only by playChargeSound, so a 32769 that arrives before the server's
            // reply sends no packet.
            if (this.owner.charging) {
               this.owner.charging = false;
               PlatformService.getInstance().audioManager.autoPause();
               Packet p = new Packet((byte)48, (byte)43);

               try {
                  Actor actor = (Actor)GameState.LocalPlayer.actors.get(this.owner.selectedIndex);
                  int actorId = actor.id;
                  p.writeByte((byte)0);
                  p.writeLong(this.owner.elapsedTicks);
                  p.writeInt(actorId);
                  p.writeBoolean(false);
               } catch (IOException ex) {
                  ex.printStackTrace();
               }

               AudioManager.sendPacket(p);
               // Zeroed after writing, so the packet carries the charge total, and the next charge
               // starts from 0.
               this.owner.elapsedTicks = 0L;
               return true;
            }
         }
         break;
      default:
         break;
      }

      return false;
   }
}
