/*
 * Runs the experience-injection screen (game function 17), where a shared experience pool is moved
 * into one of the local player's actors, or refilled for gems. prepare sends command 48/73, and
 * the reply reaches applyServerState, which stores the pool cap and the fill-book data and sets
 * prepared. init then builds the widgets and attaches the button listeners. From then on, cycle
 * runs every tick: it follows the list selection, counts the pool up after a fill, or drains it
 * into elapsedTicks while charging, animates the level-up notice and sizes the gauge that paint
 * draws. The listeners drive the flags touchHeld, charging and filling, and send the 48/43 and
 * 48/71 packets.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.Path;

import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Button2;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.widget.ScrollList;
import com.mibetra.brave.ui.panel.Tabs;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.ExpBookItem;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.net.Packet;

import engine.core.graphics.Graphics;
import engine.core.graphics.GameImage;
import engine.core.platform.PlatformService;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class ExpInjectFunction extends GameFunction {
   /**
    * animTicks rises by 10 per cycle and must pass this value to end the notice animation, so the
    * animation lasts 21 cycles, 20 of them positioned.
    */
   private static int ANIM_LIMIT = 200;
   private GameImage[] energyFrames;
   private GameImage currentFrame;
   private GameImage expUpImage;
   private Button lvUpNotice;
   private PanelScreen expWindow;
   private ScrollList bookList;
   private Button halfButton;
   private Button injectButton;
   Button fillUpButton;
   private TextLabel leftFillLabel;
   private TextLabel fillCostLabel;
   private Tabs expBar;
   private Button2 lvLabel;
   private Button2 nameLabel;
   private Button2 infoLabel;
   private GameImage wordImage;
   private GameImage backgroundImage;
   private GameImage colorBar;
   private GameImage titleImage;
   GameImage closeImage;
   GameImage closeImagePressed;
   private GameImage[] halfImages;
   /**
    * The pool amount, shown as "currentExp/maxExp". Fills count it up toward maxExp, and charging
    * moves it into elapsedTicks.
    */
   int currentExp;
   private int totalExp;
   private Path clipPath;
   private boolean prepared = false;
   /**
    * Indexes both GameState.LocalPlayer.actors and halfImages. cycle copies it from bookList
    * whenever the list selection differs.
    */
   int selectedIndex = 0;
   private float progressPercent = 0.0F;
   /**
    * Set only by playChargeSound and cleared by init and by the inject button's 32769 handler.
    * While it is true and the pool is non-empty, cycle drains the pool.
    */
   boolean charging = false;
   /**
    * The experience moved out of the pool during the current charge. The inject listener writes it
    * into each 48/43 packet. It is zeroed on selection change, by startFill, by refreshBall and
    * after the 32769 packet.
    */
   long elapsedTicks = 0L;
   /**
    * The pool cap, set from server data by applyServerState, startFill or setMaxExp. It scales
    * fillStep, the fill count-up step and the gauge height.
    */
   private long maxExp = 0L;
   /**
    * Half the height of the first energy frame. The gauge is full at twice this value.
    */
   private int halfHeight = 0;
   private int fillHeight = 0;
   /**
    * The amount drained per charging cycle, 1% of maxExp, recomputed by both refresh methods.
    */
   private long fillStep = 0L;
   /**
    * -1 means no level-up notice is animating. Values from 0 up to ANIM_LIMIT track its rise.
    */
   private int animTicks = -1;
   /**
    * While true, cycle counts currentExp up, and the inject listener ignores presses and releases.
    */
   boolean filling = false;
   /**
    * Set by the inject button's 32768 handler and cleared by its 32769 handler. playChargeSound
    * requires it.
    */
   boolean touchHeld = false;

   public ExpInjectFunction() {
      super(17);
   }

   /**
    * Previews the selected actor's level and progress as if elapsedTicks were added to its exp,
    * without changing the actor. cycle calls it after every charging step.
    */
   private void refreshLevelInfo() {
      Actor actor = (Actor)GameState.LocalPlayer.actors.get(this.selectedIndex);
      int level = actor.level;
      long exp = actor.exp;
      long elapsed = this.elapsedTicks;
      long[] expTable = GameState.expTable;
      
      // carry the injected experience over as many level thresholds as it covers
      for(; level < expTable.length && exp + elapsed > expTable[level - 1]; ++level) {
         // Example: level 3, exp 50, elapsed 80, expTable[2] 100. Since 130 > 100, exp becomes 30,
         // elapsed 0 and level 4. The loop then tests 30 against expTable[3], and it stops at the
         // table's last level.
         long req = expTable[level - 1];
         exp += elapsed - req;
         elapsed = 0L;
      }

      // This is the threshold for the level reached. At the last level, where the loop stops, the
      // percentage can exceed 100.
      long needed = expTable[level - 1];
      this.fillStep = (long)(this.maxExp * 0.01F);
      this.progressPercent = (float)((double)(exp + elapsed) * (double)100.0F / (double)needed);
      this.expBar.setProgress((int)this.progressPercent);
      // Only a change in the level text starts the rising notice, so repeated calls at the same
      // level do not restart it.
      if (!this.lvLabel.getText().equals("LV " + level)) {
         this.lvLabel.setText("LV " + level);
         this.animTicks = 0;
      }

      String expStr = String.valueOf(String.valueOf(this.currentExp)) + "/" + String.valueOf(this.maxExp);
      int textW = this.infoLabel.getFocusFont().stringWidth(expStr);
      // Centres the text on x 240. For example, a 120 px wide string starts at x 180.
      this.infoLabel.getBounds().x = 240 - textW / 2;
      this.infoLabel.setText(expStr);
   }

   /**
    * Shows the selected actor's stored state, ignoring elapsedTicks: half-body image, level, name
    * with icon, and progress bar. Called on selection change, by refreshBall and at the end of
    * init.
    */
   private void refreshSelected() {
      if (this.selectedIndex <= this.halfImages.length) {
         this.halfButton.setImage(this.halfImages[this.selectedIndex]);
         Actor actor = (Actor)GameState.LocalPlayer.actors.get(this.selectedIndex);
         int level = actor.level;
         long exp = actor.exp;
         long expNeeded = actor.maxExp;
         String name = actor.name;
         int iconId = actor.getIcon((byte)96);
         this.fillStep = (long)(this.maxExp * 0.01F);
         // Example: exp 300 of maxExp 1200 gives 25.
         this.progressPercent = (float)((double)exp * (double)100.0F / (double)expNeeded);
         this.expBar.setProgress((int)this.progressPercent);
         // Unlike refreshLevelInfo, setting the level here never starts the level-up notice.
         this.lvLabel.setText("LV " + level);
         this.nameLabel.setText(name);
         this.nameLabel.setIconImage(TextRenderer.createIcon(iconId));
         String expStr = String.valueOf(String.valueOf(this.currentExp)) + "/" + String.valueOf(this.maxExp);
         int textW = this.infoLabel.getFocusFont().stringWidth(expStr);
         this.infoLabel.getBounds().x = 240 - textW / 2;
         this.infoLabel.setText(expStr);
      }

   }

   /**
    * The charging check means repeated calls do not restart the sound. The touchHeld check means a
    * reply that arrives after 32769 starts nothing. The inject button's 32769 handler pauses the
    * sound again.
    */
   public final void playChargeSound() {
      if (!this.charging && this.touchHeld) {
         this.charging = true;
         PlatformService.getInstance().playSound(R.raw.injection, -1);
      }
   }

   /**
    * Takes a new pool cap and refreshes the fill-count and cost labels from book 32. Setting
    * filling makes cycle count currentExp up to the cap.
    */
   public final void startFill(int value) {
      this.maxExp = (long)value;
      int cost = GameState.getExpBook(32).cost;
      int remaining = GameState.getExpBook(32).remaining;
      if (remaining < 100) {
         // A count below 100 is shown as a number. Anything from 100 up shows the unlimited text.
         this.expWindow.findByName("leftFillCount").setText("还有" + remaining + "次灌注");
      } else {
         this.expWindow.findByName("leftFillCount").setText("无限次灌注");
      }

      if (remaining <= 0) {
         // -65536 is opaque red (0xFFFF0000). It marks a count of zero or less here, and a cost
         // above the gem amount below.
         this.expWindow.findByName("leftFillCount").setTextColor(-65536);
      }

      this.expWindow.findByName("fillCost").setText("灌注需要" + cost + "宝石");
      if (GameState.LocalPlayer.gems.getAmount() < cost) {
         this.expWindow.findByName("fillCost").setTextColor(-65536);
      }

      this.filling = true;
      this.elapsedTicks = 0L;
   }

   /**
    * Reads three ints in a fixed order: remaining fills, cost, pool cap. The order must match the
    * packet layout. Book 32 may be absent, and then only the cap is stored.
    */
   public final void applyServerState(Packet packet) {
      int remaining = packet.readInt();
      int cost = packet.readInt();
      int maxExp = packet.readInt();
      ExpBookItem book = GameState.getExpBook(32);
      if (book != null) {
         book.remaining = remaining;
         book.cost = cost;
      }

      this.maxExp = (long)maxExp;
      // isPrepared reports this flag. prepare clears it.
      this.prepared = true;
   }

   /** 48/74, the reply to prepare's 48/73. */
   public final void onConvertInfo(Packet packet) {
      applyServerState(packet);
   }

   /** 48/72, the reply to a fill (48/71): the new cap, counted up in cycle(). */
   public final void setBallValue(int value) {
      startFill(value);
   }

   /** 48/44 after a press (48/43 true): the pour may start. */
   public final void autoConvert() {
      playChargeSound();
   }

   /** 48/44 after a release (48/43 false): the pool left, and the actor shown from its new exp. */
   public final void refreshBall(int exp) {
      this.currentExp = exp;
      this.elapsedTicks = 0L;
      this.refreshSelected();
   }

   public final void setMaxExp(int value) {
      this.maxExp = (long)value;
   }

   @Override
   public final void cycle() {
      if (this.selectedIndex != this.bookList.getSelectedIndex()) {
         this.selectedIndex = this.bookList.getSelectedIndex();
         // Zeroing here keeps the next 48/43 packet from carrying the previous actor's charge.
         this.elapsedTicks = 0L;
         this.refreshSelected();
      }

      if (this.filling) {
         // Example: maxExp 500 adds 50 per cycle, so an empty pool reaches 500 on the tenth cycle.
         // A value above the cap drops straight to it.
         this.currentExp = (int)Math.min(this.maxExp, this.currentExp + this.maxExp / 10L);
         String expStr = String.valueOf(String.valueOf(this.currentExp)) + "/" + String.valueOf(this.maxExp);
         int textW = this.infoLabel.getFocusFont().stringWidth(expStr);
         this.infoLabel.getBounds().x = 240 - textW / 2;
         this.infoLabel.setText(expStr);
         // Filling ends only when the pool equals the cap exactly.
         if (this.currentExp == this.maxExp) {
            this.filling = false;
         }
      } else if (this.charging && this.currentExp > 0) {
         // Example: maxExp 1000 gives fillStep 10. A pool of 25 drains 10, 10, then 5, leaving
         // elapsedTicks 25. Clamping to the pool keeps it from going negative.
         this.elapsedTicks += Math.min(this.fillStep, (long)this.currentExp);
         this.currentExp = (int)((long)this.currentExp - Math.min(this.fillStep, (long)this.currentExp));
         this.refreshLevelInfo();
      }

      // The notice's top edge moves up 10 px per cycle, from y 490 to y 300, then animTicks
      // returns to -1.
      if (this.animTicks >= 0) {
         this.animTicks += 10;
         if (this.animTicks > ANIM_LIMIT) {
            this.animTicks = -1;
         } else {
            this.lvUpNotice.setBounds(new Rect2(240 - this.expUpImage.getWidth() / 2, 500 - this.animTicks, this.expUpImage.getWidth(), this.expUpImage.getHeight()));
            this.lvUpNotice.clearCache();
         }
      }

      // The notice is disabled while the animation runs and enabled otherwise.
      this.lvUpNotice.setDisabled(this.animTicks >= 0);
      // Advances one energy frame every 4 view frames, cycling through the 5 loaded images.
      this.currentFrame = this.energyFrames[GameView.frameCounter / 4 % this.energyFrames.length];
      // Example: halfHeight 60, pool 250 of 1000 gives 250 * 120 / 1000 = 30 px. The
      // multiplication is done in long, and a pool above the cap is clamped to 120.
      this.fillHeight = (int)((long)this.currentExp * 2 * this.halfHeight / this.maxExp);
      if (this.fillHeight > this.halfHeight * 2) {
         this.fillHeight = this.halfHeight * 2;
      }

   }

   /**
    * Images load first because the widgets built below read closeImage, halfImages and expUpImage.
    */
   @Override
   public final void init() {
      this.showBottomNav();
      PlatformService.getInstance().stopMusic("home_day");
      PlatformService.getInstance().playMusic("home_day", true);
      GameView.instance.recoverGuide2();

      // An IOException ends loading at the failing image, and the images after it stay null.
      try {
         this.backgroundImage = GameImage.fromResource(LoongActivity.instance, R.drawable.back_ground);
         this.wordImage = GameImage.loadResource(LoongActivity.instance, R.drawable.dragonball_word);
         this.colorBar = GameImage.loadResource(LoongActivity.instance, R.drawable.color_bar);
         this.titleImage = GameImage.loadResource(LoongActivity.instance, R.drawable.dragonball_title);
         this.closeImage = GameImage.loadResource(LoongActivity.instance, R.drawable.btn_close);
         this.closeImagePressed = GameImage.loadResource(LoongActivity.instance, R.drawable.btn_close_1);
         this.expUpImage = GameImage.loadResource(LoongActivity.instance, R.drawable.explvup);
         // One half-body image per actor, at the same index as GameState.LocalPlayer.actors.
         this.halfImages = new GameImage[GameState.LocalPlayer.actors.size()];
         int halfCount = GameState.LocalPlayer.actors.size();

         for(int i = 0; i < halfCount; ++i) {
            Actor actor = (Actor)GameState.LocalPlayer.actors.get(i);
            byte[] halfData = Images.loader.getBytes("half_" + actor.getImageKey());
            this.halfImages[i] = GameImage.fromStream(new ByteArrayInputStream(halfData));
         }

         this.energyFrames = new GameImage[5];

         for(int i = 0; i < 5; ++i) {
            this.energyFrames[i] = GameImage.fromAsset(LoongActivity.instance, "energy_frame" + i);
         }

         // If the first frame failed to load, halfHeight stays 0 and the gauge height stays 0.
         if (this.energyFrames[0] != null) {
            this.halfHeight = this.energyFrames[0].getHeight() / 2;
         }
      } catch (IOException ignored) {
      }

      // The circle is the clip paint uses to confine the energy frame to the round gauge.
      this.clipPath = new Path();
      this.clipPath.addCircle(245.0F, 603.0F, 62.0F, Path.Direction.CW);
      // The pool starts from the player's experience.
      this.currentExp = (int) GameState.LocalPlayer.exp;
      this.totalExp = this.currentExp;
      this.filling = false;
      this.charging = false;
      Panel panel = new Panel();
      panel.setBounds(new Rect2(0, 0, 480, 800));
      this.bookList = new ScrollList();
      this.bookList.minHeight = ScrollList.MODE_VERTICAL;
      // One list entry per actor. cycle reads the list's selection into selectedIndex.
      this.bookList.setCount(GameState.LocalPlayer.actors.size());
      this.bookList.layout();
      panel.addChild(this.bookList);
      Button btnExit = new Button("btnExit", "");
      btnExit.setImage(this.closeImage);
      btnExit.setBounds(new Rect2(402, -3, 88, 66));
      panel.addChild(btnExit);
      // The listener reads closeImage and closeImagePressed through the owner, so they must be
      // loaded by this point.
      btnExit.addListener(new ExitButtonListener2(this, btnExit));
      this.halfButton = new Button("btnHalf", "");
      this.halfButton.setImage(this.halfImages[this.selectedIndex]);
      // Every actor's half image is placed with the first image's size.
      this.halfButton.setBounds(new Rect2(160, 295, this.halfImages[0].getWidth(), this.halfImages[0].getHeight()));
      this.halfButton.setFlags(Widget.FLAG_BORDER);
      panel.addChild(this.halfButton);
      this.expBar = new Tabs("picbarbg", "picbar");
      this.expBar.showText = false;
      this.expBar.segments = 12;
      this.expBar.setBounds(new Rect2(164, 507, 158, 25));
      // Shows full until refreshSelected, at the end of init, sets the selected actor's real
      // progress.
      this.expBar.setProgress(100);
      panel.addChild(this.expBar);
      this.injectButton = new Button("btnZhuru", "");
      // Uses maxExp as last set. Example: player level 5 compares against expTable[4], with the
      // index clamped to the table's last entry.
      if (this.maxExp >= GameState.expTable[Math.min(GameState.expTable.length - 1, GameState.LocalPlayer.level - 1)]) {
         this.injectButton.setImageSource("injection");
      } else {
         this.injectButton.setImageSource("injection_silver");
      }

      this.injectButton.setBounds(new Rect2(143, 537, 204, 175));
      this.injectButton.addListener(new InjectButtonListener(this));
      panel.addChild(this.injectButton);
      this.lvLabel = new Button2("");
      this.lvLabel.setBounds(new Rect2(143, 480, 75, 25));
      panel.addChild(this.lvLabel);
      this.nameLabel = new Button2("");
      this.nameLabel.setBounds(new Rect2(210, 480, 150, 25));
      panel.addChild(this.nameLabel);
      this.infoLabel = new Button2("");
      this.infoLabel.setBounds(new Rect2(240, 668, 300, 25));
      panel.addChild(this.infoLabel);
      // The notice starts at y 680 and enabled. Only cycle moves it.
      this.lvUpNotice = new Button("lvupnotice", "");
      this.lvUpNotice.setImage(this.expUpImage);
      this.lvUpNotice.setBounds(new Rect2(240 - this.expUpImage.getWidth() / 2, 680, this.expUpImage.getWidth(), this.expUpImage.getHeight()));
      this.lvUpNotice.setDisabled(false);
      panel.addChild(this.lvUpNotice);
      // Same label rules as startFill. The names "leftFillCount" and "fillCost" are how startFill
      // finds these labels again.
      int fillCount = GameState.getExpBook(32).remaining;
      if (fillCount < 100) {
         this.leftFillLabel = new TextLabel("还有" + fillCount + "次灌注");
      } else {
         this.leftFillLabel = new TextLabel("无限次灌注");
      }

      this.leftFillLabel.setName("leftFillCount");
      this.leftFillLabel.addFlag(Widget.FLAG_SCROLLABLE);
      this.leftFillLabel.setBounds(new Rect2(280, 550, 200, 30));
      if (fillCount <= 0) {
         this.leftFillLabel.setTextColor(-65536);
      }

      panel.addChild(this.leftFillLabel);
      int cost = GameState.getExpBook(32).cost;
      this.fillCostLabel = new TextLabel("灌注需要" + cost + "宝石");
      this.fillCostLabel.addFlag(Widget.FLAG_SCROLLABLE);
      this.fillCostLabel.setName("fillCost");
      this.fillCostLabel.setBounds(new Rect2(280, 520, 200, 30));
      if (cost > GameState.LocalPlayer.gems.getAmount()) {
         this.fillCostLabel.setTextColor(-65536);
      }

      panel.addChild(this.fillCostLabel);
      this.fillUpButton = new Button("btnfillup", "灌满");
      this.fillUpButton.setTextColor(-1);
      this.fillUpButton.setImage(Images.fillUpNormal);
      this.fillUpButton.addFlag(Widget.FLAG_USE_DISABLED_IMAGE | Widget.FLAG_LOOP);
      this.fillUpButton.setBounds(new Rect2(350, 600, Images.fillUpNormal.getWidth(), Images.fillUpNormal.getHeight()));
      this.fillUpButton.addListener(new FillButtonListener(this));
      panel.addChild(this.fillUpButton);
      Button btnHelp = new Button("", "");
      btnHelp.setImage(Images.helpNormal);
      btnHelp.addListener(new HelpButtonListener(this, btnHelp));
      panel.addChild(btnHelp, GameFunction.helpRect_RT);
      this.expWindow = new PanelScreen("expFunction", panel, "");
      this.expWindow.setStyle(Widget.DEFAULT_STYLE);
      this.expWindow.setModal(true);
      SceneHelper.getScene().addScreen(this.expWindow);
      // animTicks is reset to -1 afterwards so that no level-up notice rises when the screen
      // opens.
      this.refreshSelected();
      this.animTicks = -1;
   }

   @Override
   public final boolean isPrepared() {
      return this.prepared;
   }

   @Override
   public final void paint(Graphics g) {
      g.drawImage(this.backgroundImage, 240, 400, 3);
      g.drawImage(this.wordImage, 240, 400, 3);
      g.drawImage(this.colorBar, 240, 36, 3);
      g.drawImage(this.titleImage, 240, 30, 3);
      // The gauge is drawn only when the pool gives it some height. release sets fillHeight to 0
      // to skip it.
      if (this.fillHeight > 0) {
         // draw the energy frame clipped to the round gauge, then restore the full-screen clip
         g.getCanvas().save();
         g.getCanvas().clipPath(this.clipPath);
         // The y offset shrinks by fillHeight, so a fuller pool shows more of the frame inside the
         // circular clip.
         g.drawImage(this.currentFrame, g.getTranslateX() + this.halfHeight, g.getTranslateY() + this.halfHeight * 4 - this.fillHeight, 33);
         g.getCanvas().restore();
      }

   }

   @Override
   public final void reset() {
   }

   /**
    * Clears prepared and requests the pool data. The 48/74 reply goes through onConvertInfo to
    * applyServerState, which sets prepared again.
    */
   @Override
   public final void prepare() {
      this.prepared = false;
      AudioManager.sendCommand((byte)48, (byte)73);
   }

   /**
    * Recycles the loaded images and drops the references. fillHeight 0 keeps paint from drawing
    * the gauge until cycle computes it again.
    */
   @Override
   public final void release() {
      Images.recycle(this.backgroundImage);
      Images.recycle(this.wordImage);
      Images.recycle(this.colorBar);
      Images.recycle(this.titleImage);
      Images.recycle(this.closeImage);
      Images.recycle(this.closeImagePressed);
      Images.recycle(this.halfImages);
      Images.recycle(this.energyFrames);
      Images.recycle(this.currentFrame);
      this.backgroundImage = null;
      this.wordImage = null;
      this.colorBar = null;
      this.titleImage = null;
      this.closeImage = null;
      this.closeImagePressed = null;
      this.halfImages = null;
      this.currentFrame = null;
      this.fillHeight = 0;
   }
}
