/*
 * Runs the farm screen: a 3x3 grid of plots that grow exp books or money bags, with countdown
 * timers, speed-up purchases and harvests. prepare() rebuilds the static plots vector with nine
 * plots and sends request packet (50, 1). init() loads the images and builds the panel, the hint
 * labels, the coin and crystal labels, and one named hit widget per plot. cycle() counts the
 * timers down and refreshes the amount labels, paint() draws each plot from its flags, and
 * onPlotClicked() picks a dialog or request from those same flags. prepare() must fill plots
 * before init(), cycle() or paint() run, since each iterates it, and cycle() needs the labels made
 * in init().
 */
package com.mibetra.brave.gamefunction;

import android.util.Log;

import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.RewardItem;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Button2;
import com.mibetra.brave.ui.panel.ImageView;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.UiWidget;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.net.Packet;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.ConfigEntry;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.handler.VipInfo;
import com.galvoria.brave.a.chat.Actor;

import engine.core.graphics.Graphics;
import engine.core.graphics.GameImage;
import engine.core.platform.PlatformService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Game function for the farm. Plot state lives in the static plots vector and the plot widgets in
 * the static plotButtons array, both indexed 0 to 8 in the same order.
 */
public final class FarmScreen extends GameFunction
{

    private GameImage backgroundImage;

    private GameImage characterImage;

    private GameImage colorBar;

    private GameImage bountyBanner;

    /**
     * Image for the main back button built in init().
     */
    GameImage closeIcon;
    GameImage closeIconPressed;
    private GameImage popupBackground;
    private GameImage expButton;
    private GameImage moneyButton;
    /**
     * Image for the exit button of the plant-type chooser opened from onPlotClicked().
     */
    GameImage  crossIcon;
    GameImage  crossIconPressed;
    private GameImage bountyTypeIcon;
    private GameImage starIcon;
   /**
    * Image for the "plantExp" button in the plant-type chooser. mineButton below is the image for
    * its "plantMoney" counterpart.
    */
   GameImage plantButton;
   GameImage plantButtonPressed;
   GameImage mineButton;
   GameImage mineButtonPressed;
   /**
    * Overlay drawn on a chooser card when GameState.hasBonus() reports the matching bonus.
    */
   private GameImage bonusImage;
    
   /**
    * Base image for plots that are not ready. plantablePlotImage is drawn for ready or idle plots.
    */
   private GameImage emptyPlotImage;
   
   private GameImage plantablePlotImage;
   
   /**
    * FarmPlot entries replaced in prepare() by exactly nine plots. The same index addresses a plot
    * here, its widget in plotButtons and the byte sent in packets.
    */
   public static Vector plots = null;
   
   private GameImage expBook1;
   private GameImage expBook2;
   private GameImage expBook3;
   private GameImage expBook4;
   private GameImage expBook5;
   
   private GameImage moneyBag1;
   private GameImage moneyBag2;
   private GameImage moneyBag3;
   private GameImage moneyBag4;
   private GameImage moneyBag5;

   private GameImage speedUpIcon;
   private GameImage harvestIcon;
	/**
	 * Set by markFinished() and cleared by prepare().
	 */
	private boolean finished = false;
	
	/**
	 * Nine slots, filled in init() with widgets named "FarmFunction_1" to "FarmFunction_9".
	 */
	private static UiWidget[] plotButtons = new UiWidget[9];

	public static int selectedIndex = 0;

	/**
	 * Vertical bob, in pixels, of the speed-up and harvest icons. paint() changes it by one on
	 * every call, and prepare() resets it to 0.
	 */
	private int shakeOffset = 0;

    /**
     * Created in init() and rewritten on every cycle(), as is crystalLabel.
     */
    private TextLabel coinLabel = null;

    private TextLabel crystalLabel = null;

    public FarmScreen(  )
	{
		super(5);
        
	}

	/**
	 * Scans plotButtons in order and returns the first widget whose name equals the argument, or
	 * null when none matches. Names follow the "FarmFunction_" + (index + 1) pattern set in
	 * init().
	 */
	public static UiWidget findButton(String name)
	{
		UiWidget b = null;
		for (UiWidget button : plotButtons)
		{
			if (button.getName().equals(name))
			{
				b = button;
					return b;
				
			}
		}
		return b;
	}

	/**
	 * Returns the shared vector itself, so any change a caller makes is seen by cycle(), paint()
	 * and onPlotClicked().
	 */
	public static Vector getPlots()
	{
		return plots;
	}

	/**
	 * Opens the harvest result popup. When button is 0 it uses mode 2, title 8 and reward kind 0.
	 * Otherwise it uses mode 0, title 7 and reward kind 2, and adds a yellow line naming party
	 * members who leveled up. index is passed as the second argument of RewardItem.create().
	 */
	public final void showHarvestWindow(byte button, int index, String itemName) {
	      PlatformService.getInstance().playSound(R.raw.get2, 0);
	      PopUpWindow w = new PopUpWindow( "farmHarvest", 1 );
	      Panel p = w.getPanel();
	      w.findWidget("button").setListener(new FarmHarvestListener(this, w));
	      ArrayList customdata = new ArrayList();
	      if(button == 0) {
	         w.setMode(2);
	         w.setTitleIndex(8);
	         customdata.add(RewardItem.create(0, index));
	      } else {
	         w.setMode(0);
	         w.setTitleIndex(7);
	         customdata.add(RewardItem.create(2, index));
	         String text = "";

	         Button2 lable;

	         // Checks each party id against itemName and appends a level-up phrase for every match
	         // whose level differs from previousLevel. onPlotClicked() sets previousLevel just
	         // before it sends the harvest request. Several matches are joined with no separator.
	         for(int lable1 = 0; GameState.LocalPlayer.getPartyList() != null && lable1 < GameState.LocalPlayer.getPartyList().length; ++lable1) {
	            if(GameState.LocalPlayer.getPartyList().length >= 0) {
	               Actor lable2 = GameState.LocalPlayer.getActor(GameState.LocalPlayer.partyIds[lable1]);
	               if(lable2.name.equals(itemName) && lable2.previousLevel != lable2.level) {
	                  text = new StringBuilder(String.valueOf(text)).append("<cffff00>").append(itemName).append(AudioManager.getString(R.string.CommonProcessor_up, new String[0])).append(String.valueOf(lable2.level)).append(AudioManager.getString(R.string.ListPanel_level, new String[0])).toString();
	               }
	            }
	         }

	         // The level-up text goes at (100, 470), 300x30. When nothing matched, the label is
	         // still added with empty text.
	         lable = new Button2(text);
	         lable.addFlag(Widget.FLAG_SCROLLABLE);
	         lable.setTextColor(0xffff00);
	         lable.setBounds(new Rect2(100, 470, 300, 30));
	         p.add(lable);
	      }

	      // Rewards must be set before build(), and the window is built before it is shown.
	      w.setRewards(customdata);
	      w.build();
	      SceneHelper.getScene().show(w);

	}
	//点击种田和挖矿的事件
	public final void onPlotClicked(int index) {
	      plotButtons[index].dispatchEvent(3, new UiEvent(0, 0, null));
	         // Ready plot: a yes/no box whose PacketSendListener receives the plot index.
	         if(((FarmPlot)plots.elementAt(index)).ready) {
	            String tishi = AudioManager.getString(R.string.FarmFunction_isMakeField, new String[0]);
	            MessageBox lv3 = new MessageBox("farm_open", tishi, true, MessageBox.BUTTON_YES | MessageBox.BUTTON_NO, null);
	            lv3.applyPopupStyle();
	            lv3.setListener(new PacketSendListener(this, index));
	            SceneHelper.getScene().show(lv3);
	         } else {

	            if(((FarmPlot)plots.elementAt(index)).idle) {
	                //点击了耕地，只点击了耕地，田里面还没有种东西
	               PlatformService.getInstance().playSound(R.raw.click2, 0);
	               String lable1 = "";
	               // Builds a full-screen 480x800 modal panel holding two choice cards, one for
	               // exp and one for money.
	               Panel m = new Panel();
	               m.setStyle(Widget.MODAL_STYLE);
	               m.setBounds(new Rect2(0, 0, 480, 800));
	    		   m.setModal();
	               // Centers the popup on the 480x800 canvas. For example, a 400x300 image gives x
	               // = 40 and y = 250.
	               int BG_x = (480 - popupBackground.getWidth()) / 2;
	               int BG_y = (800 - popupBackground.getHeight()) / 2;
	               ImageView BG_img = new ImageView(popupBackground);
	               BG_img.setBounds(new Rect2(BG_x, BG_y, popupBackground.getWidth(), popupBackground.getHeight()));
	    		   m.add(BG_img);
	               // The title is centered using bountyTypeIcon's width, but its bounds are fixed
	               // at 152x31.
	               int title_x = (480 - bountyTypeIcon.getWidth()) / 2;
	               byte offset_y = 20;
	               Button panel_title = new Button("title", "");
	               panel_title.setBounds(new Rect2(title_x, BG_y + offset_y, 152, 31));
	               panel_title.setImage(bountyTypeIcon);
	               String str = AudioManager.getString(R.string.IgbCreator_btnBack, new String[0]);
	               Button lv5 = new Button("exit", str);
	               lv5.setBounds(new Rect2(380, BG_y + offset_y, 60, 60));
	               lv5.setImage(crossIcon);
	               lv5.setListener(new StartButtonListener(this, lv5));
	               ImageView leftpanel = new ImageView(expButton);
	               // The cards sit 30 px below the title row, which is itself 20 px below the
	               // popup's top edge.
	               byte offset2_y = 30;
	               leftpanel.setBounds(new Rect2(75, BG_y + offset_y + offset2_y, 141, 190));
	    		   m.add(leftpanel);
	               ImageView lock1;
	               // Bonus 9 marks the left (exp) card and bonus 0 marks the right (money) card.
	               // Each overlay is added after its card, so it draws on top.
	               if(GameState.hasBonus(9)) {
	                   lock1 = new ImageView(bonusImage);
	                   lock1.addFlag(Widget.FLAG_BORDER);
	                   lock1.setBounds(new Rect2(75, BG_y + offset_y + offset2_y, bonusImage.getWidth(), bonusImage.getHeight()));
	     			   m.add(lock1);
	               }

	               ImageView lock2 = new ImageView(moneyButton);
	               lock2.setBounds(new Rect2(265, BG_y + offset_y + offset2_y, 141, 190));
	     		   m.add(lock2);
	               if(GameState.hasBonus(0)) {
	                   ImageView lock = new ImageView(bonusImage);
	                   lock.addFlag(Widget.FLAG_BORDER);
	                   lock.setBounds(new Rect2(265, BG_y + offset_y + offset2_y, bonusImage.getWidth(), bonusImage.getHeight()));
	         		   m.add(lock);
	               }

	               lable1 = AudioManager.getString(R.string.FarmFunction_exp, new String[0]);
	               Button leftButton = new Button("plantExp", lable1);
	               // The plant buttons start 100 px below the top of their cards, so their lower
	               // part overlaps the card images.
	               leftButton.setBounds(new Rect2(75, BG_y + offset_y + offset2_y + 100, 141, 190));
	               leftButton.setImage(plantButton);
	               lable1 = AudioManager.getString(R.string.FarmFunction_money, new String[0]);
	               Button rightButton = new Button("plantMoney", lable1);
	               rightButton.setBounds(new Rect2(265, BG_y + offset_y + offset2_y + 100, 141, 190));
	               rightButton.setImage(mineButton);
	               // Left plants exp and right plants money. Both listeners get this screen and
	               // their own button.
	               leftButton.setListener(new PetListButtonListener(this, leftButton));
	               rightButton.setListener(new PlantMoneyListener(this, rightButton));
	               m.add(leftButton);
	               m.add(rightButton);
	               // The exit and title buttons are added last, so they sit above the cards.
	               m.add(lv5);
	     		   m.add(panel_title);
	               PanelScreen screen = new PanelScreen("planttype", m, "");
	               screen.setStyle(Widget.DEFAULT_STYLE);
	               // Blocking screen, so taps do not reach the farm panel underneath while the
	               // chooser is open.
	               screen.setBlocking(true);
	               screen.center();
	               SceneHelper.getScene().show(screen);
				//有经验书或金钱包，加速成长
	            } else {
	               if(((FarmPlot)plots.elementAt(index)).planted) {
	                  PlatformService.getInstance().playSound(R.raw.click2, 0);
	                  boolean leveluplable2;

	                  if(((FarmPlot)plots.get(index)).remainingTime > 0) {
	                     leveluplable2 = ((FarmPlot)plots.get(index)).fertilized;

	                     // Integer division floors the remaining time to whole minutes, and under
	                     // one minute still costs one minute.
	                     int minute = ((FarmPlot)plots.get(index)).remainingTime / 1000 / 60;
	                     if(minute <= 0) {
	                        minute = 1;
	                     }

	                     // Cost = minutes * config 15 price / 100, truncated. Example: 150000 ms
	                     // gives 2 minutes, and with price 50 that is 2*50/100 = 1. With price 30
	                     // it is 60/100, which truncates to 0.
	                     String tishi2 = AudioManager.getString(R.string.FarmFunction_buyAndGains, new String[]{String.valueOf((int)((double)(minute * GameState.getConfig(15).price) / 100.0D))});
	                     MessageBox lv4 = new MessageBox("farm_get_imm", tishi2, true, MessageBox.BUTTON_YES | MessageBox.BUTTON_NO, null);
	                     lv4.applyPopupStyle();
	                     // SoundPacketClickListener gets the index so a "yes" answer can act on
	                     // this plot.
	                     lv4.setListener(new SoundPacketClickListener(this, index));
	                     SceneHelper.getScene().show(lv4);
	                  } else {
	                     PlatformService.getInstance().playSound(R.raw.click2, 0);
	                     // Harvest request (50, 13) whose only payload is the plot index as one
	                     // byte. A write failure is only printed, and the packet is sent anyway.
	                     Packet lable = new Packet((byte) 50, (byte)13);

	                     try {
	                        lable.writeByte((byte)index);
	                     } catch (IOException e1) {
	                        e1.printStackTrace();
	                     }

	                     AudioManager.send(lable);

	                     // Records each party member's current level as previousLevel, so
	                     // showHarvestWindow() can later list members whose level changed.
	                     for(int lable3 = 0; GameState.LocalPlayer.getPartyList() != null && lable3 < GameState.LocalPlayer.getPartyList().length; ++lable3) {
	                        if(GameState.LocalPlayer.getPartyList().length >= 0) {
	                           Actor lv = GameState.LocalPlayer.getActor(GameState.LocalPlayer.partyIds[lable3]);
	                           lv.previousLevel = lv.level;
	                        }
	                     }

	                     // Shows a waiting notice. The result popup comes later through
	                     // showHarvestWindow().
	                     MessageBox.showConfirm("", AudioManager.getString(R.string.FarmFunction_waiting, new String[0]));
	                  }
	               } else {
	                  //点击VIP，出vip界面
	                  VipInfo leveluplable1 = GameState.getVipConfig(12, true);
	                  if(leveluplable1 != null && GameState.LocalPlayer.vipLevel < leveluplable1.requiredLevel) {
	                     Images.openVipScreen(leveluplable1.requiredLevel);
	                  }
	               }
	            }
	         }
	}

	public final void markFinished() {
		finished = true;
	}

	/**
	 * Counts each running plot timer down by the frame's elapsed time, stopping at zero, the ripe
	 * state that paint() and onPlotClicked() test for; plots at zero are left as they are.
	 */
	@Override
	public final void cycle()
	{

	    // 减少每块地的剩余时间
		for ( int i = 0; i < plots.size(); i++ )
		{
			// Example: with 40 ms left and a frame delta of 55, Math.max(0, -15) stores 0.
			if ( ((FarmPlot) plots.elementAt( i )).remainingTime > 0 )
			{
				((FarmPlot) plots.elementAt( i )).remainingTime = (int)Math.max(0L, ((FarmPlot) plots.elementAt( i )).remainingTime - GameView.frameDelta);
			}
		}
		// The amounts are refreshed every frame from the player's current coins and crystals.
		coinLabel.setText("" +AudioManager.formatAmount(GameState.LocalPlayer.coins.getValue()));
		crystalLabel.setText("" +AudioManager.formatAmount(GameState.LocalPlayer.crystals.getValue()));
	}

	/**
	 * Starts the music and guide, loads every image, then builds and shows the farm panel. It then
	 * computes each plot's hit shapes and widgets and adds the coin, crystal and help widgets to
	 * the panel. The panel receives these widgets after it has already been shown.
	 */
	@Override
	public final void init()
	{	
        showBottomNav();
		PlatformService.getInstance().loadMusic("bounty");
		PlatformService.getInstance().playMusic("bounty", true);
		GameView.instance.recoverGuide2();
		//构造面板的javabean
    	Panel panel = new Panel();
    	// Loads run in sequence inside one try. An exception stops the remaining loads and is only
    	// printed, so every later image field keeps its old value.
    	try{
        // 1. load resource
        backgroundImage = GameImage.loadBackgroundImage(LoongActivity.instance, R.drawable.back_ground);
        characterImage = GameImage.loadImage(LoongActivity.instance, R.drawable.bg_char55);
        colorBar = GameImage.loadImage(LoongActivity.instance, R.drawable.color_bar);
        bountyBanner = GameImage.loadImage(LoongActivity.instance, R.drawable.xuanshang);
        closeIcon = GameImage.loadImage(LoongActivity.instance, R.drawable.btn_close);
        closeIconPressed = GameImage.loadImage(LoongActivity.instance, R.drawable.btn_close_1);
        popupBackground = GameImage.loadImage(LoongActivity.instance, R.drawable.bgn_popup_bg);
        expButton = GameImage.loadImage(LoongActivity.instance, R.drawable.jingyanshuanniu);
        moneyButton = GameImage.loadImage(LoongActivity.instance, R.drawable.zhaocaishuanniu);
        crossIcon = GameImage.loadImage(LoongActivity.instance, R.drawable.cha);
        crossIconPressed = GameImage.loadImage(LoongActivity.instance, R.drawable.cha_anxia);
        starIcon = GameImage.loadImage(LoongActivity.instance, R.drawable.star);
        bountyTypeIcon = GameImage.loadImage(LoongActivity.instance, R.drawable.xuanshangleixing);
        plantButton = GameImage.loadImage(LoongActivity.instance, R.drawable.btntaofa);
        plantButtonPressed = GameImage.loadImage(LoongActivity.instance, R.drawable.btntaofap);
        mineButton = GameImage.loadImage(LoongActivity.instance, R.drawable.btnwabao);
        mineButtonPressed = GameImage.loadImage(LoongActivity.instance, R.drawable.btnwabaop);
        
        emptyPlotImage = GameImage.loadImage(LoongActivity.instance, R.drawable.weikaikentudi);
        plantablePlotImage = GameImage.loadImage(LoongActivity.instance, R.drawable.kezhongzhi);
        
        expBook1 = GameImage.loadImage(LoongActivity.instance, R.drawable.jingyanshu1);
        expBook2 = GameImage.loadImage(LoongActivity.instance, R.drawable.jingyanshu2);
        expBook3 = GameImage.loadImage(LoongActivity.instance, R.drawable.jingyanshu3);
        expBook4 = GameImage.loadImage(LoongActivity.instance, R.drawable.jingyanshu4);
        expBook5 = GameImage.loadImage(LoongActivity.instance, R.drawable.jingyanshu5);
        
        moneyBag1 = GameImage.loadImage(LoongActivity.instance, R.drawable.zhaocaishu1);
        moneyBag2 = GameImage.loadImage(LoongActivity.instance, R.drawable.zhaocaishu2);
        moneyBag3 = GameImage.loadImage(LoongActivity.instance, R.drawable.zhaocaishu3);
        moneyBag4 = GameImage.loadImage(LoongActivity.instance, R.drawable.zhaocaishu4);
        moneyBag5 = GameImage.loadImage(LoongActivity.instance, R.drawable.zhaocaishu5);
        
        speedUpIcon = GameImage.loadImage(LoongActivity.instance, R.drawable.kejiasu);
        harvestIcon = GameImage.loadImage(LoongActivity.instance, R.drawable.keshouhuo);
        bonusImage = GameImage.loadImage(LoongActivity.instance, R.drawable.bonusimg);

	}   catch (Exception e)
	{
		e.printStackTrace();
	}
        panel.setStyle(Widget.DEFAULT_STYLE);
        panel.setBounds(new Rect2(0,0,480,800));
        // Taps anywhere on the panel go to FieldClickListener with this screen.
        panel.setTouchListener(new FieldClickListener(this));
        
        //返回按钮
        String str = AudioManager.getString(R.string.IgbCreator_btnBack, new String[0]);
        Button lv7 = new Button( "exit", str);
        lv7.setImage(closeIcon);
        lv7.setListener(new ReturnButtonListener(this, lv7));
        
        //label控件
        ConfigEntry treeConfig = GameState.getConfig(16);
        byte y;
        str = treeConfig.freeTimes > 0
        	? AudioManager.getString(R.string.FarmFunction_freeTree, new String[] {String.valueOf(treeConfig.freeTimes)})
            : (treeConfig.paidTimes > 0
		    ? AudioManager.getString(R.string.FarmFunction_plantTreeMoney, new String[]
		    { String.valueOf(treeConfig.paidTimes), String.valueOf(treeConfig.price)})
		    :AudioManager.getString(R.string.FarmFunction_plantTreeFinish, new String[0]));
        
        Button2 lv8 = new Button2(str);
        lv8.setBounds( new Rect2(0,750,480,40));
        lv8.addFlag(Widget.FLAG_MULTILINE);
        lv8.addFlag(Widget.FLAG_BORDER);
        lv8.setTextColor(0xFFFF00);
        
        // The extra-field hint appears only when config 12 exists and the player's VIP level is
        // below its required level. Otherwise the label is added with empty text.
        VipInfo vip3 = GameState.getVipConfig(12, true);
        str = "";
        if(vip3 != null){
            y = GameState.LocalPlayer.vipLevel;
            Log.d("playervip",String.valueOf(y));
            Log.d("tishivip",String.valueOf(vip3.requiredLevel));
            if(y < vip3.requiredLevel) {
               str = AudioManager.getString(R.string.FarmFunction_freeAugmentField, new String[] {String.valueOf(vip3.requiredLevel),String.valueOf(vip3.extraFields) });
            }
         }
        Button2 lable_duo = new Button2(str);
        lable_duo.setBounds( new Rect2(0,720,480,40) );
        lable_duo.addFlag(Widget.FLAG_MULTILINE);
        lable_duo.addFlag(Widget.FLAG_BORDER);
        lable_duo.setTextColor(0xFFFF00);
        
        panel.add(lv8);
        panel.add(lable_duo);

	   
	    // The back button is placed at (392, -10), partly above the top edge.
	    panel.addAt(lv7, new Rect2(392, -10, 90, 90));
	    
	    PanelScreen screen = new PanelScreen("farm", panel,"");
		screen.setStyle(Widget.DEFAULT_STYLE);
		screen.setBlocking(true);
		// After showing, the loop below splits each plot's box into two triangles that share the
		// horizontal middle line and together form a diamond. For plot 0 (x 35, y 124, 141x190),
		// upper is (105,124), (35,219), (176,219) and lower is (105,314), (35,219), (176,219).
		SceneHelper.getScene().show(screen);
	    
        // 计算每块地上下两半的菱形区域，并创建对应的控件
		for ( int i = 0; i < plots.size(); i++ )
		{
			((FarmPlot) plots.elementAt( i )).upperTriangle = new int[6];
			((FarmPlot) plots.elementAt( i )).upperTriangle[0] = ((FarmPlot) plots
					.elementAt( i )).x
					+ ((FarmPlot) plots.elementAt( i )).width / 2;
			((FarmPlot) plots.elementAt( i )).upperTriangle[1] = ((FarmPlot) plots
					.elementAt( i )).y;
			((FarmPlot) plots.elementAt( i )).upperTriangle[2] = ((FarmPlot) plots
					.elementAt( i )).x;
			((FarmPlot) plots.elementAt( i )).upperTriangle[3] = ((FarmPlot) plots
					.elementAt( i )).y + ((FarmPlot) plots.elementAt( i )).height / 2;
			((FarmPlot) plots.elementAt( i )).upperTriangle[4] = ((FarmPlot) plots
					.elementAt( i )).x + ((FarmPlot) plots.elementAt( i )).width;
			((FarmPlot) plots.elementAt( i )).upperTriangle[5] = ((FarmPlot) plots
					.elementAt( i )).y + ((FarmPlot) plots.elementAt( i )).height / 2;

			((FarmPlot) plots.elementAt( i )).lowerTriangle = new int[6];
			((FarmPlot) plots.elementAt( i )).lowerTriangle[0] = ((FarmPlot) plots
					.elementAt( i )).x + ((FarmPlot) plots.elementAt( i )).width / 2;
			((FarmPlot) plots.elementAt( i )).lowerTriangle[1] = ((FarmPlot) plots
					.elementAt( i )).y + ((FarmPlot) plots.elementAt( i )).height;
			((FarmPlot) plots.elementAt( i )).lowerTriangle[2] = ((FarmPlot) plots
					.elementAt( i )).x;
			((FarmPlot) plots.elementAt( i )).lowerTriangle[3] = ((FarmPlot) plots
					.elementAt( i )).y + ((FarmPlot) plots.elementAt( i )).height / 2;
			((FarmPlot) plots.elementAt( i )).lowerTriangle[4] = ((FarmPlot) plots
					.elementAt( i )).x + ((FarmPlot) plots.elementAt( i )).width;
			((FarmPlot) plots.elementAt( i )).lowerTriangle[5] = ((FarmPlot) plots
					.elementAt( i )).y + ((FarmPlot) plots.elementAt( i )).height / 2;

			// The widget covers the plot's full rectangle. Its name is what findButton() matches,
			// and onPlotClicked() dispatches to it by index.
			plotButtons[i] = new UiWidget( "FarmFunction_" + ( i + 1 ),
					new Rect2( ((FarmPlot) plots.get( i )).x,
							((FarmPlot) plots.get( i )).y,
							((FarmPlot) plots.get( i )).width,
							((FarmPlot) plots.get( i )).height ) );
		}
		// Keyed coin and crystal labels with empty text, placed by TextRenderer layouts. The
		// amounts themselves are in the separate labels below.
		TextLabel lable0  = new TextLabel("");
		lable0.setKey("coin");
		lable0.setLayout(TextRenderer.coinLayout);
		panel.add(lable0);
		
		TextLabel lable1  = new TextLabel("");
		lable1.setKey("crystal");
		lable1.setLayout(TextRenderer.crystalLayout);
		panel.add(lable1);
		
        // The amount labels are kept in fields so that cycle() can rewrite their text.
        str = AudioManager.formatAmount(GameState.LocalPlayer.coins.getValue());
        coinLabel = new TextLabel( str );
        coinLabel.setFont( AudioManager.amountFont );
        coinLabel.setLayout( TextRenderer.coinAmountLayout );

        str = AudioManager.formatAmount(GameState.LocalPlayer.crystals.getValue());
        crystalLabel = new TextLabel( str );
        crystalLabel.setFont( AudioManager.amountFont );
        crystalLabel.addFlag(  Widget.FLAG_MULTILINE);
        crystalLabel.setLayout( TextRenderer.crystalAmountLayout );
        panel.add(coinLabel);
        panel.add(crystalLabel);
        
        // Help button at GameFunction.helpRect_LB, handled by MenuButtonListener2.
        Button helpTip = new Button( "", "" );
        helpTip.setImage( Images.helpIcon );
        helpTip.setListener(new MenuButtonListener2(this,helpTip));
        panel.addAt(helpTip,GameFunction.helpRect_LB);
	}

	/**
	 * Reports ready without waiting for anything, including any reply to the packet sent in
	 * prepare().
	 */
	@Override
	public final boolean isPrepared()
	{
		return true;
	}
	
	/**
	 * Draws the backdrop layers centered at x 240, then each plot in vector order, so later plots
	 * overlap earlier ones where their boxes meet.
	 */
	@Override
	public final void paint( Graphics g )
	{

		g.drawImage( characterImage, 240, 391, 3 );
		g.drawImage( backgroundImage, 240, 400, 3 );
		g.drawImage( colorBar, 240, 36, 3 );
		g.drawImage( bountyBanner, 240, 30, 3 );
		g.setColor(0xff0000ff);
		for ( int i = 0; i < plots.size(); i++ )
		{
			// Only plots with x above 0 are drawn. prepare() places every plot at x 35 or more.
			if ( ((FarmPlot) plots.elementAt( i )).x > 0 )
			{
				// The base image is plantablePlotImage for a ready plot and emptyPlotImage
				// otherwise. An idle plot then gets plantablePlotImage drawn over it.
				if ( ((FarmPlot) plots.elementAt( i )).ready )
				{
					g.setColor( 0xffff0000 );
					g.drawImageAt( plantablePlotImage,
							((FarmPlot) plots.elementAt( i )).x,
							((FarmPlot) plots.elementAt( i )).y );
				}
				else
				{
					g.setColor( 0xff0000ff );
					g.drawImageAt( emptyPlotImage,
							((FarmPlot) plots.elementAt( i )).x,
							((FarmPlot) plots.elementAt( i )).y );
				}
				//土地是耕种页显示的绿色
				if ( ((FarmPlot) plots.elementAt( i )).idle )
				{
					g.setColor( 0xff00ff00 );
					g.drawImageAt( plantablePlotImage,
							((FarmPlot) plots.elementAt( i )).x,
							((FarmPlot) plots.elementAt( i )).y );
				}
                if( ((FarmPlot) plots.elementAt( i )).fertilized) {
 					g.setColor( 0xffffffff );
                }
				//种子发芽显示的黄色
				if ( ((FarmPlot) plots.elementAt( i )).planted )
				{
					g.setColor( 0xffffff00 );
					// Plant type 1 draws exp books and type 0 draws money bags, with stages 0 to 4
					// picking images 1 to 5. Any other type or stage draws no plant image.
					if(((FarmPlot) plots.elementAt( i )).plantType==1){
						//种经验的状态
						 if(((FarmPlot) plots.elementAt( i )).stage==0){
							 g.drawImageAt( expBook1,
										((FarmPlot) plots.elementAt( i )).x,
										((FarmPlot) plots.elementAt( i )).y );
						 } 
						 else if(((FarmPlot) plots.elementAt( i )).stage==1){
							 g.drawImageAt( expBook2,
										((FarmPlot) plots.elementAt( i )).x,
										((FarmPlot) plots.elementAt( i )).y );
						 }
						 else if(((FarmPlot) plots.elementAt( i )).stage==2){
							 g.drawImageAt( expBook3,
										((FarmPlot) plots.elementAt( i )).x,
										((FarmPlot) plots.elementAt( i )).y );
						 }
						 else if(((FarmPlot) plots.elementAt( i )).stage==3){
							 g.drawImageAt( expBook4,
										((FarmPlot) plots.elementAt( i )).x,
										((FarmPlot) plots.elementAt( i )).y );
						 }
						 else if(((FarmPlot) plots.elementAt( i )).stage==4){
							 g.drawImageAt( expBook5,
										((FarmPlot) plots.elementAt( i )).x,
										((FarmPlot) plots.elementAt( i )).y );
						 }
						
					}
					else if(((FarmPlot) plots.elementAt( i )).plantType==0)
					{
						//种金币的状态
						 if(((FarmPlot) plots.elementAt( i )).stage==0){
							 g.drawImageAt( moneyBag1,
										((FarmPlot) plots.elementAt( i )).x,
										((FarmPlot) plots.elementAt( i )).y );
						 }
						 else if(((FarmPlot) plots.elementAt( i )).stage==1){
							 g.drawImageAt( moneyBag2,
										((FarmPlot) plots.elementAt( i )).x,
										((FarmPlot) plots.elementAt( i )).y );
						 }
						 else if(((FarmPlot) plots.elementAt( i )).stage==2){
							 g.drawImageAt( moneyBag3,
										((FarmPlot) plots.elementAt( i )).x,
										((FarmPlot) plots.elementAt( i )).y );
						 }
						 else if(((FarmPlot) plots.elementAt( i )).stage==3){
							 g.drawImageAt( moneyBag4,
										((FarmPlot) plots.elementAt( i )).x,
										((FarmPlot) plots.elementAt( i )).y );
						 }
						 else if(((FarmPlot) plots.elementAt( i )).stage==4){
							 g.drawImageAt( moneyBag5,
										((FarmPlot) plots.elementAt( i )).x,
										((FarmPlot) plots.elementAt( i )).y );
						 }
					}
					// Draws stage + 1 stars left to right from x + 15, sitting 25 px above the
					// plot's bottom. Stage 2 draws 3 stars.
					int n = ((FarmPlot) plots.elementAt( i )).stage + 1;
					FarmPlot plot = (FarmPlot)plots.elementAt( i );
					int i1 = 0;
					while(i1 < n)
					{
						g.drawImageAt(starIcon,plot.x + 15 + starIcon.getWidth()*i1,plot.y + plot.height - starIcon.getHeight() - 25);
						i1++;
					}
				}
				// A running timer shows whole seconds (ms / 1000) at x + 20, halfway down the
				// plot, plus the bobbing speed-up icon.
				if ( ((FarmPlot) plots.elementAt( i )).remainingTime > 0 )
				{
	                TextRenderer.drawString(
	                		g,
	                		AudioManager.formatTime(((FarmPlot) plots.elementAt( i )).remainingTime / 1000),
	                		((FarmPlot) plots.elementAt( i )).x + 20,
	                		((FarmPlot) plots.elementAt( i )).y
	                				+ ((FarmPlot) plots.elementAt( i )).height / 2,
	                		0xffffff, 0 );
					g.drawImageAt(speedUpIcon,((FarmPlot) plots.elementAt( i )).x + 5,((FarmPlot) plots.elementAt( i )).y - shakeOffset);

				} else if(((FarmPlot) plots.elementAt( i )).remainingTime ==0 && ((FarmPlot) plots.elementAt( i )).planted){
					g.drawImageAt(harvestIcon,((FarmPlot) plots.elementAt( i )).x + 5,((FarmPlot) plots.elementAt( i )).y - shakeOffset);

				}
			}	
		}
		// frameCounter / 2 % 16 is below 8 for 16 frame values and above for the next 16. So if
		// paint runs once per counter step, the icons rise 16 px and fall back 16 px every 32
		// frames.
		if((GameView.frameCounter/2) % 16 < 8){
			shakeOffset++;
		} else {
			shakeOffset--;
		}
	}

	/**
	 * Resets the screen state. It builds nine 141x190 plots in a 3x3 grid with x = column * 136 +
	 * 35 and y = row * 185 + 124, sends request (50, 1) with no payload, and zeroes the bob
	 * offset. Example: index 5 is column 2, row 1, so x 307 and y 309. The steps are smaller than
	 * the sizes, so neighbouring boxes overlap by 5 px.
	 */
	@Override
	public final void prepare()
	{
		finished = false;
		plots = new Vector();
		for (int i = 0; i < 9; i++) {
			plots.add(new FarmPlot(this));
			((FarmPlot) plots.elementAt(i)).width = 141;
			((FarmPlot) plots.elementAt(i)).height = 190;
			((FarmPlot) plots.elementAt(i)).x = i % 3 * 136 + 35;
			((FarmPlot) plots.elementAt(i)).y = i / 3 * 185 + 124;
		}
		Packet packet_send = new Packet( (byte) 50,
				(byte) 1 );
		AudioManager.send( packet_send );
		shakeOffset = 0;
	}

	@Override
	public final void reset()
	{

	}

	/**
	 * Hands each image field to Images.release() and then nulls it, so the screen holds no image
	 * references until init() loads them again.
	 */
	@Override
	public final void release()
	{
        Images.release( backgroundImage );        
        Images.release( characterImage );       
        Images.release( colorBar ); 
        Images.release( bountyBanner ); 
        Images.release( closeIcon ); 
        Images.release( closeIconPressed ); 
        Images.release( popupBackground ); 
        Images.release( expButton ); 
        Images.release( moneyButton ); 
        Images.release( crossIcon );
        Images.release( bountyTypeIcon );
        Images.release( crossIconPressed ); 
        Images.release( starIcon ); 
        Images.release( plantButton ); 
        Images.release( plantButtonPressed ); 
        Images.release( bonusImage ); 
        Images.release( mineButton ); 
        Images.release( mineButtonPressed ); 
        Images.release(emptyPlotImage);
        Images.release(plantablePlotImage);
        Images.release(expBook1);
        Images.release(expBook2);
        Images.release(expBook3);
        Images.release(expBook4);
        Images.release(expBook5);
        Images.release(moneyBag1);
        Images.release(moneyBag2);
        Images.release(moneyBag3);
        Images.release(moneyBag4);
        Images.release(moneyBag5);
        Images.release(speedUpIcon);
        Images.release(harvestIcon);

        backgroundImage = null;        
        characterImage = null;       
        colorBar = null; 
        bountyBanner = null; 
        closeIcon = null; 
        closeIconPressed = null; 
        popupBackground = null; 
        expButton = null; 
        moneyButton = null; 
        crossIcon = null;
        bountyTypeIcon = null;
        crossIconPressed = null; 
        starIcon = null; 
        plantButton = null; 
        plantButtonPressed = null; 
        bonusImage = null; 
        mineButton = null; 
        mineButtonPressed = null; 
        emptyPlotImage = null;
        plantablePlotImage = null;
        
        expBook1 = null;
        expBook2 = null;
        expBook3 = null;
        expBook4 = null;
        expBook5 = null;
        
        moneyBag1 = null;
        moneyBag2 = null;
        moneyBag3 = null;
        moneyBag4 = null;
        moneyBag5 = null;
        
        speedUpIcon = null;
        harvestIcon = null;
	}

}
