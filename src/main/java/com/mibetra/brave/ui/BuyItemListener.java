/*
 * Handles code 3 on a battle buff slot button by reading the button's name as an index. If the
 * local player holds at least one of GameState.T at that index, it plays a click and passes a
 * packet carrying the slot and the index to AudioManager.send. It then moves the owner's
 * powerupEffect over that index and redraws it.
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.net.Packet;

import engine.core.platform.PlatformService;

final class BuyItemListener implements EventHandler {

  private final int slot;
  final BattleBuffDialog owner;

  BuyItemListener(BattleBuffDialog battlebufftask, int i)
  {
      owner = battlebufftask;
      slot = i;
  }

    @Override
    public final boolean onEvent(UiEvent e)
    {
        boolean flag = false;
        if(e.code == 3)
        {
            int nIdx = 0;
            try {
                // A name that is not a number leaves nIdx at 0, so the first entry is used.
                nIdx = Integer.parseInt(e.source.getName());
            } catch(Exception e1) {}

            // Both outcomes report code 3 as handled; with a count of zero nothing is sent or
            // moved.
            if(GameState.LocalPlayer.getItemCount(GameState.T[nIdx]) <= 0) {
              flag = true;
            } else {
              PlatformService.getInstance().playSound(R.raw.click2, 0);
              Packet p = new Packet((byte)48, (byte)97);
              try {
                  p.writeInt(slot);
                  p.writeInt(nIdx);
              } catch(Exception exception) { }
              AudioManager.send(p);
              // x = nIdx * 90 + 5, so index 0 gives x 5 and index 2 gives x 185.
              owner.powerupEffect.setBounds(new Rect2(48 + nIdx * 90 - 43, 57, 150, 150));
              owner.powerupEffect.clearCache();
              owner.powerupEffect.refresh();
              flag = true;
            }
        }
        return flag;
    }
}
