/*
 * Runs the activity screen: init loads four background images, starts a fading banner sprite,
 * gathers the group-3 function items into a grid of slots, adds coin and crystal counters, and
 * pushes everything as one modal panel screen. Open items are listed first and unopened ones after
 * them, drawn dimmed. paint relies on the images and sprite that init set up. release frees the
 * images and stops the sprite's action sequence, and a later init rebuilds them all.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.ExtendedList;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.game.HudLayout;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.player.LocalPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import engine.core.platform.PlatformService;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

/**
 * The opening-items ordering, slot grid and sprite sequence all live in this one class, with state
 * kept in the fields below between init and release.
 */
final public class ActivityFunction extends GameFunction
{
    private GameImage backGround;
    private GameImage activityBg;
    private GameImage colorBar;
    private GameImage activityTitle;
    private TextLabel countLabelOne = null;
    private TextLabel countLabelTwo = null;    
    /**
     * Created anew by buildLayout on every init and drawn by paint only while non-null; release
     * sets it back to null.
     */
    com.mibetra.brave.engine.sprite.Sprite activitySprite = null;
    /**
     * imageIndex selects which of these names buildLayout loads for the sprite; it starts at 0.
     */
    String [] imageNames = {"activity_img", "activity_img1"};
    int imageIndex = 0;
    /**
     * Kept so release can take the running sequence off the shared action manager.
     */
    com.mibetra.brave.engine.action.interval.Sequence spriteEffect;
	/**
	 * Minimum number of grid slots; init raises it to the item count when there are more items,
	 * and it never shrinks afterwards, so a later init keeps the larger value.
	 */
	private int slotCount = 9;
	/**
	 * Group-3 items in display order, rebuilt on each init; slot i shows item i.
	 */
	private ArrayList visibleItems = new ArrayList();

	public ActivityFunction()
    {
        super(GameFunction.FUNCTION_ID_ACTIVITY);
    }

	// Fades the sprite in, holds it, fades it out, with a callback after each fade.
	final void buildLayout()
    {
        // Position 240 is the horizontal centre of the 480-wide layout used by the panels below.
        activitySprite = com.mibetra.brave.engine.sprite.Sprite.create(com.mibetra.brave.engine.sprite.SpriteFactory.get(imageNames[imageIndex], false));
        activitySprite.setPosition(240.0f, 217.0f);
        // The sprite starts fully transparent so that the first FadeTo in the sequence takes it
        // from 0 to 255 over 1.5 seconds.
        activitySprite.setAlpha(0);
        // Total run is 1.5 + 2.5 + 1.5 = 5.5 seconds before the second callback fires.
        spriteEffect = new com.mibetra.brave.engine.action.interval.Sequence(new com.mibetra.brave.engine.action.timed.FadeTo(1.5f, 255),
                              new com.mibetra.brave.engine.action.instant.CallbackAction(new ColorSetter(this)),
                              new com.mibetra.brave.engine.action.interval.Delay(2.5f), new com.mibetra.brave.engine.action.timed.FadeTo(1.5f, 0),
                              new com.mibetra.brave.engine.action.instant.CallbackAction(new CarouselCallback(this)));
        activitySprite.runAction(spriteEffect);		
	}
	

    @Override
    public final void cycle()
    {
    }

    @Override
    public final void init()
    {
        // Hides both bars, since this screen draws its own coin and crystal counters.
        SceneHelper.getInstance().showTopBar(false, false, false);
        SceneHelper.getInstance().showBottomBar(false, false, false);
        // Stopping the track before playing it again makes it restart from the beginning on each
        // open.
        PlatformService.getInstance().stopMusic("home_day");
        PlatformService.getInstance().playMusic("home_day", true);
        com.galvoria.brave.GameView.recoverGuide2();
        // A failed load is swallowed, which leaves the affected image field holding whatever it
        // had before, null after a release.
        try
        {
            backGround = engine.core.graphics.GameImage.loadBackground(LoongActivity.instance, R.drawable.back_ground);
            activityBg = engine.core.graphics.GameImage.load(LoongActivity.instance, R.drawable.activity_bg);
            colorBar = engine.core.graphics.GameImage.load(LoongActivity.instance, R.drawable.color_bar);
            activityTitle = engine.core.graphics.GameImage.load(LoongActivity.instance, R.drawable.activity_title);
        }
        catch (Exception io_error)
        {
        }

        // The sprite is built before the grid; paint draws it over the backgrounds once it exists.
        this.buildLayout();
        
		// Clear computed state
		visibleItems.clear();

		// Open items of group 3 come first, most recently opened first
		List arrayList = GameFunction.getGameFunctionItems();
		List list = GameFunction.getOpenFunctions();
		// Walks the open list from last to first, so the most recently opened id comes first. For
		// example, open ids [5, 18, 20] where 5 and 20 are group-3 items give visibleItems [20,
		// 5].
		for (int i = list.size() - 1; i >= 0; i --)
		{
			// Only the first group-3 item with a matching id is taken, because of the break.
			for (Iterator iter = arrayList.iterator(); iter.hasNext();)
			{
				FunctionItem item = (FunctionItem)iter.next();
				if (((Byte)list.get(i)).byteValue() == item.id && item.group == 3)
				{
					visibleItems.add(item);
					break;
				}
			}
		}

		// Append the remaining items of group 3, which are not open yet.
		for (Iterator iter = arrayList.iterator(); iter.hasNext();)
		{
			FunctionItem item = (FunctionItem)iter.next();
			// contains prevents items already placed by the first loop from being added a second
			// time.
			if (item.group == 3 && !visibleItems.contains(item))
			{
				visibleItems.add(item);
			}
		}

		// Show at least the default number of slots
		slotCount = Math.max(slotCount, visibleItems.size());

		// Prepare the grid
        Panel pnl = new Panel();
        pnl.setStyle(Widget.DEFAULT_STYLE);
        pnl.setBounds(new Rect2(0, 0, 480, 800));

        // Close button
        Button closeBtn = new Button("exit", "");
        closeBtn.setImage("btn_close");
        closeBtn.setBounds(new Rect2(424,5,51,53));
        closeBtn.addListener(new CloseFunctionListener(this, closeBtn));
        pnl.add(closeBtn);

        ExtendedList gridPanel = new ExtendedList();
        gridPanel.addFlag(Widget.FLAG_SHADOW);
        gridPanel.setBounds(new Rect2(18, 340, 444, 380));

        int functionCount = visibleItems.size();
        // Each slot is 148 by 148, and every slot gets the background button whether or not an
        // item fills it.
        for (int i = 0; i < slotCount; i ++)
        {
            Panel slot = new Panel();
            slot.setStyle("dailycomp_" + i);
            slot.setBounds(new Rect2(0, 0, 148, 148));

            Button slotBaseBtn = new Button("", "");
            slotBaseBtn.addFlag(Widget.FLAG_BORDER);
            slotBaseBtn.setBounds(new Rect2(0, 0, 148, 148));
            slotBaseBtn.setImage("activity_itembg");
            slot.add(slotBaseBtn);

            // Slots past the item count stay empty.
            if (i < functionCount)
            {
                FunctionItem functionItem = (FunctionItem)visibleItems.get(i);

                Button firstBtn = new Button("", "");
                String iconName = functionItem.icon;
                String tipName = functionItem.tip;
                firstBtn.setImage(iconName);
                firstBtn.setBounds(new Rect2(15, 15, 118, 118));
                firstBtn.addFlag(Widget.FLAG_SCROLLABLE | Widget.FLAG_STRETCHED);
                firstBtn.addListener(new FunctionButtonListener(this, functionItem, firstBtn, tipName, iconName));
                slot.add(firstBtn);


                // Checks the same open list the ordering used, so items placed by the first loop
                // stay bright and those added by the second loop are normally dimmed.
                if (!GameFunction.isFunctionOpened(functionItem.id))
                {
                    firstBtn.addFlag(Widget.FLAG_DIM);
                }

            }
            gridPanel.add(slot);
        }
		// Lays the slots out inside the 444 by 380 area once they have all been added.
		gridPanel.doLayout();
        pnl.add(gridPanel);

        // add coins and crystals
        TextLabel coinLabel = new TextLabel("");
        coinLabel.setImage("coin");
        coinLabel.setLayout(HudLayout.coin);
        pnl.add(coinLabel);
        TextLabel diamondLabel = new TextLabel("");
        diamondLabel.setImage("crystal");
        diamondLabel.setLayout(HudLayout.crystal);
        pnl.add(diamondLabel);
        
        // The counters are formatted once here from the player's current values; nothing else in
        // this class updates them.
        this.countLabelOne = new TextLabel(AudioManager.formatNumber(LocalPlayer.primaryCount.getValue()));
        this.countLabelOne.setFont(AudioManager.numberFont);
        this.countLabelOne.setLayout(HudLayout.primaryCount);
        this.countLabelTwo = new TextLabel(AudioManager.formatNumber(LocalPlayer.secondaryCount.getValue()));
        this.countLabelTwo.setFont(AudioManager.numberFont);
        this.countLabelTwo.addFlag(Widget.FLAG_MULTILINE);
        this.countLabelTwo.setLayout(HudLayout.secondaryCount);
        pnl.add(this.countLabelOne);
        pnl.add(this.countLabelTwo);
    
        PanelScreen sc = new PanelScreen("activityContainer", pnl, "");
        sc.setStyle(Widget.DEFAULT_STYLE);        
        // Modal, so the screen blocks input to whatever lies beneath it.
        sc.setModal(true);

        SceneHelper.getInstance().pushScreen(sc);
        
        com.mibetra.brave.effect.EffectManager.getInstance().play("richang");
    }

    @Override
    public final boolean isPrepared()
    {
        return true;
    }

    @Override
    public final void paint(Graphics g)
    {
        // Drawn in this order, so each later image is painted on top of the earlier ones.
        g.drawImage(this.activityBg, 240, 391, 3);
        g.drawImage(this.backGround, 240, 400, 3);
        g.drawImage(this.colorBar, 240, 36, 3);
        g.drawImage(this.activityTitle, 240, 30, 3);
        if (activitySprite != null)
          activitySprite.draw(g);
        
    }

    @Override
    public final void release()
    {
        // Frees the four images loaded in init before their fields are cleared below.
        Images.release(this.backGround);
        Images.release(this.activityBg);
        Images.release(this.colorBar);
        Images.release(this.activityTitle);

        activitySprite = null;
        if(spriteEffect != null)
        {
          com.mibetra.brave.engine.manager.ActionManager.getInstance().removeAction(spriteEffect);
          spriteEffect = null;
        }
        this.backGround = null;
        this.activityBg = null;
        this.colorBar = null;
        this.activityTitle = null;
    }

    @Override
    public final void reset()
    {
    }
}
