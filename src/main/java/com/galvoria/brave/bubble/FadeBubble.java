package com.galvoria.brave.bubble;

import android.util.Log;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.NinePatch;

import com.mibetra.brave.ui.panel.Images;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.text.Label;

public final class FadeBubble extends Bubble {
   /**
    * Alpha for each frame: a five-step fade in, a hold at full, then a four-step fade out over 17
    * frames in all.
    */
   public static final int[] alphaTable = new int[]{0, 50, 100, 150, 200, 255, 255, 255, 255, 255, 255, 255, 255, 150, 50, 20, 0};
   public String text = "";
   private Label textBlock;
   private int width;
   private int height;
   private int alpha = 0;


   public FadeBubble(String text) {
      this.text = text;
      this.textBlock = new Label(text, 480, -1, AudioManager.defaultFont);
      this.width = this.textBlock.getWidth();
      this.height = this.textBlock.getHeight();
   }

   @Override
   public final void update() {
      // Once frame passes the last entry (16) the bubble is done and the last alpha is kept.
      if(this.frame > alphaTable.length - 1) {
         this.done = true;
      } else {
         Log.v("dddd", "____" + this.alpha);
         this.alpha = alphaTable[this.frame];
      }

      // Ready from frame 14 on, which is during the fade out.
      this.ready = this.frame > alphaTable.length - 4;
   }

   /**
    * Rebuilds the image on each call: a nine-patch frame 20 pixels larger than the text, with the
    * text inset by 10. The result is drawn at the screen point (240, 400) using anchor 3 with the
    * current alpha.
    */
   @Override
   public final void draw(Graphics graphics) {
      GameImage bubbleImage = GameImage.create(this.width + 20, this.height + 20);
      Graphics imageGraphics = bubbleImage.getGraphics();
      imageGraphics.setFont(AudioManager.defaultFont);
      NinePatch frame = new NinePatch(Images.bubbleFrame.getBitmap(), this.width + 20, this.height + 20);
      frame.setInsets(15, 15, 15, 15);
      imageGraphics.drawImageAt(frame.getImage(), 0, 0);
      this.textBlock.draw(imageGraphics, 10, 10, 16777215, 0, TextRenderer.bubbleStyle);
      graphics.drawImageWithAlpha(bubbleImage, 240, 400, this.alpha, 3);
   }
}
