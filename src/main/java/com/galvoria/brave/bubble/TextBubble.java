/*
 * Shows a line of text, optionally beside an avatar sprite, for 40 frames. It stretches in, holds,
 * then fades out. The image is built once on the first draw and reused after that.
 */
package com.galvoria.brave.bubble;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

import com.mibetra.brave.ui.panel.Images;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.text.Label;

public final class TextBubble extends Bubble {
   public Avatar avatar;
   private GameImage image;
   public String text = "";
   public int posX = 240;
   public int posY = 320;
   private TextPaint font = TextPaint.ofSize(25);
   public int slot;
   private Label textBlock;


   public TextBubble(String text) {
      this.text = text;
      this.slot = -1;
      this.textBlock = new Label(text, 480, -1, this.font);
   }

   @Override
   public final void update() {
      // done from frame 40, matching the point where draw stops painting; ready after frame 3,
      // once the stretch is over.
      this.done = this.frame >= 40;
      this.ready = this.frame > 3;
   }

   @Override
   public final void draw(Graphics graphics) {
      // Built only once, so later changes to text, avatar or color are not shown.
      if(this.image == null) {
         int textWidth = this.textBlock.getWidth();
         int width = textWidth + 10 + 0 + 0;
         // Height is at least 30 and at least the font height plus 4. It grows to the avatar frame
         // height when a sprite is present.
         int height = Math.max(Math.max(Math.max(0, 0), this.font.getHeight() + 4), 30);
         if(this.avatar != null && this.avatar.getSprite() != null) {
            height = Math.max(height, this.avatar.getSprite().getFrameHeight(0));
         }

         GameImage bubbleImage = GameImage.create(width, height);
         bubbleImage.clear();
         Graphics imageGraphics = bubbleImage.getGraphics();
         imageGraphics.setFont(this.font);
         if(this.avatar != null) {
            imageGraphics.drawImageAt(Images.avatarFrame, 0, 0);
            if(this.avatar.getSprite() != null) {
               this.avatar.getSprite().drawFrame(imageGraphics, 0, Images.avatarFrame.getWidth() >> 1, height >> 1, 0, 3);
            }
         }

         // The subtraction binds before the shift, so the text is centred vertically: (height -
         // fontHeight) / 2.
         this.textBlock.draw(imageGraphics, 0, height - imageGraphics.getFont().getHeight() >> 1, this.color, 0, TextRenderer.bubbleStyle);
         imageGraphics.getFont().stringWidth(this.text);
         this.image = bubbleImage;
      }

      if(this.frame < 3) {
         // Stretch in horizontally over the first frames
         int imageWidth = this.image.getWidth();
         // For an image 200 wide, frames 0, 1 and 2 draw at widths 480, 386 and 293, then the real
         // width from frame 3.
         imageWidth = Math.max(imageWidth, (480 - imageWidth) * (3 - this.frame) / 3 + imageWidth);
         graphics.drawScaledImage(this.image, this.posX, this.posY, imageWidth, this.image.getHeight(), 33);
      } else if(this.frame < 35) {
         graphics.drawImage(this.image, this.posX, this.posY, 33);
      } else if(this.frame < 40) {
         // Alpha falls from 255 at frame 35 to 51 at frame 39; frame 37 gives 153.
         graphics.drawImageWithAlpha(this.image, this.posX, this.posY, (40 - this.frame) * 255 / 5, 33);
      }
   }
}
