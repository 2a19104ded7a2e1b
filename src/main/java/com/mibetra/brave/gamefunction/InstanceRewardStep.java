/*
 * Builds the reward popup for an instance. Each positive count contributes one chest entry, and a
 * non-empty extra list adds one more. The popup is then laid out for one or several entries,
 * shown, and its button is wired to RewardConfirmListener. The step's type picks both the sound
 * played and the step's priority.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.RewardItem;
import com.mibetra.brave.ui.panel.Images;
import com.galvoria.brave.handler.SceneHelper;
import engine.core.platform.PlatformService;

import java.util.ArrayList;
import java.util.List;

final class InstanceRewardStep implements ProcessStep
{
   final InstanceStageFunction owner;
   private List extraRewards;
   private int goldCount;
   private int itemCountA;
   private int itemCountB;
   private int itemCountC;
   private int type;

   /**
    * extraRewards must not be null, because execute calls size on it.
    */
   public InstanceRewardStep(InstanceStageFunction owner, int type, int goldCount, int itemCountA, int itemCountB, int itemCountC, List extraRewards) {
      this.owner = owner;
      this.type = type;
      this.goldCount = goldCount;
      this.itemCountA = itemCountA;
      this.itemCountB = itemCountB;
      this.itemCountC = itemCountC;
      this.extraRewards = extraRewards;
   }

   @Override
   public final boolean execute() {
      ArrayList rewards = new ArrayList();
      // Each positive count adds exactly one entry with amount 1, whatever its size. Entries go in
      // the order A, C, gold, B, then extra.
      if(this.itemCountA > 0) {
         RewardItem item = new RewardItem();
         item.icon = Images.chestIcon;
         item.text = "宝箱";
         item.amount = 1;
         rewards.add(item);
      }

      if(this.itemCountC > 0) {
         RewardItem item = new RewardItem();
         item.icon = Images.chestIcon;
         item.text = "宝箱";
         item.amount = 1;
         rewards.add(item);
      }

      if(this.goldCount > 0) {
         RewardItem item = new RewardItem();
         item.icon = Images.chestIcon;
         item.text = "宝箱";
         item.amount = 1;
         rewards.add(item);
      }

      if(this.itemCountB > 0) {
         RewardItem item = new RewardItem();
         item.icon = Images.chestIcon;
         item.text = "宝箱";
         item.amount = 1;
         rewards.add(item);
      }

      String windowName;
      // A non-empty extra list adds a single chest entry; its amount is not set here.
      if(this.extraRewards.size() > 0) {
         this.extraRewards.get(0);
         RewardItem item = new RewardItem();
         item.icon = Images.chestIcon;
         item.text = "宝箱";
         rewards.add(item);
      }

      PopUpWindow window;
      // More than one entry uses window mode 0 and anything else uses mode 1. For example, only
      // itemCountA = 2 gives one entry, so mode 1 and layoutSingle. With no entries the mode is
      // also 1, but layout() is used.
      if(rewards.size() > 1) {
         windowName = "instanceReward";
         window = new PopUpWindow(windowName, 0);
      } else {
         windowName = "instanceReward";
         window = new PopUpWindow(windowName, 1);
      }

      window.initialize();
      window.setStyle(0);
      // The button handler closes this window and updates the owner's collect-pending flag.
      window.findChild("button").setEventHandler(new RewardConfirmListener(this, window));
      window.setRewards(rewards);
      if(rewards.size() == 1) {
         window.layoutSingle();
      } else {
         window.layout();
      }

      SceneHelper.getScene().show(window);
      // Type 0 plays get3, and every other type plays get1.
      if(this.type == 0) {
         PlatformService.getInstance().playSound(R.raw.get3, 0);
      } else {
         PlatformService.getInstance().playSound(R.raw.get1, 0);
      }

      return true;
   }

   @Override
   public final int getPriority() {
      int priority;
      // Type 0 gives priority 4, type 1 gives 2, and any other type gives -3.
      if(this.type == 0) {
         priority = 4;
      } else if(this.type == 1) {
         priority = 2;
      } else {
         priority = -3;
      }

      return priority;
   }
}
