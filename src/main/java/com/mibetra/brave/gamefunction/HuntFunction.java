/*
 * Runs the client side of a prayer-style draw screen, where the player spends gold or tokens to
 * draw "belles" (Buff items) into a holding area of up to 12 slots. prepare asks the server for
 * state, onStateReceived stores the level, grid size, token count and cost table and marks the
 * function prepared, and init then builds the panel and animations. The packet handlers put single
 * or batch draw results into pendingBelle or pendingBelles, and cycle moves them into the belles
 * list behind a card-flip animation driven by huntState (0 idle, 1 single draw, 2 result shown, 4
 * batch reveal). Other handlers move belles out to GameState.LocalPlayer.belleStorage or delete
 * them, and release frees the images and widgets.
 */
package com.mibetra.brave.gamefunction;

import android.util.Log;

import bgn.gogohero.dk.R;

import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.engine.action.timed.FadeTo;
import com.mibetra.brave.engine.action.motion.RepeatForever;
import com.mibetra.brave.engine.action.motion.RotateBy;
import com.mibetra.brave.engine.action.timed.ScaleTo;
import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.engine.action.timed.Spawn;
import com.mibetra.brave.engine.action.timed.ease.EaseAction;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Button2;
import com.mibetra.brave.ui.panel.Grid;
import com.mibetra.brave.ui.panel.ImageView;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.anim.AssetBundle;
import com.galvoria.brave.item.Buff;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.ConfigStore;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.handler.UnlockCondition;
import com.galvoria.brave.net.Packet;
import com.galvoria.home.GuideQueue;
import engine.core.platform.PlatformService;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class HuntFunction extends GameFunction {
   /**
    * Step applied to cardIndex on each flip: +1 runs forward through cardImages, -1 runs back, so
    * the flip bounces between the two ends.
    */
   int direction = 1;
   GameImage[] buttonImages;
   Button btnAuto;
   /**
    * Gold cost per huntLevel, shown in the "needMoney" label by cycle; onStateReceived replaces
    * the whole array with the server's table.
    */
   static int[] huntCosts = new int[]{8000, 10000, 20000, 40000, 60000};
   private static int huntCostFactor = 20;
   List belles;
   private AssetBundle huntEffect;
   private AssetBundle autoEffect;
   GameImage dialogImage;
   /**
    * Batch results from onQueueReceived, revealed one at a time by cycle in state 4.
    */
   private Vector pendingBelles;
   /**
    * Level bytes read in step with pendingBelles: each reveal takes the next entry through
    * pendingIndex and makes it the new huntLevel.
    */
   private byte[] pendingBytes;
   private int pendingIndex;
   /**
    * When true, startPray sends level -1 instead of huntLevel; init sets it from GuideQueue and
    * every draw result clears it.
    */
   boolean freeHunt = true;
   int tokenCount = 0;
   private GameImage[] belleImages;
   private GameImage[] belleHeadImages;
   private Sprite[] bubbleAnimations;
   private Sprite[] dotAnimations;
   private GameImage backgroundImage;
   private GameImage colorBarImage;
   private GameImage titleImage;
   private GameImage huntBgImage;
   /**
    * Slot count of the storage grid; requestStoreAll refuses to store once belleStorage holds this
    * many.
    */
   byte gridSize;
   GameImage[] cardImages;
   /**
    * Result of a single draw, held here until cycle has shown the card flip for more than 1500 ms.
    */
   Buff pendingBelle;
   /**
    * Milliseconds added from GameView.frameDelta only while this screen is current; the reveal
    * timing in cycle is based on it.
    */
   long elapsedTime;
   /**
    * Time since the last card flip, reset on every flip; state 4 waits for it to pass 20 ms.
    */
   private long cardTimer;
   private int lastTick;
   int stepCounter = 0;
   /**
    * Index into cardImages shown by belleWidget; -1 until a draw starts, and startPray resets it
    * to 0.
    */
   int cardIndex = -1;
   int huntState = 0;
   int huntLevel = 0;
   int pendingLevel = 0;
   private PanelScreen huntPanel;
   ImageView belleWidget;
   /**
    * When it equals 1, opened() swaps in the bag panel and sets it back to 0.
    */
   private int openRequest = 0;
   GameImage closePressedImage;
   Button btnDialog;
   boolean needsRefresh = true;
   Grid belleGrid;
   Button btnBag;
   Button btnBelle;
   Button btnHuntPress;
   boolean autoHunt = false;
   private boolean prepared = false;
   /**
    * Start of the 1500 ms wait in state 1; the pending belle is revealed once elapsedTime is more
    * than 1500 above this value.
    */
   long pendingStartTime = 0L;
   /**
    * Limit sent by the server in onStateReceived; it replaces the default of 200.
    */
   static int maxBelles = 200;
   GameImage closeImage;
   Button btnSuoer;

   public HuntFunction() {
      super(7);
   }

   static void requestBatchHunt() {
      AudioManager.sendRequest((byte)51, (byte)5);
   }

   static void requestSellBelle(int belleId) {
      AudioManager.sendIntRequest((byte)51, (byte)19, belleId);
   }

   /**
    * Refuses to draw once 12 belles are held (huntState goes back to 0 and a message is shown);
    * otherwise sends request 51/3 with a level byte and the continuous flag, plays the one-off or
    * auto prayer effect, and restarts the card flip at index 0 going forward. The IOException from
    * the packet writes is swallowed, so the packet is sent even if a write failed.
    */
   static void startPray(HuntFunction hunt, boolean continuous) {
      if (hunt.belles.size() >= 12) {
         hunt.huntState = 0;
         String text = AudioManager.getString(R.string.HuntFunction_placeFull, new String[0]);
         MessageBox box = new MessageBox("", text, true, MessageBox.BTN_OK, null);
         box.center();
         SceneHelper.getInstance().showDialog(box);
      } else {
         hunt.needsRefresh = false;
         Packet packet = new Packet((byte)51, (byte)3);
         try {
            // a free hunt is sent with level -1
            if (hunt.freeHunt) {
               packet.writeByte((byte)-1);
            } else {
               packet.writeByte((byte)hunt.huntLevel);
            }
            packet.writeBoolean(continuous);
         } catch (IOException e) {
         }

         AudioManager.sendPacket(packet);
         if (hunt.autoHunt) {
            EffectManager.getInstance().play((String)EffectManager.effectKeys.get("praythor"));
         } else {
            EffectManager.getInstance().play((String)EffectManager.effectKeys.get("prayonce"));
         }

         hunt.cardIndex = 0;
         hunt.direction = 1;
      }
   }

   static void requestStoreBelle(int belleId) {
      AudioManager.sendIntRequest((byte)51, (byte)11, belleId);
   }

   /**
    * Maps a belle kind to an image index, with both 0 and 1 giving 0; for example kind 3 gives 2.
    * The image arrays have 5 entries, so kinds above 5 would be out of range.
    */
   private static int toZeroBasedIndex(int index) {
      return index == 0 ? 0 : index - 1;
   }

   /**
    * The limit is gridSize from the server, not the 12-slot holding limit; if storage is not full,
    * request 51/7 asks the server to store every held belle.
    */
   static void requestStoreAll(HuntFunction hunt) {
      if (GameState.LocalPlayer.belleStorage.size() >= hunt.gridSize) {
         MessageBox box = new MessageBox(
            "", AudioManager.getString(R.string.HuntFunction_gridFullMsg, new String[0]), true, MessageBox.BTN_OK, null
         );
         box.center();
         SceneHelper.getInstance().showDialog(box);
      } else {
         AudioManager.sendRequest((byte)51, (byte)7);
      }
   }

   /**
    * Removes the first belle with the given id and refreshes the grid, or returns null if none
    * matches. Returning right after the remove means the iterator is never advanced over the
    * changed list.
    */
   private Buff removeBelle(int id) {
      Iterator iterator = this.belles.iterator();
      Buff belle;
      while(iterator.hasNext()) {
         belle = (Buff)iterator.next();
         if (belle.id == id && this.belles.remove(belle)) {
            this.belleGrid.update();
            return belle;
         }
      }

      belle = null;
      return belle;
   }

   static void requestSellAll() {
      AudioManager.sendRequest((byte)51, (byte)9);
   }

   /**
    * Unlocked when the player's level is at least the level of unlock condition 19; for example
    * level 20 against a condition level of 20 counts as unlocked.
    */
   static boolean isHuntUnlocked() {
      UnlockCondition condition = GameState.getUnlockCondition(19, true);
      return GameState.LocalPlayer.level >= condition.level;
   }

   /**
    * Rebuilds the pulsing dots inside dotAnimations[0], one dot per level for levels 0 to 3, each
    * offset 15 px from the centre. Level 2, for example, places dots at (cx, cy-15), (cx-15,
    * cy+15) and (cx+15, cy+15). Any other level leaves the set empty; paint draws dotAnimations[1]
    * instead from level 4 up.
    */
   final void placeDots() {
      // Old dots are removed first so that repeated calls do not stack extra sprites.
      this.dotAnimations[0].removeAllChildren();
      int centerX = this.dotAnimations[0].getSize().x / 2;
      int centerY = this.dotAnimations[0].getSize().y / 2;
      switch(this.huntLevel) {
         case 0: {
            Sprite dot = Sprite.fromData(SpriteFactory.load("hunt_start", false));
            dot.setPosition((float)centerX, (float)centerY);
            this.dotAnimations[0].addChild(dot);
            break;
         }
         case 1: {
            Sprite left = Sprite.fromData(SpriteFactory.load("hunt_start", false));
            left.setPosition((float)(centerX - 15), (float)centerY);
            this.dotAnimations[0].addChild(left);
            Sprite right = Sprite.fromData(SpriteFactory.load("hunt_start", false));
            right.setPosition((float)(centerX + 15), (float)centerY);
            this.dotAnimations[0].addChild(right);
            break;
         }
         case 2: {
            Sprite top = Sprite.fromData(SpriteFactory.load("hunt_start", false));
            top.setPosition((float)centerX, (float)(centerY - 15));
            this.dotAnimations[0].addChild(top);
            Sprite bottomLeft = Sprite.fromData(SpriteFactory.load("hunt_start", false));
            bottomLeft.setPosition((float)(centerX - 15), (float)(centerY + 15));
            this.dotAnimations[0].addChild(bottomLeft);
            Sprite bottomRight = Sprite.fromData(SpriteFactory.load("hunt_start", false));
            bottomRight.setPosition((float)(centerX + 15), (float)(centerY + 15));
            this.dotAnimations[0].addChild(bottomRight);
            break;
         }
         case 3: {
            Sprite topLeft = Sprite.fromData(SpriteFactory.load("hunt_start", false));
            topLeft.setPosition((float)(centerX - 15), (float)(centerY - 15));
            this.dotAnimations[0].addChild(topLeft);
            Sprite topRight = Sprite.fromData(SpriteFactory.load("hunt_start", false));
            topRight.setPosition((float)(this.dotAnimations[0].getSize().x / 2 + 15), (float)(centerY - 15));
            this.dotAnimations[0].addChild(topRight);
            Sprite bottomLeft = Sprite.fromData(SpriteFactory.load("hunt_start", false));
            bottomLeft.setPosition((float)(this.dotAnimations[0].getSize().x / 2 - 15), (float)(centerY + 15));
            this.dotAnimations[0].addChild(bottomLeft);
            Sprite bottomRight = Sprite.fromData(SpriteFactory.load("hunt_start", false));
            bottomRight.setPosition((float)(this.dotAnimations[0].getSize().x / 2 + 15), (float)(centerY + 15));
            this.dotAnimations[0].addChild(bottomRight);
            break;
         }
         default:
            break;
      }
   }

   /**
    * Same 12-belle check as startPray, but returns true when full (after resetting huntState and
    * showing the message) instead of sending a request.
    */
   static boolean checkPlaceFull(HuntFunction hunt) {
      boolean full = true;
      if (hunt.belles.size() >= 12) {
         hunt.huntState = 0;
         String text = AudioManager.getString(R.string.HuntFunction_placeFull, new String[0]);
         MessageBox box = new MessageBox("", text, true, MessageBox.BTN_OK, null);
         box.center();
         SceneHelper.getInstance().showDialog(box);
      } else {
         full = false;
      }

      return full;
   }

   static void clearPendingBelle(HuntFunction hunt) {
      hunt.pendingBelle = null;
   }

   static void clearNeedsRefresh(HuntFunction hunt) {
      hunt.needsRefresh = false;
   }

   static void enableAutoHunt(HuntFunction hunt) {
      hunt.autoHunt = true;
   }

   static void resetStepCounter(HuntFunction hunt) {
      hunt.stepCounter = 0;
   }

   /** Whether a draw is still running: praying, revealing or showing its result. */
   final boolean isAnimating() {
      return this.huntState != 0;
   }

   /**
    * Fields are read in the order the server writes them, so this order must match the packet
    * layout. Setting prepared makes isPrepared report true, which lets init use gridSize,
    * huntLevel and the cost table.
    */
   public final void onStateReceived(Packet packet) {
      this.huntLevel = packet.readByte();
      this.gridSize = packet.readByte();
      this.tokenCount = packet.readInt();
      huntCosts = packet.readIntArray();
      maxBelles = packet.readInt();
      huntCostFactor = packet.readInt();
      this.prepared = true;
      GameView.recoverGuide2();
   }

   /**
    * An empty payload means nothing was drawn: the screen goes straight back to idle, with the
    * card hidden, the dialog button disabled, the draw button re-enabled and huntLevel taking
    * pendingLevel. A non-empty payload is parsed into pendingBelle, which cycle reveals later.
    * Either way the next draw is no longer free.
    */
   public final void onResultReceived(Packet packet) {
      this.pendingLevel = packet.readByte();
      byte[] data = packet.readByteArray();
      this.tokenCount = packet.readInt();
      Log.d("", data.toString());
      if (data.length == 0) {
         this.belleGrid.update();
         this.stepCounter = 0;
         this.huntState = 0;
         this.btnBelle.setVisible(false);
         this.btnBelle.setImage(this.cardImages[0]);
         this.huntLevel = this.pendingLevel;
         this.btnDialog.setFlags(Widget.FLAG_DISABLED);
         this.btnHuntPress.setFlags(Widget.DEFAULT_STYLE);
         this.belleWidget.setVisible(false);
      } else {
         Buff belle = new Buff();
         belle.parse(data);
         this.pendingBelle = belle;
      }

      this.freeHunt = false;
   }

   /**
    * An id of -1 means nothing was recalled; otherwise the belle moves from the holding list into
    * belleStorage if it was found.
    */
   public final void onBelleRecalled(Packet packet) {
      int id = packet.readInt();
      if (id != -1) {
         Buff belle = this.removeBelle(id);
         if (belle != null) {
            GameState.LocalPlayer.belleStorage.add(belle);
         }
      }

      this.needsRefresh = true;
   }

   /**
    * Does nothing unless the panel exists and this is the current function, so it is inert after
    * release or while another function is shown. It refreshes the currency and token labels every
    * frame, then runs the huntState machine and finally shows the cost for the current level.
    */
   @Override
   public final void cycle() {
      if (this.huntPanel != null && this.getCurrentFunction() == this) {
         this.huntPanel.findWidget("money").setText(AudioManager.formatAmount(GameState.LocalPlayer.gold.getValue()));
         this.huntPanel.findWidget("crystal").setText(AudioManager.formatAmount(GameState.LocalPlayer.crystal.getValue()));
         this.huntPanel.findWidget("textValue").setText(String.valueOf(this.tokenCount));
         this.elapsedTime += GameView.frameDelta;
         this.cardTimer += GameView.frameDelta;
         if (this.huntState == 1) {
            this.huntPanel.findWidget("needMoney").setVisible(false);
            this.huntPanel.findWidget("needMoneyTxt").setVisible(false);
            this.btnBelle.setVisible(false);
            this.btnHuntPress.setFlags(Widget.FLAG_DISABLED);
            if (this.autoHunt) {
               this.autoEffect.update();
            }

            // cards flip back and forth while waiting for the result
            this.cardIndex += this.direction;
            if (this.cardIndex == this.cardImages.length - 1) {
               this.direction = -1;
            }

            if (this.cardIndex <= 0) {
               this.direction = 1;
            }

            this.cardTimer = 0L;
            if (!this.belleWidget.isVisible()) {
               this.belleWidget.setVisible(true);
            }

            this.belleWidget.setImage(this.cardImages[this.cardIndex]);
            // Reveal of a single draw: the belle joins the held list, the state moves to 2, and
            // the full-screen dialog button is enabled so the next tap can act on the result; the
            // head and body images come from the belle's kind.
            if (this.pendingBelle != null && this.elapsedTime - this.pendingStartTime > 1500L) {
               PlatformService.getInstance().playSound(R.raw.bang, 0);
               this.belles.add(this.pendingBelle);
               this.huntState = 2;
               this.btnDialog.setFlags(Widget.DEFAULT_STYLE);
               this.btnBelle.setVisible(true);
               this.btnBelle.setImage(this.belleHeadImages[toZeroBasedIndex(this.pendingBelle.kind)]);
               this.belleWidget.setImage(this.belleImages[toZeroBasedIndex(this.pendingBelle.kind)]);
               this.needsRefresh = true;
               this.autoHunt = false;
            }
         } else if (this.huntState == 4) {
            this.huntPanel.findWidget("needMoney").setVisible(false);
            this.huntPanel.findWidget("needMoneyTxt").setVisible(false);
            this.huntEffect.update();
            if (this.cardTimer > 20L) {
               this.cardIndex += this.direction;
               if (this.cardIndex == this.cardImages.length - 1) {
                  this.direction = -1;
               }

               if (this.cardIndex <= 0) {
                  this.direction = 1;
               }

               this.cardTimer = 0L;
            }

            if (!this.belleWidget.isVisible()) {
               this.belleWidget.setVisible(true);
            }

            this.belleWidget.setImage(this.cardImages[this.cardIndex]);
            if (this.pendingBelles.size() > 0) {
               // one queued result is revealed every 500 ms
               int tick = (int)(this.elapsedTime / 500L);
               if (this.lastTick != tick) {
                  this.lastTick = tick;
                  Buff belle = (Buff)this.pendingBelles.remove(0);
                  // pendingBytes needs at least as many entries as there are queued belles,
                  // because one entry is used per reveal.
                  byte level = this.pendingBytes[this.pendingIndex++];
                  this.belles.add(belle);
                  this.belleGrid.update();
                  this.huntLevel = level;
                  this.btnBelle.setVisible(false);
                  // Kind 0 plays the equip sound and any other kind plays the drop sound.
                  if (belle.kind == 0) {
                     PlatformService.getInstance().playSound(R.raw.equip, 0);
                  } else {
                     PlatformService.getInstance().playSound(R.raw.drop, 0);
                  }
               }
            } else {
               this.belleWidget.setVisible(false);
               this.btnBelle.setVisible(false);
               this.btnHuntPress.setFlags(Widget.DEFAULT_STYLE);
               this.huntState = 0;
               this.needsRefresh = true;
               this.btnBelle.setImage(this.cardImages[0]);
            }
         } else if (this.huntState == 0) {
            this.huntPanel.findWidget("needMoney").setVisible(true);
            this.huntPanel.findWidget("needMoneyTxt").setVisible(true);
            this.needsRefresh = true;
         }

         // huntLevel must be a valid index into huntCosts, which has 5 entries unless the server
         // sends another table.
         this.huntPanel.findWidget("needMoney").setText(String.valueOf(huntCosts[this.huntLevel]));
      }
   }

   /**
    * Only drops the id from the held list; nothing is added to belleStorage here.
    */
   public final void onBellesAdded(Packet packet) {
      this.removeBelle(packet.readInt());
      this.needsRefresh = true;
   }

   /**
    * Batch version of onBelleRecalled: every id found moves into belleStorage, and ids not found
    * are skipped.
    */
   public final void onBellesRecalled(Packet packet) {
      int[] ids = packet.readIntArray();
      if (ids.length != 0) {
         for(int id : ids) {
            Buff belle = this.removeBelle(id);
            if (belle != null) {
               GameState.LocalPlayer.belleStorage.add(belle);
            }
         }

         this.belleGrid.update();
      }

      this.needsRefresh = true;
   }

   /**
    * Deletes the listed ids from the held list without storing them. The break after each remove
    * leaves the for-each loop before it can advance over the changed list, and ids that are not
    * found are ignored.
    */
   public final void onBellesRemoved(Packet packet) {
      for(int id : packet.readIntArray()) {
         for(Buff belle : (List<Buff>)this.belles) {
            if (belle.id == id) {
               this.belles.remove(belle);
               break;
            }
         }
      }

      this.belleGrid.update();
      this.needsRefresh = true;
   }

   /**
    * Reads a short count, then that many length-prefixed belle records, then the level bytes, then
    * a result code. huntState becomes 4 even when the count is 0; cycle then finds an empty queue
    * and returns to idle on the next frame.
    */
   public final void onQueueReceived(Packet packet) {
      this.pendingBelles = new Vector<>();
      short count = packet.readShort();

      for(int i = 0; i < count; ++i) {
         byte[] data = packet.readByteArray();
         Buff belle = new Buff();
         belle.parse(data);
         this.pendingBelles.add(belle);
      }

      this.pendingBytes = packet.readByteArray();
      this.pendingIndex = 0;
      this.huntState = 4;
      this.lastTick = 0;
      byte result = packet.readByte();
      if (result > 0) {
         String[] messages = new String[]{
            "",
            AudioManager.getString(R.string.HuntFunction_NotEnoughMoney, new String[0]),
            AudioManager.getString(R.string.HuntFunction_placeFull, new String[0])
         };
         // Result 1 shows the not-enough-money text and 2 the place-full text; 0 shows nothing,
         // and codes past the end of the array show an empty message.
         String text = messages.length > result ? messages[result] : "";
         MessageBox box = new MessageBox("", text, true, MessageBox.BTN_OK, null);
         box.center();
         SceneHelper.getInstance().showDialog(box);
      }
   }

   /**
    * Assumes onStateReceived has already run, since gridSize and huntLevel come from the server
    * state. belles is the player's own huntBelles list, so every add and remove here changes
    * GameState directly.
    */
   @Override
   public final void init() {
      this.showBottomNav();
      PlatformService.getInstance().loadMusic("pray");
      PlatformService.getInstance().playMusic("pray", true);
      this.belles = GameState.LocalPlayer.huntBelles;
      this.stepCounter = 0;
      this.huntState = 0;
      this.cardIndex = -1;
      this.pendingBelle = null;

      try {
         // keeps the IOException handler reachable
         if (false) {
            throw (IOException)null;
         }

         this.backgroundImage = GameImage.loadBackground(LoongActivity.instance, R.drawable.back_ground);
         this.colorBarImage = GameImage.load(LoongActivity.instance, R.drawable.color_bar);
         this.titleImage = GameImage.load(LoongActivity.instance, R.drawable.qifu_title);
         this.huntBgImage = GameImage.load(LoongActivity.instance, R.drawable.hunt_bg);
         this.closeImage = GameImage.load(LoongActivity.instance, R.drawable.btn_close);
         this.closePressedImage = GameImage.load(LoongActivity.instance, R.drawable.btn_close_1);
         // Body and head images are indexed through toZeroBasedIndex(kind), so each array holds 5
         // entries.
         this.belleImages = new GameImage[5];
         this.belleImages[0] = GameImage.load(LoongActivity.instance, R.drawable.belle_0);
         this.belleImages[1] = GameImage.load(LoongActivity.instance, R.drawable.belle_1);
         this.belleImages[2] = GameImage.load(LoongActivity.instance, R.drawable.belle_2);
         this.belleImages[3] = GameImage.load(LoongActivity.instance, R.drawable.belle_3);
         this.belleImages[4] = GameImage.load(LoongActivity.instance, R.drawable.belle_4);
         this.buttonImages = new GameImage[6];
         this.buttonImages[0] = GameImage.load(LoongActivity.instance, R.drawable.hunt_btn_auto);
         this.buttonImages[1] = GameImage.load(LoongActivity.instance, R.drawable.hunt_btn_auto_pressed);
         this.buttonImages[2] = GameImage.load(LoongActivity.instance, R.drawable.hunt_btn_suoer);
         this.buttonImages[3] = GameImage.load(LoongActivity.instance, R.drawable.hunt_btn_suoer_p);
         this.buttonImages[4] = GameImage.load(LoongActivity.instance, R.drawable.huntbag);
         this.buttonImages[5] = GameImage.load(LoongActivity.instance, R.drawable.huntbag_pressed);
         this.belleHeadImages = new GameImage[5];
         this.belleHeadImages[0] = GameImage.load(LoongActivity.instance, R.drawable.belle_head_0);
         this.belleHeadImages[1] = GameImage.load(LoongActivity.instance, R.drawable.belle_head_1);
         this.belleHeadImages[2] = GameImage.load(LoongActivity.instance, R.drawable.belle_head_2);
         this.belleHeadImages[3] = GameImage.load(LoongActivity.instance, R.drawable.belle_head_3);
         this.belleHeadImages[4] = GameImage.load(LoongActivity.instance, R.drawable.belle_head_4);
         this.dialogImage = GameImage.load(LoongActivity.instance, R.drawable.hunt_dialog);
         // Files card0 to card5 make up the flip animation; its turning point is cardImages.length
         // - 1.
         this.cardImages = new GameImage[6];

         for(int i = 0; i < 6; ++i) {
            this.cardImages[i] = GameImage.loadNamed(LoongActivity.instance, "card" + i);
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.huntEffect = AssetBundle.create("", 0, 240, 400, true, 33);
      this.autoEffect = AssetBundle.create("", 0, 240, 400, true, 33);
      String[] lightNames = new String[]{"blue_light", "red_light"};
      String[] ballNames = new String[]{"ball", "ball2"};
      this.bubbleAnimations = new Sprite[lightNames.length];

      // Each glow is two layers of the same light sprite turning in opposite directions: 180°
      // every 4 s at alpha 150 and -180° every 8 s at alpha 180.
      for(int i = 0; i < lightNames.length; ++i) {
         Sprite group = new Sprite();
         group.setAnchor(0.5F, 0.5F);
         group.setPosition(248.0F, 537.0F);
         Sprite light = Sprite.fromData(SpriteFactory.load(lightNames[i], false));
         light.setAlpha(150);
         light.runAction(new RepeatForever(new RotateBy(4.0F, 180.0F)));
         group.addChild(light);
         light = Sprite.fromData(SpriteFactory.load(lightNames[i], false));
         light.setAlpha(180);
         light.runAction(new RepeatForever(new RotateBy(8.0F, -180.0F)));
         group.addChild(light);
         this.bubbleAnimations[i] = group;
      }

      this.dotAnimations = new Sprite[ballNames.length];

      // The bound uses lightNames, which has the same length (2) as ballNames, so each ball slot
      // is filled.
      for(int i = 0; i < lightNames.length; ++i) {
         Sprite ball = Sprite.fromData(SpriteFactory.load(ballNames[i], false));
         ball.setAnchor(0.5F, 0.5F);
         ball.setPosition(248.0F, 537.0F);
         ball.setAlpha(150);
         // Each ball pulses on a 4 s loop: 2 s growing to 1.1× while fading up to alpha 255, then
         // 2 s shrinking back to 1.0× and alpha 150.
         EaseAction grow = new EaseAction(new ScaleTo(2.0F, 1.1F, 1.1F));
         EaseAction shrink = new EaseAction(new ScaleTo(2.0F, 1.0F, 1.0F));
         ball.runAction(
            new RepeatForever(new Sequence(new Spawn(grow, new FadeTo(2.0F, 255)), new Spawn(shrink, new FadeTo(2.0F, 150))))
         );
         this.dotAnimations[i] = ball;
      }

      // Must come after dotAnimations is built, because it adds the dot children to
      // dotAnimations[0].
      this.placeDots();
      Panel panel = new Panel();
      panel.setBounds(new Rect2(0, 0, 480, 800));
      this.belleGrid = new Grid(new HuntItemListAdapter(this));
      this.belleGrid.setBounds(new Rect2(22, 10, 440, 220));
      this.belleGrid.setScrollable(false);
      // Stores the grid size received from the server under this config key.
      ConfigStore.putInt("openedGridAmouet", this.gridSize);
      this.belleGrid.addListener(new ItemClickListener(this));
      this.belleGrid.update();
      panel.add(this.belleGrid);
      this.btnBag = new Button("", "");
      this.btnBag.setBounds(new Rect2(320, 634, this.buttonImages[4].getWidth(), this.buttonImages[4].getHeight()));
      this.btnBag.setImage(this.buttonImages[4]);
      panel.add(this.btnBag);
      this.btnBag.addListener(new OpenPanelListener(this));
      String message = AudioManager.getString(R.string.HuntFunction_message, new String[0]);
      Button2 messageLabel = new Button2(message);
      messageLabel.setFlags(Widget.FLAG_BORDER);
      messageLabel.setFocusFont(TextPaint.ofSize(18));
      panel.addAt(messageLabel, new Rect2(40, 260, 400, 40));
      Button exitButton = new Button("btnExit", "");
      exitButton.setImage(this.closeImage);
      exitButton.setBounds(new Rect2(402, -3, 88, 66));
      panel.add(exitButton);
      exitButton.addListener(new BackButtonListener(this, exitButton));
      this.btnBelle = new Button("btnBelle", "");
      // Sized from the first head image, so the head images must be loaded before this point;
      // belleWidget below uses the same bounds so the card and the result sit in one place.
      this.btnBelle.setBounds(new Rect2(145, 312, this.belleHeadImages[0].getWidth(), this.belleHeadImages[0].getHeight()));
      this.btnBelle.setImage(this.cardImages[0]);
      this.btnBelle.addFlag(Widget.FLAG_ALIGN_BOTTOM);
      this.btnBelle.setVisible(false);
      panel.add(this.btnBelle);
      this.btnHuntPress = new Button("btnHuntPress", "");
      this.btnHuntPress.setBounds(new Rect2(150, 450, 180, 170));
      this.btnHuntPress.setFlags(Widget.DEFAULT_STYLE);
      panel.add(this.btnHuntPress);
      this.btnHuntPress.addListener(new BallDrawListener(this));
      // The starting image is indexed by huntLevel directly, so huntLevel must be below 5 here.
      this.belleWidget = new ImageView(this.belleHeadImages[this.huntLevel]);
      this.belleWidget.setBounds(new Rect2(145, 312, this.belleHeadImages[0].getWidth(), this.belleHeadImages[0].getHeight()));
      this.belleWidget.setVisible(false);
      panel.add(this.belleWidget);
      int buttonWidth = this.buttonImages[0].getWidth();
      int buttonHeight = this.buttonImages[0].getHeight();
      this.btnAuto = new Button("btnAuto", "");
      this.btnAuto.addFlag(Widget.FLAG_USE_DISABLED_IMAGE);
      this.btnAuto.setBounds(new Rect2(180, 634, buttonWidth, buttonHeight));
      this.btnAuto.setImage(this.buttonImages[0]);
      this.btnAuto.addListener(new PrayButtonListener(this));
      panel.add(this.btnAuto);
      // The label is only added while hunting is still locked, and it shows the level needed, or
      // an empty string if no condition is returned.
      if (!isHuntUnlocked()) {
         UnlockCondition condition = GameState.getUnlockCondition(19, true);
         Button2 unlockLabel = new Button2(
            condition == null
               ? ""
               : AudioManager.getString(R.string.HuntFunction_openHuntFunction, new String[]{String.valueOf(condition.level)})
         );
         unlockLabel.setFocusFont(TextPaint.ofSize(18));
         unlockLabel.setBounds(new Rect2(185, 682, 420, 40));
         unlockLabel.setTextColor(16776960);
         unlockLabel.setOutlineColor(0);
         panel.add(unlockLabel);
      }

      this.btnSuoer = new Button("btnSuoer", "");
      this.btnSuoer.addFlag(Widget.FLAG_USE_DISABLED_IMAGE);
      // Sits directly left of btnAuto, with the same size taken from the auto button image.
      this.btnSuoer.setBounds(new Rect2(180 - buttonWidth, 634, buttonWidth, buttonHeight));
      this.btnSuoer.setImage(this.buttonImages[2]);
      this.btnSuoer.addListener(new HuntButtonListener(this));
      panel.add(this.btnSuoer);
      Button2 label = new Button2(AudioManager.getString(R.string.hunt_times_text, new String[0]));
      label.setFocusFont(TextPaint.ofSize(18));
      // The names "textValue", "needMoneyTxt", "needMoney", "money" and "crystal" are looked up by
      // findWidget in cycle every frame, so renaming any of them breaks those lookups.
      label.setName("cashText");
      label.setTextColor(16776960);
      panel.addAt(label, new Rect2(180 - buttonWidth, buttonHeight + 634 - 15, buttonWidth, buttonHeight));
      label = new Button2(String.valueOf(this.tokenCount));
      label.setFocusFont(TextPaint.ofSize(18));
      label.setName("textValue");
      label.setTextColor(16776960);
      label.setBounds(new Rect2(180 - buttonWidth + 90, buttonHeight + 634 - 15, buttonWidth, buttonHeight));
      panel.add(label);
      label = new Button2(AudioManager.getString(R.string.HuntFunction_needMoney, new String[0]));
      label.setFlags(Widget.FLAG_BORDER);
      label.setFocusFont(TextPaint.ofSize(18));
      label.setName("needMoneyTxt");
      label.setTextColor(16776960);
      panel.addAt(label, new Rect2(190, 600, 200, 40));
      label = new Button2("");
      label.setFlags(Widget.FLAG_BORDER);
      label.setFocusFont(TextPaint.ofSize(18));
      label.setName("needMoney");
      label.setTextColor(16776960);
      label.setBounds(new Rect2(270, 600, 200, 40));
      panel.add(label);
      TextLabel currencyLabel = new TextLabel("");
      currencyLabel.setIconName("coin");
      currencyLabel.setBounds(TextRenderer.coinIconBounds);
      panel.add(currencyLabel);
      currencyLabel = new TextLabel("");
      currencyLabel.setFocusFont(AudioManager.numberFont);
      currencyLabel.setName("money");
      currencyLabel.setBounds(TextRenderer.moneyBounds);
      panel.add(currencyLabel);
      currencyLabel = new TextLabel("");
      currencyLabel.setIconName("crystal");
      currencyLabel.setBounds(TextRenderer.crystalIconBounds);
      panel.add(currencyLabel);
      currencyLabel = new TextLabel("");
      currencyLabel.setFocusFont(AudioManager.numberFont);
      currencyLabel.addFlag(Widget.FLAG_MULTILINE);
      currencyLabel.setName("crystal");
      currencyLabel.setBounds(TextRenderer.crystalBounds);
      panel.add(currencyLabel);
      // Covers the whole 480×800 screen and stays disabled until a single draw result is revealed
      // in cycle.
      this.btnDialog = new Button("btnDialog", "null");
      this.btnDialog.setBounds(new Rect2(0, 0, 480, 800));
      this.btnDialog.setFlags(Widget.FLAG_DISABLED);
      panel.add(this.btnDialog);
      this.btnDialog.addListener(new ItemPanelPainter(this));
      Button helpButton = new Button("", "");
      helpButton.setImage(Images.helpButtonImage);
      helpButton.addListener(new MenuButtonListener(this, helpButton));
      panel.addAt(helpButton, GameFunction.helpRect_LC);
      this.huntPanel = new PanelScreen("huntFunction", panel, "");
      this.huntPanel.setFlags(Widget.DEFAULT_STYLE);
      this.huntPanel.setModal(true);
      SceneHelper.getInstance().showScreen(this.huntPanel);
      this.freeHunt = GuideQueue.hasPendingGuide(false);
      this.needsRefresh = false;
      this.needsRefresh = true;
   }

   @Override
   public final boolean isPrepared() {
      return this.prepared;
   }

   /**
    * Replaces the hunt panel with a newly built bag panel when openRequest is 1.
    */
   @Override
   public final void opened() {
      if (this.openRequest == 1) {
         this.huntPanel = new FateBagFunction().panel;
         SceneHelper.getInstance().showScreen(this.huntPanel);
         this.openRequest = 0;
      }
   }

   /**
    * In idle state the glow and dots use the first set (blue_light and ball) below level 4 and the
    * second set (red_light and ball2) from level 4 up. The batch effect is painted only in state
    * 4, and the auto effect whenever autoHunt is set.
    */
   @Override
   public final void paint(Graphics graphics) {
      graphics.drawImage(this.huntBgImage, 240, 391, 3);
      graphics.drawImageTopLeft(this.backgroundImage, 0, 0);
      graphics.drawImage(this.colorBarImage, 240, 36, 3);
      graphics.drawImage(this.titleImage, 240, 30, 3);
      if (this.huntState == 0) {
         if (this.huntLevel < 4) {
            this.bubbleAnimations[0].draw(graphics);
            this.dotAnimations[0].draw(graphics);
         } else {
            this.bubbleAnimations[1].draw(graphics);
            this.dotAnimations[1].draw(graphics);
         }
      }

      if (this.huntState == 4) {
         this.huntEffect.paint(graphics);
      }

      if (this.autoHunt) {
         this.autoEffect.paint(graphics);
      }
   }

   /**
    * Sends request 51/1; isPrepared stays false until onStateReceived runs.
    */
   @Override
   public final void prepare() {
      AudioManager.sendRequest((byte)51, (byte)1);
   }

   /**
    * Releases the loaded images, then clears the references to them, to the panel and to its
    * widgets. Clearing huntPanel is what stops cycle from touching the dropped widgets.
    */
   @Override
   public final void release() {
      Images.releaseAll(this.buttonImages);
      Images.release(this.backgroundImage);
      Images.release(this.colorBarImage);
      Images.release(this.titleImage);
      Images.release(this.huntBgImage);
      Images.releaseAll(this.belleImages);
      Images.releaseAll(this.belleHeadImages);
      Images.release(this.closePressedImage);
      Images.release(this.closeImage);
      Images.releaseAll(this.cardImages);
      this.buttonImages = null;
      this.backgroundImage = null;
      this.colorBarImage = null;
      this.titleImage = null;
      this.huntBgImage = null;
      this.belleImages = null;
      this.btnBag = null;
      this.belleGrid = null;
      this.dialogImage = null;
      this.huntPanel = null;
      this.belleHeadImages = null;
      this.closePressedImage = null;
      this.closeImage = null;
      this.cardImages = null;
      this.belles = null;
      this.btnBelle = null;
      this.btnDialog = null;
      this.btnAuto = null;
   }

   /**
    * Clearing prepared makes the next open wait for a fresh onStateReceived.
    */
   @Override
   public final void reset() {
      this.prepared = false;
   }
}
