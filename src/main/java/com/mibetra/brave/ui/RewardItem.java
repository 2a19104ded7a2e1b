/*
 * Holds one reward entry. create fills in the icon name and a localized caption from a type code
 * from 0 to 3, and the caller supplies the amount.
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;
import com.galvoria.brave.handler.AudioManager;
import engine.core.graphics.GameImage;

public final class RewardItem {
   public String iconName;
   public int amount;
   public String text;
   /**
    * Stays -1 when an item is built through the public constructor; create always overwrites it.
    */
   public int type = -1;
   public boolean selected = false;
   public GameImage icon;

   public RewardItem() {
   }

   private RewardItem(int type) {
      this.type = type;
   }

   /**
    * create(1, 50) gives iconName "icon_crystal", the Gain_crystal text and amount 50. A type
    * outside 0..3 leaves iconName and text null but still sets type and amount, and create never
    * sets icon or selected.
    */
   public static RewardItem create(int type, int amount) {
      RewardItem item = new RewardItem(type);
      switch(type) {
      case 0:
         item.iconName = "icon_coin";
         item.text = AudioManager.getString(R.string.Gain_money, new String[0]);
         break;
      case 1:
         item.iconName = "icon_crystal";
         item.text = AudioManager.getString(R.string.Gain_crystal, new String[0]);
         break;
      case 2:
         item.iconName = "icon_exp";
         item.text = AudioManager.getString(R.string.CommonProcessor_getExp, new String[0]);
         break;
      case 3:
         item.iconName = "icon_shengwang";
         item.text = AudioManager.getString(R.string.Gain_credit, new String[0]);
      }

      item.amount = amount;
      return item;
   }
}
