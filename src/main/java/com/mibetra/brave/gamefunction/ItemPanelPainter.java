/*
 * Handles two events on the hunt item panel. A click (type 3) resets the belle grid and step
 * counter and returns the hunt to idle. It also adopts the pending level, re-enables the belle
 * controls, swaps which hunt buttons are disabled, places the dots and plays a sound chosen by the
 * pending item's kind. A paint event (type 13) draws the pending item's description box over a
 * dialog image, clipped to that image, then restores the caller's clip and font.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;
import com.mibetra.brave.ui.DescriptionLine;
import com.mibetra.brave.ui.ItemDescription;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.TextRenderer;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;
import engine.core.platform.PlatformService;

import java.util.List;

final class ItemPanelPainter implements EventHandler
{
   final HuntFunction owner;

   ItemPanelPainter(HuntFunction owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      // On a click, pendingBelle must be non-null, because its kind is read without the null check
      // used in the paint branch.
      if(event.type == 3) {
         owner.belleGrid.reset();
         HuntFunction.resetStepCounter(this.owner);
         owner.huntState = 0;
         owner.btnBelle.setImage(owner.cardImages[0]);
         owner.belleWidget.setDisabled(false);
         owner.btnBelle.setDisabled(false);
         // huntLevel only takes pendingLevel on this click, so the new level applies once the
         // panel is dismissed.
         owner.huntLevel = owner.pendingLevel;
         owner.btnDialog.setFlags(Widget.FLAG_DISABLED);
         owner.btnHuntPress.setFlags(Widget.DEFAULT_STYLE);
         owner.placeDots();
         if(owner.pendingBelle.kind == 0) {
            // Kind 0 plays the equip sound, and every other kind plays the drop sound.
            PlatformService.getInstance().playSound(R.raw.equip, 0);
         } else {
            PlatformService.getInstance().playSound(R.raw.drop, 0);
         }

         return true;
      }

      if(event.type == 13) {
         // The Graphics to draw with arrives in the event data's tag.
         Graphics g = (Graphics)event.data.tag;
         if(owner.pendingBelle != null) {
            ItemDescription description = owner.pendingBelle.describe(GameState.LocalPlayer);
            GameImage image = owner.dialogImage;
            // The caller's clip is saved here and restored after drawing.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            int width = image.getWidth();
            // The dialog image is drawn at (120, 80), and drawing is clipped to its size.
            g.setClip(120, 80, width, image.getHeight());
            g.drawImage(image, 120, 80);
            if(description.portrait != null) {
               // The portrait is centred on the image horizontally, at x = width/2 + 120 and y =
               // 115.
               description.portrait.drawFrame(g, 0, width / 2 + 120, 115, 0, 17);
            }

            TextPaint font = g.getFont();
            int x = 180;
            int y = 85;
            int index = 0;
            for(DescriptionLine line : (List<DescriptionLine>)description.lines) {
               // the first line is centered and separated from the rest
               if(index == 0) {
                  x = (width - line.font.stringWidth(line.text)) / 2 + 120;
               }

               if(line.kind == 0) {
                  g.setFont(line.font);
                  TextRenderer.drawString(g, line.text, x, y, line.color, line.style);
                  // Text lines (kind 0) advance y by their spacing plus the font height. Other
                  // kinds advance it by spacing alone.
                  y = line.spacing + g.getFont().getHeight() + y;
               } else {
                  y = line.spacing + y;
               }

               if(index == 0) {
                  // After the first line, y also skips the divider height plus 5.
                  y += Images.titleDivider.getHeight() + 5;
               }

               ++index;
            }

            g.setClip(clipX, clipY, clipWidth, clipHeight);
            g.setFont(font);
         }
      }

      // Only a click returns true; paint events and all other types return false.
      return false;
   }
}
