/*
 * Holds the chat log and turns each incoming chat line into a display entry. addMessage picks the
 * channel from the type, pulls "[qN...]" link tags out of the text, and works out where each link
 * falls in the wrapped line. It then files the message at the front of the shared pool and of its
 * channel queue, all under lock. System messages (type -9) skip all of this and go straight to
 * GameView's speech strip. update, run once per tick, trims the lists and counts down the fade of
 * the newest line, which drawAll paints over the home bottom bar.
 */
package com.galvoria.brave.a.chat;

import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.panel.Images;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.LayoutInfo;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.handler.player.LocalPlayer;
import com.galvoria.home.HomeMenu;
import com.galvoria.text.Label;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ChatMessage {
   /**
    * Newest message first; trimmed from the end by update once it holds more than 100.
    */
   public static Vector pool = new Vector();
   public static Vector[] channelQueues;
   public static int maxLineWidth;
   public static int tick;
   public static int unread;
   public static String[] fullChannelNames;
   public static String[] channelNames;
   public static int[] channelLines;
   public static int[] channelColors;
   public static int[] channelBackColors;
   public static boolean[] channelUnread;
   /**
    * Used both to measure link positions and to draw, so the link rectangles match the drawn text.
    */
   private static TextPaint font;
   /**
    * Empty array used only as a monitor guarding pool, channelQueues, fadeTimer writes and
    * channelUnread.
    */
   public static byte[] lock;
   public static boolean enabled;
   /**
    * Ticks left to show the newest message on the home bar; set to 400 on each new message.
    */
   private static int fadeTimer;
   private static final String SYSTEM_PREFIX;
   private static final String PRIVATE_PREFIX;
   private static final String WHISPER_SUFFIX;
   private static final String SAY_SUFFIX;
   /**
    * LayoutInfo links found in the text, in the order they appeared.
    */
   public List components;
   private GameImage cachedImage;
   private Rect2 hitArea;
   public int channelId;
   public int senderId;
   public int type;
   public String sender;
   public String target;
   public String text;
   public String displayText;
   public boolean shown = true;
   public Label textBlock;
   public int textColor;
   public int backColor;
   public int lineIndex = -1;
   public int drawY;
   public int offset = 0;
   public boolean dirty = false;

   public ChatMessage() {
   }

   /** A speaker-strip line: GameView's queue shows the text in the colour. */
   public ChatMessage(String text, int color) {
      this.text = text;
      this.textColor = color;
   }


   /**
    * Builds the visible line from sender, target and channel. For example, with withChannel true,
    * channelId -1, sender "Ann" and text "hi", the result is "[" + channelNames[0] + "] Ann" +
    * SAY_SUFFIX + ":hi".
    */
   private String buildText(boolean withChannel) {
      String line = "";
      if(withChannel) {
         line = "[";
      }

      String head;
      // For system lines the "[" set above is dropped, since head replaces line.
      if(this.type == -9) {
         head = "";
         if(withChannel) {
            head = SYSTEM_PREFIX;
         }

         line = new StringBuilder(String.valueOf(head)).append(this.text).toString();
      } else {
         boolean appendSay = true;
         // Channel ids are negative and map to array indexes: -1 gives 0, -8 gives 7, -9 gives 8.
         int channelIndex = 0 - (this.channelId + 1);
         // Private lines show the other party: the target when we sent it, otherwise the sender
         // plus the whisper word, and they never get the say suffix.
         if(channelIndex == 7) {
            if(this.senderId == LocalPlayer.id) {
               line = new StringBuilder().append(PRIVATE_PREFIX).append(" ").append(this.target).append("：").toString();
            } else {
               line = new StringBuilder().append(PRIVATE_PREFIX).append(" ").append(this.sender).append(WHISPER_SUFFIX).append(":").toString();
            }

            appendSay = false;
         } else {
            if(withChannel) {
               line = new StringBuilder(String.valueOf(line)).append(channelNames[channelIndex]).append("] ").toString();
            }

            // Channel -7 lines carry no sender name and no say suffix.
            if(this.channelId != -7) {
               line = new StringBuilder(String.valueOf(line)).append(this.sender).toString();
            } else {
               appendSay = false;
            }
         }

         head = line;
         if(this.senderId != -1 && appendSay) {
            head = new StringBuilder(String.valueOf(line)).append(SAY_SUFFIX).append(":").toString();
         }

         line = new StringBuilder(String.valueOf(head)).append(this.text).toString();
      }

      return line;
   }

   /**
    * Removes at most one item per list per call, so a list that jumps past its cap shrinks back
    * over the next ticks rather than at once.
    */
   public static void update() {
      ++tick;
      if(fadeTimer > 0) {
         --fadeTimer;
      }

      synchronized(lock) {
         if(pool.size() > 100) {
            ChatMessage removed = (ChatMessage)pool.remove(pool.size() - 1);
            removed.components = null;
            if(removed.cachedImage != null) {
               // The cached image of the dropped message is recycled here.
               removed.cachedImage.recycle();
               removed.cachedImage = null;
            }
         }

         for(int i = 0; i < channelQueues.length; ++i) {
            if(channelQueues[i].size() > 40) {
               channelQueues[i].removeElementAt(channelQueues[i].size() - 1);
            }
         }

      }
   }

   /**
    * A negative type is used as the channel id and any other type means channel -8. Non-system
    * lines with no sender (-1), or of type -11, are moved to channel -7.
    */
   public static void addMessage(int senderId, String sender, int type, String target, String text) {
      int channel;
      if(type < 0) {
         channel = type;
      } else {
         channel = -8;
      }

      if(type != -9 && (senderId == -1 || type == -11)) {
         channel = -7;
      }

      ChatMessage message = new ChatMessage();
      message.channelId = channel;
      message.senderId = senderId;
      message.type = type;
      message.sender = sender;
      message.target = target;
      message.text = text;
      if(type != -9) {
         message.components = new ArrayList();
         int searchFrom = 0;
         String linkName = "";

         // Pull "[q...]" link tags out of the text; a preceding color-tagged bracket gives the link its name
         while(true) {
            int[] bracket = AudioManager.findBracket(text, searchFrom);
            // Stops when no bracket is left, or when it is too short to hold a two-character tag,
            // a separator and an id.
            if(bracket[0] == -1 || bracket[0] + 3 >= bracket[1]) {
               break;
            }

            String tag = text.substring(bracket[0] + 1, bracket[0] + 3);
            LayoutInfo segment = new LayoutInfo();

            try {
               // A non-numeric id is kept as -1 instead of aborting the message.
               segment.linkId = Integer.parseInt(text.substring(bracket[0] + 4, bracket[1]));
            } catch (NumberFormatException e) {
               segment.linkId = -1;
            }

            if(tag.substring(0, 1).equals("q") && Character.isDigit(tag.charAt(1))) {
               segment.linkType = Integer.parseInt(tag.substring(1, 2));
               segment.text = linkName;
               message.components.add(segment);
               text = new StringBuilder(String.valueOf(text.substring(0, bracket[0]))).append(text.substring(bracket[1] + 1)).toString();
               linkName = "";
               // The tag was removed, so the next search restarts at the same index, which now
               // holds the text that followed it.
               searchFrom = bracket[0];
               continue;
            }

            segment.linkType = -1;
            String content = text.substring(bracket[0] + 1, bracket[1]);
            if(content.contains("<c")) {
               linkName = content.replaceAll("</c>", "").replaceAll("<c[a-z0-9A-Z]*>", "");
            } else {
               linkName = "";
            }

            searchFrom = bracket[0] + 1;
         }

         message.text = text;
         // Apart from types -12 and -13, the colour slot is the channel index, e.g. channel -8
         // uses channelColors[7].
         if(type != -9 && type != -1) {
            if(type != -12 && type != -13) {
               channel = 0 - (message.channelId + 1);
            }
         } else {
            channel = 0 - (message.channelId + 1);
         }

         message.textColor = channelColors[channel];
         message.backColor = channelBackColors[channel];
         message.shown = true;
         // Colour tags are stripped and each "#" plus two digits becomes four spaces. This makes
         // displayText match the drawn text's widths, so the link offsets measured below line up
         // with it.
         message.displayText = message.buildText(true).replaceAll("</c>", "");
         message.displayText = message.displayText.replaceAll("<c[a-z0-9A-Z]*>", "");
         message.displayText = message.displayText.replaceAll("#[012][0-9]", "    ");
         int searchPos = 0;

         // Record the area each link covers in the wrapped text, split in two when it runs past the line end
         segmentLoop:
         for(LayoutInfo segment : (List<LayoutInfo>)message.components) {
            while(true) {
               int[] bracket = AudioManager.findBracket(message.displayText, searchPos);
               if(bracket[0] == -1) {
                  break segmentLoop;
               }

               if(!message.displayText.substring(bracket[0] + 1, bracket[1]).equals(segment.text)) {
                  ++searchPos;
                  continue;
               }

               int offsetWidth = font.stringWidth(message.displayText.substring(0, bracket[0]));
               int linkWidth = font.stringWidth(new StringBuilder("[").append(segment.text).append("]").toString());
               // The pixel offset is folded into lines of maxLineWidth. With offsetWidth 500 and
               // maxLineWidth 380, left is 120 and top is one font height.
               int left = offsetWidth % maxLineWidth;
               int top = offsetWidth / maxLineWidth * font.getHeight();
               // With left 120 and linkWidth 300 the link overflows 380, giving a 260-wide box on
               // that line and a 40-wide box at the start of the next.
               if(left + linkWidth > maxLineWidth) {
                  segment.bounds = new Rect2[2];
                  segment.bounds[0] = new Rect2(left, top, maxLineWidth - left, font.getHeight());
                  segment.bounds[1] = new Rect2(0, top + font.getHeight(), linkWidth + left - maxLineWidth, font.getHeight());
               } else {
                  segment.bounds = new Rect2[1];
                  segment.bounds[0] = new Rect2(left, top, linkWidth, font.getHeight());
               }

               continue segmentLoop;
            }
         }

         message.textBlock = new Label(message.buildText(true), maxLineWidth, -1, font);
         synchronized(lock) {
            if(message.shown) {
               pool.insertElementAt(message, 0);
               fadeTimer = 400;
            }

            int line = channelLines[0 - (message.channelId + 1)];
            // The user's own channel -8 messages do not flag their line as unread.
            if(message.channelId != -8 || message.senderId != LocalPlayer.id) {
               channelUnread[line] = true;
            }

            if(line > 0) {
               channelQueues[line - 1].insertElementAt(message, 0);
            }

            return;
         }
      } else {
         String line = message.buildText(false);
         channel = 0 - (message.channelId + 1);
         GameView.addSpeechMessage(line, channelColors[channel], message.type == -9);
      }
   }

   /**
    * Draws only on the home screen with no scene on top. The newest message stays at full alpha
    * until its last 20 ticks, then fades; for example fadeTimer 10 gives alpha 127.
    */
   public static void drawAll(Graphics graphics) {
      if(GameFunction.getCurrentFunction() == GameFunction.getHome() && SceneHelper.getScene().top() == null) {
         int barY = 800 - HomeMenu.bottomBarHeight;
         graphics.drawImage(Images.chatBar, 240, barY, 33);
         graphics.drawImage(Images.chatIcon, 0, barY + 5, 36);
         synchronized(lock) {
            if(pool.size() >= 0 && fadeTimer > 0) {
               int savedAlpha = graphics.getPaint().getAlpha();
               int alpha;
               if(fadeTimer <= 20) {
                  alpha = (int)((float)(fadeTimer * 255) / (float)20);
               } else {
                  alpha = 255;
               }

               graphics.getPaint().setAlpha(alpha);
               ChatMessage latest = (ChatMessage)pool.elementAt(0);
               // The clip keeps the text inside the bar strip and is reset to the full 480x800
               // screen afterwards, along with the font and alpha.
               graphics.setClip(30, 703, 400, 26);
               graphics.setFont(AudioManager.chatFont);
               latest.textBlock.draw(graphics, 30, 705, latest.textColor, latest.backColor, TextRenderer.chatStyle);
               graphics.setFont(font);
               graphics.setClip(0, 0, 480, 800);
               graphics.getPaint().setAlpha(savedAlpha);
               return;
            }
         }

      }
   }

   /**
    * Also records the area drawn, which contains later tests taps against.
    */
   public final void drawAt(Graphics graphics, int y) {
      graphics.setFont(font);
      this.drawY = y;
      this.textBlock.draw(graphics, 50, y, this.textColor, this.backColor, TextRenderer.chatStyle);
      this.hitArea = new Rect2(50, y, maxLineWidth, this.textBlock.getHeight());
   }

   public final boolean contains(int x, int y) {
      boolean inside;
      // A message that has never been drawn reports no hit.
      if(this.hitArea == null) {
         inside = false;
      } else {
         inside = this.hitArea.contains(x, y);
      }

      return inside;
   }

   public final int getHeight() {
      return this.textBlock.getHeight();
   }

   @Override
   public final String toString() {
      return this.buildText(true);
   }

   static {
      channelQueues = new Vector[4];

      for(int i = 0; i < channelQueues.length; ++i) {
         channelQueues[i] = new Vector();
      }

      maxLineWidth = 380;
      tick = -1;
      unread = 0;
      fullChannelNames = LoongActivity.instance.getResources().getStringArray(R.array.Chat_fullChannels);
      channelNames = LoongActivity.instance.getResources().getStringArray(R.array.Chat_channelNames);
      // Indexed by channel index (0 to 8); each value is a display line from 0 to 4.
      channelLines = new int[]{0, 0, 3, 2, 2, 0, 4, 1, 4};
      channelColors = new int[]{16777215, 13999484, 65298, 16187136, 16749568, 0, 16776960, 16711794, 16776960};
      channelBackColors = new int[]{4013645, 5187601, 214784, 8669952, 8654592, 0, 0, 5570637, 0};
      // Indexed by display line, so it has one more entry than channelQueues.
      channelUnread = new boolean[5];
      font = AudioManager.defaultFont;
      lock = new byte[0];
      enabled = false;
      fadeTimer = 0;
      SYSTEM_PREFIX = LoongActivity.instance.getString(R.string.Chat_sys);
      PRIVATE_PREFIX = LoongActivity.instance.getString(R.string.Chat_private);
      WHISPER_SUFFIX = LoongActivity.instance.getString(R.string.Chat_secretlyTalk);
      SAY_SUFFIX = LoongActivity.instance.getString(R.string.Chat_say);
   }
}
