/*
 * On code 3, plays click2 and asks the current scene to open the UI named frmShop, passing an
 * empty string and false. It returns true only for code 3 and false otherwise.
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.SceneHelper;

import engine.core.platform.PlatformService;

final class ShopOpenListener implements EventHandler {

  final BattleBuffDialog owner;

  ShopOpenListener(BattleBuffDialog owner)
  {
      this.owner = owner;
  }

    @Override
    public final boolean onEvent(UiEvent e)
    {
        boolean flag = false;
        if(e.code == 3)
        {
            PlatformService.getInstance()
                .playSound(R.raw.click2, 0);
            SceneHelper.getScene().openUi("frmShop", "", false);
            flag = true;
        }
        return flag;
    }
}
