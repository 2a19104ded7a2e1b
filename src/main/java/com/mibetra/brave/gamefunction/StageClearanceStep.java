/*
 * Shows the stage clearance reward popup. The four counts in rewards become reward items, the
 * popup is laid out, a battle-win banner is added above its content, and a sound plays. The
 * popup's button closes it through StageClearanceListener. The step always reports done and has
 * priority -5.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.PointF;

import bgn.gogohero.dk.R;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.RewardItem;
import com.mibetra.brave.ui.panel.SpritePanel;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.handler.SceneHelper;
import engine.core.platform.PlatformService;

import java.util.ArrayList;

final class StageClearanceStep implements ProcessStep
{
   final InstanceStageFunction owner;
   private int[] rewards;

   /**
    * rewards must have at least four elements, because execute reads indexes 0 to 3.
    */
   public StageClearanceStep(InstanceStageFunction owner, int[] rewards) {
      this.owner = owner;
      this.rewards = rewards;
   }

   @Override
   public final boolean execute() {
      PopUpWindow window = new PopUpWindow("stageClearanceReward", 1);
      window.initialize();
      window.setStyle(2);
      window.setLayoutMode(2);
      window.findChild("button").setEventHandler(new StageClearanceListener(this, window));
      // Items are added in index order 3, 2, 1, 0 with RewardItem kinds 1, 3, 0, 2. Counts of 0 or
      // less are skipped.
      ArrayList items = new ArrayList();
      if(this.rewards[3] > 0) {
         RewardItem item = RewardItem.create(1, this.rewards[3]);
         items.add(item);
      }

      if(this.rewards[2] > 0) {
         RewardItem item = RewardItem.create(3, this.rewards[2]);
         items.add(item);
      }

      if(this.rewards[1] > 0) {
         RewardItem item = RewardItem.create(0, this.rewards[1]);
         items.add(item);
      }

      if(this.rewards[0] > 0) {
         RewardItem item = RewardItem.create(2, this.rewards[0]);
         items.add(item);
      }

      window.setRewards(items);
      window.layout();
      PointF position = window.getContentPanel().getPosition();
      // For a content position of (0, 100), the banner sits at (240, 450) with bounds of 480 by
      // 300.
      SpritePanel banner = new SpritePanel("battlewin", 240 + (int)position.x, (int)position.y + 400 - 50);
      banner.setBounds(new Rect2(0, 0, 480, 400 - (int)position.y));
      // The border flag is added before the banner joins the root panel.
      banner.addFlag(Widget.FLAG_BORDER);
      window.getRootPanel().add(banner);
      SceneHelper.getScene().show(window);
      PlatformService.getInstance().playSound(R.raw.get2, 0);
      return true;
   }

   @Override
   public final int getPriority() {
      return -5;
   }
}
