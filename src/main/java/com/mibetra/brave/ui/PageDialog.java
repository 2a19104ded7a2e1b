/*
 * Builds a modal 480x800 screen that holds a framed VIP privilege pager, previous and next arrows,
 * a level counter, a title image and a close button. The constructor lays out every widget from
 * left and top, then attaches four listeners. Each listener keeps a back-reference to the dialog
 * and reads its package-private pager, countLabel, closeButton and top fields. open() shows a new
 * instance on the current scene.
 */
package com.mibetra.brave.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import bgn.gogohero.dk.R;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.ImageView;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Label;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.VipPrivilegePanel;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.SceneHelper;
import engine.core.graphics.GameImage;
import engine.core.graphics.NinePatch;

import java.io.IOException;

public final class PageDialog extends PanelScreen {
   /**
    * Package-private so the page listeners can move it and read vipLevel.
    */
   VipPrivilegePanel pager = new VipPrivilegePanel();
   private Button prevButton = new Button("a", "前");
   private Button nextButton = new Button("m", "后");
   Button closeButton;
   private Button titleImage = new Button("", "");
   private Matrix rotateMatrix = new Matrix();
   private Bitmap arrowBitmap;
   private int left;
   /**
    * OutsideTapListener reads this when an event arrives to place its hit box; the constructor
    * sets it to 100.
    */
   int top;
   private int height;
   private int width;
   Label countLabel;


   public PageDialog() {
      // If an IOException is caught here, it is only printed, and the constructor still builds the
      // rest of the dialog.
      try {
         if(false) {
            throw new IOException();
         }

         // the previous-page arrow is the next-page arrow turned around
         this.rotateMatrix.setRotate(180.0F);
         this.arrowBitmap = GameImage.load(LoongActivity.instance, R.drawable.arrow_2).getBitmap();
         // The loaded arrow is replaced by a filtered copy turned 180 degrees for the previous
         // button; the next button loads its own unrotated copy.
         this.arrowBitmap = Bitmap.createBitmap(this.arrowBitmap, 0, 0, this.arrowBitmap.getWidth(), this.arrowBitmap.getHeight(), this.rotateMatrix, true);
         this.prevButton.setImage(GameImage.fromBitmap(this.arrowBitmap));
         this.nextButton.setImage(GameImage.load(LoongActivity.instance, R.drawable.arrow_2));
         this.titleImage.setImage(GameImage.load(LoongActivity.instance, R.drawable.title));
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.closeButton = new Button("", "");
      this.closeButton.setImage(Images.closeButton);
      CloseButtonListener closeListener = new CloseButtonListener(this);
      this.closeButton.addListener(closeListener);
      this.countLabel = new Label("");
      this.countLabel.setTextColor(16776960);
      this.setFlags(Widget.DEFAULT_STYLE);
      this.setBounds(new Rect2(0, 0, 480, 800));
      this.modal = true;
      this.createOverlay();
      Panel panel = new Panel();
      panel.setFlags(Widget.DEFAULT_STYLE);
      panel.setBounds(new Rect2(0, 0, 480, 800));
      this.width = 380;
      this.height = 500;
      // left = (480 - 380) / 2 = 50 and top = (800 - 500) / 2 - 50 = 100, so the content box spans
      // x 50..430 and y 100..600.
      this.left = (480 - this.width) / 2;
      this.top = (800 - this.height) / 2 - 50;
      NinePatch frame = new NinePatch(Images.panelFrame.getBitmap(), this.width + 20, this.height + 10);
      frame.setInsets(30, 30, 30, 30);
      // The nine-patch is built at 400x510 with 30-pixel insets and placed at (30, 80) with size
      // 415x540.
      panel.add(new ImageView(frame.build()), new Rect2(this.left - 20, this.top - 20, this.width + 35, this.height + 40));
      OutsideTapListener outsideListener = new OutsideTapListener(this);
      panel.addListener(outsideListener);
      PrevPageListener prevListener = new PrevPageListener(this);
      NextPageListener nextListener = new NextPageListener(this);
      this.prevButton.addListener(prevListener);
      this.nextButton.addListener(nextListener);
      this.countLabel.setText(this.pager.vipLevel + "/9");
      this.pager.update();
      this.pager.clearCache();
      panel.add(this.titleImage, new Rect2(this.left + 86, 20 + this.top, 211, 53));
      panel.add(this.pager, new Rect2(this.left + 10, this.top + 10, this.width - 20, this.height - 20));
      // This row sits at y = 35 + height = 535, which does not depend on top: previous at x 165,
      // label at 220, next at 260, each 50x50.
      panel.add(this.prevButton, new Rect2(115 + this.left, 35 + this.height, 50, 50));
      panel.add(this.nextButton, new Rect2(210 + this.left, 35 + this.height, 50, 50));
      panel.add(this.countLabel, new Rect2(170 + this.left, 35 + this.height, 50, 50));
      // Placed at x = width - 4 = 376 and y = 104, near the upper right of the box.
      panel.add(this.closeButton, new Rect2(this.width - 4, 4 + this.top, 51, 53));
      this.setRoot(panel);
   }

   public static void open() {
      SceneHelper.getScene().show(new PageDialog());
   }
}
