/*
 * Runs the lottery screen: it asks the server for lottery data, builds ticket types, a ring of
 * prize slots and ticket offers from the reply, and draws and animates them each frame. prepare
 * sends the request and clears prepared. onLotteryData, also reached through onMineInfo, parses
 * the reply, shuffles and lays out the slots and sets prepared. init then loads images, hit
 * rectangles and widgets, and shows any prize the server left pending. A spin click sends a
 * command and starts the highlight running in cycle; onSpinResult supplies the winning slot, and
 * cycle stops on it, waits a few ticks and shows the prize card, all coordinated through the
 * shared pending type, slot and count, selectedType and highlightIndex.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.Point;
import android.util.Log;

import bgn.gogohero.dk.R;

import com.mibetra.brave.gamefunction.buff.TaskReward;
import com.mibetra.brave.gamefunction.buff.LotteryType;
import com.mibetra.brave.gamefunction.buff.TicketOffer;
import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.ui.BagFullBox;
import com.mibetra.brave.ui.ClickablePanel;
import com.mibetra.brave.ui.ItemView;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.TipPanel;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.CardDialog;
import com.mibetra.brave.ui.panel.ImageFrame;
import com.mibetra.brave.ui.panel.ImageView;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.Placement;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.UiWidget;
import com.mibetra.brave.ui.panel.Widget;
import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.AudioManager;
import engine.core.platform.PlatformService;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.item.CurrencyItem;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.net.Packet;

import com.galvoria.brave.handler.AudioManager;
import engine.core.graphics.TextPaint;
import engine.core.graphics.Graphics;
import engine.core.graphics.GameImage;
import engine.core.graphics.NinePatch;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class LotteryFunction extends GameFunction
{
    /**
     * Titles for the first three lottery types; onLotteryData gives the last name to every type
     * past the third.
     */
    private static final String[] RARITY_NAMES = new String[] { "珍品", "极品", "绝品" };
    /**
     * Area that layoutLotteryTypes spreads the type buttons across: x 30, y 560, 315 wide, 150
     * high.
     */
    private static final Rect2 LIST_AREA = new Rect2(30, 560, 315, 150);
    /**
     * Cycles per highlight step in each spin stage. Stage 0 moves every cycle and the final stage
     * every second cycle, so the wheel slows down for its last lap.
     */
    private static final int[] SPIN_TICKS = new int[] { 1, 2 };
    private GameImage panelBackground;
    private GameImage background;
    private GameImage colorBar;
    private GameImage titleImage;
    private GameImage closeButton;
    private GameImage closeButtonPressed;
    private GameImage dialogCloseButton;
    private GameImage dialogCloseButtonPressed;
    private GameImage startButton;
    private GameImage startButtonPressed;
    private GameImage ticketIcon;
    private GameImage ticketTitleImage;
    private GameImage ticketTitleImagePressed;
    private GameImage buyButton;
    private GameImage buyButtonPressed;
    private GameImage crystalImage;
    private GameImage titleBar;
    private GameImage titleBackground;
    private GameImage coinImage;
    private GameImage crystalIcon;
    /**
     * Hit widgets for the type buttons, the buy button and the spin button, searched by name in
     * findButtonByName; rebuilt on every init.
     */
    private List widgets;
    private List typeWidgets;
    private UiWidget spinWidget;
    private UiWidget buyWidget;
    /**
     * Currency totals copied from the local player in init and on each cycle, so paint always
     * draws current values.
     */
    private long gold;
    private long crystals;
    /**
     * Cycles since the last highlight step, compared against SPIN_TICKS for the current stage.
     */
    private int cycleCounter;
    /**
     * -1 when idle, otherwise an index into SPIN_TICKS; while it is 0 or more onClick ignores
     * everything except the close button.
     */
    private int spinStage;
    /**
     * Result of the last draw as sent by the server: the type index, the slot position in the
     * shuffled array and the amount. Each one is -1 while no result is waiting to be shown.
     */
    private int pendingType;
    private int pendingSlot;
    private int pendingCount;
    private final int settleTicks;
    private int settleCounter;
    /**
     * Set once the spin has stopped on the winning slot; cycle then counts settleCounter up before
     * it shows the prize card.
     */
    private boolean settling;
    /**
     * Index into types and itemLists of the type whose board is shown; paint and onClick both read
     * itemLists at this index.
     */
    private int selectedType;
    /**
     * Slot drawn with the highlight frame, or -1 for none.
     */
    private int highlightIndex;
    /**
     * Pressed state for the three image buttons in paint; touchPoint is non-null only between
     * onActionDown and onActionUp.
     */
    private boolean touchHeld;
    private Point touchPoint;
    private Rect2 closeRect;
    private Rect2 spinRect;
    private Rect2 buyRect;
    /**
     * False from prepare until onLotteryData finishes, and returned by isPrepared.
     */
    private boolean prepared;
    private String ticketText;
    /**
     * One TaskReward array per lottery type, in the same order as types, so index i in both lists
     * describes the same type.
     */
    private List itemLists;
    private List types;
    /**
     * TicketOffer entries read from the second data block, one per buy button in the purchase
     * dialog.
     */
    private List prizes;

    public LotteryFunction()
    {
        super(20);
        cycleCounter = 0;
        spinStage = -1;
        settleTicks = 2;
        settleCounter = 0;
        settling = false;
        pendingType = -1;
        pendingSlot = -1;
        pendingCount = -1;
        selectedType = -1;
        highlightIndex = -1;
        touchHeld = false;
        touchPoint = null;
        closeRect = null;
        spinRect = null;
        buyRect = null;
        prepared = false;
        ticketText = "";
        itemLists = new ArrayList();
        types = new ArrayList();
        prizes = new ArrayList();
    }

    /**
     * Returns the position of itemId inside the slot array of pendingType, or -1 when no slot has
     * that id or the type has no list. pendingType must be set before the call. The result is a
     * position in the shuffled array, so it has to be computed after shuffleSlots().
     */
    private int findTicketIndex(int itemId)
    {
        int index = -1;
        // The loop runs at most once, for the list of pendingType. With pendingType -1 it starts
        // at 0 but the bound i <= -1 stops it at once, so the result stays -1.
        for (int i = Math.max(pendingType, 0); i <= pendingType && i < itemLists.size(); i++)
        {
            final TaskReward[] items = (TaskReward[]) itemLists.get(i);
            for (int j = 0; j < items.length; j++)
            {
                // The first matching id wins, so if two slots share an id the earlier position is
                // returned.
                if (itemId == items[j].id)
                {
                    index = j;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Builds the prize card for a slot. Type 4 slots carry an item and use its template icon and
     * name; every other type gets a CurrencyItem built from the type and amount, which supplies
     * the icon and name. The caption is the name, then "X", then the amount, so an amount of 500
     * gives name + "X500". Returns null when the slot is empty; type and slot must be valid
     * indexes.
     */
    private CardDialog buildPrizeButton(int type, int slot, int amount)
    {
        final TaskReward item = ((TaskReward[]) itemLists.get(type))[slot];
        if (item != null)
        {
            if (item.type == 4)
                return new CardDialog(item.item.getTemplate().icon, item.item.getName() + "X" + amount, item.type, item.item.getName());
            final ItemView view = new CurrencyItem(item.type, amount);
            return new CardDialog(view.getIcon(), view.getName() + "X" + amount, item.type, view.getName());
        }
        else
            return null;
    }

    /**
     * Shuffles each type's slot array in place by copying it into a list, shuffling the list with
     * Collections.shuffle and copying it back. The slot order, and so each slot's board position
     * after layoutSlotItems, changes on every data load.
     */
    private void shuffleSlots()
    {
        if (itemLists.size() > 0)
        {
            for (int i = 0; i < itemLists.size(); i++)
            {
                final TaskReward[] items = (TaskReward[]) itemLists.get(i);
                final List itemList = new ArrayList();
                for (int j = 0; j < items.length; j++)
                {
                    itemList.add(items[j]);
                }
                Collections.shuffle(itemList);
                for (int j = 0; j < items.length; j++)
                {
                    items[j] = (TaskReward) itemList.get(j);
                }
                itemLists.set(i, items);
            }
        }
    }

    /**
     * Spreads the type buttons evenly across LIST_AREA, each centred in an equal share of the
     * width and centred vertically. Every button gets the first type's image size. Example: 3
     * types with a 90x100 image give a share of 315/3 = 105 and a gap of 105 - 90 = 15, so x is 30
     * + 7 = 37, then 142 and 247, and y is 560 + (150 - 100)/2 = 585. At least one type is needed.
     */
    private void layoutLotteryTypes()
    {
    	final int width = ((LotteryType)types.get(0)).normalImage.getWidth();
    	final int height = ((LotteryType)types.get(0)).normalImage.getHeight();
        final int offsetY = (LIST_AREA.height - height) / 2;
        final int space = LIST_AREA.width / types.size() - width;
        final int boxWidth = LIST_AREA.width / types.size();
        int startX = LIST_AREA.x + space / 2;
        final int startY = LIST_AREA.y + offsetY;
        for (int i = 0; i < types.size(); i++)
        {
            ((LotteryType)types.get(i)).bounds = new Rect2(startX, startY, width, height);
            startX += boxWidth;
        }
    }

    /**
     * Sets the selected flag on the type at index type and clears it on all the others. An index
     * outside the list clears every flag, while selectedType still takes the value.
     */
    private void selectLotteryType(int type)
    {
    	PlatformService.getInstance().playSound(R.raw.click2, 0);
        for (int i = 0; i < types.size(); i++)
        {
            ((LotteryType) types.get(i)).selected = type == i;
        }
        selectedType = type;
    }

    // Places the slots around the board: top row left to right, right column down,
    // bottom row right to left, left column up.
    private void layoutSlotItems()
    {
        // Each type's slots are laid out on their own with the same geometry: 62 px steps (60 plus
        // 2), a top row at y 133 that starts at x 53, and a right column that starts at y 195. Up
        // to 7 slots fill only the top row. The variable y works as a done flag and becomes 1 once
        // every slot has a position.
        for (int typeIndex = 0; typeIndex < itemLists.size(); typeIndex++)
        {
            int startX = 53;
            final TaskReward[] items = (TaskReward[]) itemLists.get(typeIndex);
            int itemIndex;
            int colCount;
            int y;
            if (7 >= items.length)
            {
                colCount = items.length;
                itemIndex = 0;
                y = 1;
            }
            else
            {
                colCount = 7;
                itemIndex = 0;
                y = 0;
            }
            for (; itemIndex < colCount; itemIndex++)
            {
                items[itemIndex].setPosition(new Point(startX, 133));
                if (itemIndex != colCount - 1)
                {
                    startX += 60 + 2;
                }
            }
            // Example with 20 slots: the top row runs from x 53 to 425, the right column holds 5
            // slots at x 425 from y 195 to 443, the bottom row holds 7 slots at y 505 from x 425
            // back to 53, and the left column gets the one remaining slot at (53, 443).
            if (y == 0)
            {
                final int rowCount;
                // The right column takes at most 5 slots; if fewer remain, the ring ends there.
                if (items.length - colCount <= 5)
                {
                    rowCount = items.length - colCount;
                    y = 1;
                }
                else
                {
                    rowCount = 5;
                }
                int offset = 195;
                for (final int rightStart = itemIndex; itemIndex < rightStart + rowCount; itemIndex++)
                {
                    items[itemIndex].setPosition(new Point(startX, offset));
                    offset += 62;
                }
                if (y == 0)
                {
                    // The bottom row holds at most as many slots as the top row. With 16 slots
                    // only 4 remain, so they go at x 425, 363, 301 and 239 and the left column is
                    // skipped.
                    if (items.length - colCount - rowCount <= colCount)
                    {
                        colCount = items.length - colCount - rowCount;
                        y = 1;
                    }
                    for (final int bottomStart = itemIndex; itemIndex < bottomStart + colCount; itemIndex++)
                    {
                        items[itemIndex].setPosition(new Point(startX, offset));
                        // The last bottom slot keeps its x, so the left column lines up under the
                        // first top slot.
                        if (itemIndex != bottomStart + colCount - 1)
                        {
                            startX -= 60 + 2;
                        }
                    }
                    if (y == 0)
                    {
                        // The left column takes the rest, capped at the right column's count, and
                        // climbs upward starting one step above the bottom row.
                        int leftCount = items.length - colCount - rowCount - colCount <= rowCount ? items.length - colCount - rowCount - colCount : rowCount;
                        offset -= 60 + 2;
                        for (final int leftStart = itemIndex; itemIndex < leftStart + leftCount; itemIndex++)
                        {
                            items[itemIndex].setPosition(new Point(startX, offset));
                            offset -= 60 + 2;
                        }
                    }
                }
            }
        }
    }

    private void refreshTicketCount()
    {
        // number of lottery tickets the player owns
        final int count = GameState.LocalPlayer.getItemCount(152);
        // paint draws this text next to the ticket icon.
        ticketText = "现有奖券: " + count;
        for (final LotteryType type : (List<LotteryType>) types)
        {
            // A type is affordable when its ticket cost is at most the number owned, so a cost of
            // 5 with 3 tickets is not. paint grays out unaffordable types and onClick refuses to
            // spin them.
            type.affordable = (long) type.ticketCost <= count;
        }
    }

    /**
     * Looks up a widget by name, but only while this function is the current one. Widgets on the
     * open purchase dialog screen take precedence over this screen's own widgets. Returns null
     * when neither has the name.
     */
    public final Widget findButtonByName(String name)
    {
        if (GameFunction.getCurrentFunction() != this)
        {
            return null;
        }
        else
        {
            final PanelScreen buyUi = SceneHelper.getScene().findScreen("BuyLotteryTicketUI");
            if (buyUi != null)
            {
                final Widget buyWidgetFound = buyUi.findWidget(name);
                if (buyWidgetFound != null)
                    return buyWidgetFound;
            }
            for (Iterator iter = widgets.iterator(); iter.hasNext();)
            {
                final UiWidget widget = (UiWidget)iter.next();
                if (widget.getName().equals(name))
                    return widget;
            }
        }
        return null;
    }

    /**
     * Parses the lottery data reply. The first byte block holds a type count and then, per type,
     * its ticket cost and slot count; each slot has id, reward type, amount and odds ints plus a
     * flag byte, followed by equipment data when the flag is 1. The second byte block holds an
     * offer count and, per offer, a ticket count and a crystal cost.
     */
    public final void onLotteryData(Packet packet)
    {
        // The lists are cleared first, so a repeated reply replaces the data rather than adding to
        // it.
        types.clear();
        itemLists.clear();
        prizes.clear();
        final GameImage[] ratioIcons = new GameImage[3];
        final GameImage[] ratioIconsPressed = new GameImage[3];
        for (int i = 0; i < 3; i++)
        {
            // Button images are loaded by name with indexes 0 to 2; the pressed variant adds a "p"
            // suffix.
            ratioIcons[i] = GameImage.loadByName(LoongActivity.context, "lottery_btn_rate" + i);
            ratioIconsPressed[i] = GameImage.loadByName(LoongActivity.context, "lottery_btn_rate" + i + "p");
        }
        int lotteryType = -1;
        int slotItemId = -1;
        int prizeAmount = -1;
        try
        {
            ByteArrayInputStream inStream = new ByteArrayInputStream(packet.readBytes());
            DataInputStream din = new DataInputStream(inStream);
            int typeCount = din.readInt();
            for (int typeIndex = 0; typeIndex < typeCount; typeIndex++)
            {
                // Types past the third reuse the third icon.
                final int iconIndex = Math.min(2, typeIndex);
                final int ticketCost = din.readInt();
                types.add(new LotteryType(ratioIcons[iconIndex], ratioIconsPressed[iconIndex], ticketCost, RARITY_NAMES[Math.min(RARITY_NAMES.length - 1, typeIndex)], "消耗" + ticketCost + "奖券"));
                final int slotCount = din.readInt();
                final TaskReward[] slotItems = new TaskReward[slotCount];
                for (int slotIndex = 0; slotIndex < slotCount; slotIndex++)
                {
                    final int itemId = din.readInt();
                    final int itemType = din.readInt();
                    final int amount = din.readInt();
                    final int odds = din.readInt();
                    Avatar equip = null;
                    if (din.readByte() == 1)
                    {
                        equip = new Avatar();
                        equip.read(din);
                    }
                    slotItems[slotIndex] = new TaskReward(itemId, itemType, equip, amount, odds);
                }
                itemLists.add(slotItems);
            }
            // Shuffled before the pending slot is resolved and before layout, so both use the
            // shuffled order.
            shuffleSlots();
            inStream = new ByteArrayInputStream(packet.readBytes());
            din = new DataInputStream(inStream);
            final int prizeCount = din.readInt();
            for (int prizeIndex = 0; prizeIndex < prizeCount; prizeIndex++)
            {
                int ticketCount = din.readInt();
                int crystalCost = din.readInt();
                prizes.add(new TicketOffer(ticketCount, crystalCost));
            }
            // These three ints of pending result are read from the packet itself, after both byte
            // blocks.
            lotteryType = packet.readInt();
            slotItemId = packet.readInt();
            prizeAmount = packet.readInt();
        }
        catch (Exception e)
        {
            // A parse failure is only logged. The lists keep whatever was read so far, and the
            // pending values stay -1 if their reads were never reached.
            e.printStackTrace();
        }
        // findTicketIndex reads pendingType, so pendingType is assigned first.
        pendingType = lotteryType;
        pendingSlot = findTicketIndex(slotItemId);
        pendingCount = prizeAmount;
        // Layout runs only when data arrived, because layoutLotteryTypes reads the first type.
        if (types.size() > 0)
        {
            layoutLotteryTypes();
        }
        if (itemLists.size() > 0)
        {
            layoutSlotItems();
        }
        // Set even after a parse failure, so isPrepared turns true once any reply has been
        // handled.
        prepared = true;
    }

    /**
     * Handles the server's answer to a spin. A non-empty message is an error: it is shown and both
     * the spin and the pending result are cancelled. Otherwise the type, the winning item id and
     * the amount are read, and the id is turned into a slot position on the shuffled board. Until
     * this reply arrives pendingSlot is -1, which the highlight never equals during a spin, so the
     * wheel keeps turning.
     */
    public final void onSpinResult(Packet packet)
    {
        final String message = packet.readString();
        if (!message.equals(""))
        {
            final MessageBox box = new MessageBox("warning", message, true, MessageBox.STYLE_OK, null);
            box.build();
            SceneHelper.getScene().show(box);
            spinStage = -1;
            highlightIndex = -1;
            pendingType = -1;
            pendingSlot = -1;
            pendingCount = -1;
        }
        else
        {
            pendingType = packet.readInt();
            pendingSlot = findTicketIndex(packet.readInt());
            pendingCount = packet.readInt();
            // If the server drew for a different type, the board switches to that type and the
            // highlight restarts at the first slot.
            if (selectedType != pendingType)
            {
                selectLotteryType(pendingType);
                highlightIndex = 0;
            }
            // Records an effect event keyed by "lotteryconsume" plus the type index.
            EffectManager.getInstance().track((String)EffectManager.EVENTS.get("lotteryconsume" + pendingType));
        }
        refreshTicketCount();
    }

    /** 50/32, the reply to prepare's 50/31. */
    public final void onMineInfo(Packet packet) { onLotteryData(packet); }

    /** 50/34, the reply to a spin (50/33). */
    public final void onDig(Packet packet) { onSpinResult(packet); }

    /** 50/36, the reply to a ticket purchase (50/35). */
    public final void onRefresh(Packet packet) { onBuyResult(packet); }

    /** 50/38, the reply to closing the prize card (50/37). */
    public final void onResult(Packet packet) { onTicketUpdate(packet); }

    /**
     * Reply to a ticket purchase: shows any error message, clears the highlight and recomputes the
     * ticket count and affordability.
     */
    public final void onBuyResult(Packet packet)
    {
        final String message = packet.readString();
        if (!message.equals(""))
        {
            MessageBox box = new MessageBox("warning", message, true, MessageBox.STYLE_OK, null);
            box.build();
            SceneHelper.getScene().show(box);
        }
        highlightIndex = -1;
        refreshTicketCount();
    }

    /**
     * Advances the spin animation once per frame. In stage 0 the highlight steps every cycle, and
     * reaching the last slot moves it to stage 1, which steps every second cycle. In the last
     * stage the spin stops when the highlight lands on pendingSlot, and settling begins.
     */
    @Override
    public final void cycle()
    {
        if (spinStage >= 0)
        {
            // selectedType must be a valid index whenever a spin is running.
            final int itemCount = ((TaskReward[]) itemLists.get(selectedType)).length;
            cycleCounter++;
            if (cycleCounter >= SPIN_TICKS[spinStage])
            {
                cycleCounter = 0;
                PlatformService.getInstance().playSound(R.raw.lottery_tick, 0);
                // The highlight wraps around, so with 16 slots the step after 15 is 0.
                highlightIndex = (highlightIndex + 1) % itemCount;
            }
            if (highlightIndex == itemCount - 1)
            {
                // Capped at the last stage, so later laps stay slow.
                spinStage = Math.min(spinStage + 1, SPIN_TICKS.length - 1);
            }
            Log.d("debug", "cyclecounter = " + String.valueOf(cycleCounter) + ", currentitemidx = " + highlightIndex);
            if (spinStage == SPIN_TICKS.length - 1 && highlightIndex == pendingSlot)
            {
                spinStage = -1;
                settling = true;
            }
        }
        if (settling)
        {
            // settleCounter goes from 0 to 3 over three cycles, the first being the cycle in which
            // the spin stopped; the fourth cycle plays the stop sound and shows the prize card.
            if (settleCounter <= 2)
            {
                settleCounter++;
            }
            else
            {
                settling = false;
                settleCounter = 0;
                PlatformService.getInstance().playSound(R.raw.lottery_stop, 0);
                final CardDialog dialog = buildPrizeButton(pendingType, pendingSlot, pendingCount);
                SceneHelper.getScene().show(dialog);
                // The pending values are cleared so that init does not show the same prize again.
                pendingType = -1;
                pendingSlot = -1;
                pendingCount = -1;
            }
        }
        // Refreshed on every cycle, whether or not a spin is running.
        gold = GameState.LocalPlayer.gold.getValue();
        crystals = GameState.LocalPlayer.crystal.getValue();
    }

    /**
     * Reply after the prize card is closed: shows any error message and recomputes the ticket
     * count.
     */
    public final void onTicketUpdate(Packet packet)
    {
        final String message = packet.readString();
        if (!message.equals(""))
        {
            MessageBox box = new MessageBox("warning", message, true, MessageBox.STYLE_OK, null);
            box.build();
            SceneHelper.getScene().show(box);
        }
        refreshTicketCount();
    }

	/**
	 * Loads the screen's images and music, sets the hit rectangles and builds the widget list. The
	 * type widgets take the bounds that layoutLotteryTypes set in onLotteryData.
	 */
	@Override
	public final void init()
	{
		showBottomNav();
		PlatformService.getInstance().loadMusic("bounty");
		PlatformService.getInstance().playMusic("bounty", true);

		GameView.instance.recoverGuide2();

		try
		{
			// 背景图
			background = GameImage.loadBackground(LoongActivity.context, R.drawable.back_ground);
			// 背景框图
			panelBackground = GameImage.load(LoongActivity.context, R.drawable.lottery_bg);
			colorBar = GameImage.load(LoongActivity.context, R.drawable.color_bar);
			titleImage = GameImage.load(LoongActivity.context, R.drawable.lottery_title);

			closeButton = GameImage.load(LoongActivity.context, R.drawable.btn_close);
			closeButtonPressed = GameImage.load(LoongActivity.context, R.drawable.btn_close_1);

			startButton = GameImage.load(LoongActivity.context, R.drawable.lottery_btn_start);
			startButtonPressed = GameImage.load(LoongActivity.context, R.drawable.lottery_btn_startp);

			ticketIcon = GameImage.load(LoongActivity.context, R.drawable.lottery_icon_s);
			ticketTitleImage = GameImage.load(LoongActivity.context, R.drawable.lottery_icon_b);
			ticketTitleImagePressed = GameImage.load(LoongActivity.context, R.drawable.lottery_icon_bp);

			titleBar = GameImage.load(LoongActivity.context, R.drawable.title_bar);
			titleBackground = GameImage.load(LoongActivity.context, R.drawable.title_bg);
			buyButton = GameImage.load(LoongActivity.context, R.drawable.lottery_btn_buy);
			buyButtonPressed = GameImage.load(LoongActivity.context, R.drawable.lottery_btn_buyp);
			crystalImage = GameImage.load(LoongActivity.context, R.drawable.crystal);

			dialogCloseButton = GameImage.load(LoongActivity.context, R.drawable.cha);
			dialogCloseButtonPressed = GameImage.load(LoongActivity.context, R.drawable.cha_anxia);

			coinImage = GameImage.load(LoongActivity.context, R.drawable.coin);
			crystalIcon = GameImage.load(LoongActivity.context, R.drawable.crystal);

		}
		catch (Exception ex)
		{
		}

		// Hit rectangles on the 480-wide layout: close sits at the top-right corner, 5 px down;
		// spin is centred 149 px right of the screen centre at y 600; buy sits at x = 291 - width
		// and y = 447 - height.
		closeRect = new Rect2(480 - closeButton.getWidth(), 5,
				closeButton.getWidth(), closeButton.getHeight());
		spinRect = new Rect2(240 - startButton.getWidth() / 2 + 149,
				600, startButton.getWidth(), startButton.getHeight());
		buyRect = new Rect2(450 - ticketTitleImage.getWidth() - 159,
				670 - ticketTitleImage.getHeight() - 223,
				ticketTitleImage.getWidth(), ticketTitleImage.getHeight());
		// Recomputed before the pending check, so type affordability matches the current ticket
		// count.
		refreshTicketCount();
		spinStage = -1;
		// A result still pending from the data reply is shown at once, with no spin animation: its
		// type is selected, its slot highlighted and the prize card opened.
		if (pendingType >= 0 && pendingSlot >= 0 && pendingCount >= 0)
		{
			selectLotteryType(pendingType);
			highlightIndex = pendingSlot;
			final CardDialog dialog = buildPrizeButton(pendingType, pendingSlot, pendingCount);
			SceneHelper.getScene().show(dialog);
			pendingType = -1;
			pendingSlot = -1;
			pendingCount = -1;
		}
		else
		{
			selectLotteryType(0);
			highlightIndex = -1;
		}
		gold = GameState.LocalPlayer.gold.getValue();
		crystals = GameState.LocalPlayer.crystal.getValue();
		// The widget names built here, lotteryType plus index, lotteryBuyTicket and lotteryButton,
		// are the names findButtonByName matches.
		widgets = new ArrayList();
		typeWidgets = new ArrayList();

		for (int i = 0; i < types.size(); i++)
		{
			final LotteryType buffInfo = (LotteryType) types.get(i);
			final UiWidget button = new UiWidget("lotteryType" + i, buffInfo.bounds);
			typeWidgets.add(button);
			widgets.add(button);
		}
		buyWidget = new UiWidget("lotteryBuyTicket", buyRect);
		widgets.add(buyWidget);

		spinWidget = new UiWidget("lotteryButton", spinRect);
		widgets.add(spinWidget);
	}

    @Override
    public final boolean isPrepared()
    {
        return prepared;
    }

    @Override
    public final void onActionDown(Placement placement)
    {
        // Remembers the touch so paint can draw the pressed image of the button under it.
        touchHeld = true;
        touchPoint = new Point(placement.x, placement.y);
    }

    @Override
    public final void onActionUp(Placement placement)
    {
        // Releasing clears the touch, so every button goes back to its normal image.
        touchHeld = false;
        touchPoint = null;
    }

    /**
     * Handles a tap in order of priority: the close button, then, only when no spin is running,
     * spin, buy, the type buttons and finally the slots. Close switches to function 1 even during
     * a spin.
     */
    @Override
    public final void onClick(Placement placement)
    {
        if (closeRect.contains(placement.x, placement.y))
        {
            PlatformService.getInstance().playSound(R.raw.click1, 0);
            GameFunction.switchToFunction(1);
        }
        else if (spinStage < 0)
        {
            if (spinRect.contains(placement.x, placement.y))
            {
                spinWidget.dispatchEvent(3, new Placement(0, 0, null));
                // The checks run in order: enough tickets for the selected type, then free bag
                // space. Only when both pass does the spin start locally and the request go out
                // with the selected type index.
                if (!((LotteryType) types.get(selectedType)).affordable)
                {
                    MessageBox mb = new MessageBox("", AudioManager.getString(R.string.insufficient_lotteryticket, new String[0]), true, MessageBox.STYLE_OK, null);
                    mb.build();
                    SceneHelper.getScene().show(mb);
                }
                else if (GameState.LocalPlayer.isBagFull())
                {
                    MessageBox warning = new BagFullBox();
                    warning.build();
                    SceneHelper.getScene().show(warning);
                }
                else
                {
                    PlatformService.getInstance().playSound(R.raw.click3, 0);
                    // The animation starts before the reply arrives; onSpinResult later supplies
                    // the slot to stop on.
                    spinStage = 0;
                    highlightIndex = 0;
                    AudioManager.sendCommand((byte)50, (byte)33, selectedType);
                }
            }
            else if (buyRect.contains(placement.x, placement.y))
            {
                PlatformService.getInstance().playSound(R.raw.click1, 0);
                buyWidget.dispatchEvent(3, new Placement(0, 0, null));
                // Builds the ticket purchase dialog as a modal screen named BuyLotteryTicketUI,
                // the name that findButtonByName searches for.
                final Panel panel = new Panel();
                panel.setBounds(new Rect2(0, 0, 480, 800));
                panel.setFlags(Widget.DEFAULT_STYLE);

                PanelScreen ui = new PanelScreen("BuyLotteryTicketUI", panel, "");
                ui.setFlags(Widget.DEFAULT_STYLE);
                ui.layout();
                ui.setModal(true);

                NinePatch nineRect = new NinePatch(Images.dialogFrame.get(), titleBar.getWidth(), 290);
                int uiX = (480 - titleBar.getWidth()) / 2;
                int uiY = 200;
                // The dialog frame is as wide as titleBar, centred horizontally, with its top at y
                // 200, and is the titleBar height plus 210 tall.
                Rect2 rc = new Rect2(uiX, uiY, titleBar.getWidth(), titleBar.getHeight() + 210);

                ImageView header = new ImageView(titleBar);
                header.setBounds(new Rect2(rc.x, rc.y, titleBar.getWidth(), titleBar.getHeight()));
                panel.add(header);

                ImageView titleBg = new ImageView(titleBackground);
                int bx = (480 - titleBackground.getWidth()) / 2;
                int by = rc.y + 42;
                titleBg.setBounds(new Rect2(bx, by, titleBackground.getWidth(), titleBackground.getHeight()));
                panel.add(titleBg);

                TextLabel text = new TextLabel("购买奖券", -1, -16777216);
                text.addFlag(Widget.FLAG_WRAP | Widget.FLAG_SCROLLABLE | Widget.FLAG_STRETCHED);
                text.setBounds(titleBg.getBounds());
                panel.add(text);

                // The body is 22 px narrower than the frame, inset 11 px on each side, and sits
                // directly below the title bar.
                NinePatch body = new NinePatch(Images.dialogBody.get(), rc.width - 22, 210);
                body.setInsets(10, 10, 10, 10);
                ImageView bod = new ImageView(body.toImage());
                bod.setBounds(new Rect2(rc.x + 11, rc.y + titleBar.getHeight(), body.width, body.height));
                panel.add(bod);

                // Each offer gets an equal share of the body width, and its buy button is centred
                // in that share using the button width; a 418 px body with 2 offers gives 209 px
                // shares.
                int buyW = bod.getBounds().width / prizes.size();
                int buyH = buyButton.getWidth();
                int buyX = bod.getBounds().x + (buyW - buyH) / 2;
                int buyY = bod.getBounds().y + 10;
                for (int i = 0; i < prizes.size(); i++)
                {
                    ImageFrame button = new ImageFrame(buyButton, buyButtonPressed);
                    // Buttons are named buyticket plus the offer index, following the order of
                    // prizes.
                    button.setName("buyticket" + i);
                    button.setWidthHint(((TicketOffer) prizes.get(i)).gemCost);
                    button.setBounds(new Rect2(buyX, buyY, buyButton.getWidth(), buyButton.getHeight()));
                    button.addListener(new BuyTicketListener(this));
                    panel.add(button);

                    int ticketCount = ((TicketOffer) prizes.get(i)).ticketCount;
                    int crystalCost = ((TicketOffer) prizes.get(i)).gemCost;
                    TextLabel ticketText = new TextLabel(ticketCount + "张奖券", -1, -16777216);
                    ticketText.addFlag(Widget.FLAG_BORDER | Widget.FLAG_WRAP | Widget.FLAG_SCROLLABLE);
                    ticketText.setBounds(new Rect2(buyX, buyY + 95, buyButton.getWidth(), 30));
                    panel.add(ticketText);

                    TextLabel crystalText = new TextLabel(crystalCost + "宝石", -1, -16777216);
                    crystalText.addFlag(Widget.FLAG_BORDER | Widget.FLAG_WRAP);
                    crystalText.setBounds(new Rect2(buyX, buyY + 145, 100, 30));
                    panel.add(crystalText);

                    // The crystal icon sits 10 px to the right of the measured cost text.
                    int textW = crystalText.getFont().stringWidth(crystalText.getText());
                    ImageView crystal = new ImageView(crystalImage);
                    crystal.addFlag(Widget.FLAG_BORDER);
                    crystal.setBounds(new Rect2(buyX + textW + 10, crystalText.getBounds().y + 5, crystalImage.getWidth(), crystalImage.getHeight()));
                    panel.add(crystal);
                    buyX += buyW;
                }

                int closeW = dialogCloseButton.getWidth();
                // The close button sits 15 px inside the frame's right edge and 40 px below its
                // top.
                int closeX = rc.x + rc.width - 15 - closeW;
                int closeY = rc.y + 40;

                ImageFrame close = new ImageFrame(dialogCloseButton, dialogCloseButtonPressed);
                close.setBounds(new Rect2(closeX, closeY, dialogCloseButton.getWidth(), dialogCloseButton.getHeight()));
                close.addListener(new CloseBuyWindowListener(this, ui));
                panel.add(close);

                SceneHelper.getScene().show(ui);
            }
            else
            {
                // A tap on a type button switches the board and clears the highlight; the return
                // keeps the tap from also being tested against slots.
                for (int i = 0; i < types.size(); i++)
                {
                    if (((LotteryType) types.get(i)).bounds.contains(placement.x, placement.y))
                    {
                        selectLotteryType(i);
                        highlightIndex = -1;
                        ((UiWidget) typeWidgets.get(i)).dispatchEvent(3, new Placement(0, 0, null));
                        return;
                    }
                }

                // A slot tap shows a tip. Type 0 uses the goldCoin price string with a formatted
                // amount, types 1 and 2 the crystal string, type 3 the credit string, and type 4
                // the item's own tip panel. Other types show nothing but still end the search.
                for (final TaskReward item : (TaskReward[]) itemLists.get(selectedType))
                {
                    if (item.bounds.contains(placement.x, placement.y))
                    {
                        TipPanel panel = null;
                        if (item.type == 0)
                        {
                            panel = new TipPanel();
                            panel.addText(AudioManager.getString(R.string.BuyPrice_goldCoin, new String[0]) + AudioManager.formatNumber((long)item.amount), AudioManager.tipFont, -1, -16777216, 5);
                        }
                        else if (item.type == 2 || item.type == 1)
                        {
                            panel = new TipPanel();
                            panel.addText(AudioManager.getString(R.string.BuyPrice_crystal, new String[0]) + item.amount, AudioManager.tipFont, -1, -16777216, 5);
                        }
                        else if (item.type == 3)
                        {
                            panel = new TipPanel();
                            panel.addText(AudioManager.getString(R.string.BuyPrice_credit, new String[0]) + item.amount, AudioManager.tipFont, -1, -16777216, 5);
                        }
                        else if (item.type == 4)
                        {
                            panel = item.item.createTipPanel((Actor) null);
                        }
                        if (panel != null)
                        {
                            SceneHelper.getScene().show(new ClickablePanel(panel, placement.x, placement.y));
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void opened() {}

    /**
     * Draws in layers: the backgrounds, the currency bar, the title, the selected type's slots
     * with icon and amount, the type buttons, the highlight over its slot, the ticket line and the
     * three image buttons. It reads itemLists at selectedType, so the data must be loaded first.
     */
    @Override
    public final void paint(Graphics graphics)
    {
        graphics.drawImage(background, 240, 400, 3);
        graphics.drawImage(panelBackground, 16, 62);
        // The caller's font is saved and restored around the currency text.
        TextPaint savedPaint = graphics.getFont();
        graphics.setFont(AudioManager.statusFont);
        graphics.drawImage(coinImage, TextRenderer.coinIconRect.x, TextRenderer.coinIconRect.y - 2);
        TextRenderer.drawText(graphics, AudioManager.formatNumber(gold), TextRenderer.coinTextRect.x + 2, TextRenderer.coinTextRect.y, 16777215, 0, 20);
        graphics.drawImage(crystalIcon, TextRenderer.crystalIconRect.x, TextRenderer.crystalIconRect.y - 2);
        TextRenderer.drawText(graphics, String.valueOf(crystals), TextRenderer.crystalTextRect.x + TextRenderer.crystalTextRect.width - 5, TextRenderer.crystalTextRect.y, 16777215, 0, 24);
        graphics.setFont(savedPaint);
        graphics.drawImage(colorBar, 240, 36, 3);
        graphics.drawImage(titleImage, 240, 33, 3);

        for (final TaskReward item : (TaskReward[]) itemLists.get(selectedType))
        {
            graphics.drawImage(Images.slotFrame, item.position.x, item.position.y, 3);
            // The icon per reward type follows the same mapping as onClick's tips; any other type
            // draws only the frame and the amount.
            if (item.type == 0)
            {
                graphics.drawImage(Images.goldIcon, item.position.x, item.position.y, 3);
            }
            else if (item.type == 2 || item.type == 1)
            {
                graphics.drawImage(Images.crystalIcon, item.position.x, item.position.y, 3);
            }
            else if (item.type == 3)
            {
                graphics.drawImage(Images.creditIcon, item.position.x, item.position.y, 3);
            }
            else if (item.type == 4)
            {
                graphics.drawImage(item.item.getTemplate().icon, item.position.x, item.position.y, 3);
            }
            String itemCount = String.valueOf(item.amount);
            // Only gold amounts go through formatNumber; the others print as plain numbers.
            if (item.type == 0)
            {
                itemCount = AudioManager.formatNumber((long) item.amount);
            }
            String label = "x" + itemCount;
            graphics.drawString(label, item.position.x + Images.slotFrame.getWidth() / 2, item.position.y + Images.slotFrame.getHeight() / 2, 40, -1, -16777216, 14);
        }

        final Iterator typeIter = types.iterator();
        while (typeIter.hasNext())
        {
            final LotteryType type = (LotteryType)typeIter.next();
            if (type.selected)
            {
                // Unaffordable types use the gray image whether or not they are selected.
                graphics.drawImage(type.affordable ? type.selectedImage : type.selectedGrayImage, type.bounds.x, type.bounds.y);
            }
            else
            {
                graphics.drawImage(type.affordable ? type.normalImage : type.normalGrayImage, type.bounds.x, type.bounds.y);
            }
            graphics.drawString(type.title, type.bounds.x + type.bounds.width / 2, type.bounds.y + 67, 1, -1, -16777216, 18);
            graphics.drawString(type.costText, type.bounds.x + type.bounds.width / 2, type.bounds.y + 88, 1, -1, -16777216, 13);
        }
        if (highlightIndex >= 0)
        {
            final TaskReward item = ((TaskReward[]) itemLists.get(selectedType))[highlightIndex];
            graphics.drawImage(Images.slotHighlight, item.position.x, item.position.y, 3);
        }
        graphics.drawImage(ticketIcon, 145, 332);
        graphics.drawString(ticketText, 180, 360, 4, -1, -16777216, 20);
        // Pressed images follow the current touch point, so sliding a finger off a button shows it
        // released again.
        if (touchHeld && buyRect.contains(touchPoint.x, touchPoint.y))
        {
            graphics.drawImage(ticketTitleImagePressed, buyRect.x, buyRect.y);
        }
        else
        {
            graphics.drawImage(ticketTitleImage, buyRect.x, buyRect.y);
        }
        if (touchHeld && closeRect.contains(touchPoint.x, touchPoint.y))
        {
            graphics.drawImage(closeButtonPressed, closeRect.x, closeRect.y);
        }
        else
        {
            graphics.drawImage(closeButton, closeRect.x, closeRect.y);
        }
        if (touchHeld && spinRect.contains(touchPoint.x, touchPoint.y))
        {
            graphics.drawImage(startButtonPressed, spinRect.x, spinRect.y);
        }
        else
        {
            graphics.drawImage(startButton, spinRect.x, spinRect.y);
        }
    }

    /**
     * Clears prepared so that isPrepared reports false until onLotteryData runs again, then sends
     * the request.
     */
    @Override
    public final void prepare()
    {
        prepared = false;
        AudioManager.sendPacket(new Packet((byte) 50, (byte) 31));
    }

    /**
     * Releases each image that init loaded and drops the references; init loads them again.
     */
    @Override
    public final void release()
    {
        Images.releaseImage(background);
        Images.releaseImage(panelBackground);
        Images.releaseImage(colorBar);
        Images.releaseImage(titleImage);
        Images.releaseImage(closeButton);
        Images.releaseImage(closeButtonPressed);
        Images.releaseImage(dialogCloseButton);
        Images.releaseImage(dialogCloseButtonPressed);
        Images.releaseImage(startButton);
        Images.releaseImage(startButtonPressed);
        Images.releaseImage(ticketIcon);
        Images.releaseImage(ticketTitleImage);
        Images.releaseImage(ticketTitleImagePressed);
        Images.releaseImage(buyButton);
        Images.releaseImage(buyButtonPressed);
        Images.releaseImage(crystalImage);
        Images.releaseImage(titleBar);
        Images.releaseImage(titleBackground);
        Images.releaseImage(coinImage);
        Images.releaseImage(crystalIcon);
        background = null;
        panelBackground = null;
        colorBar = null;
        titleImage = null;
        closeButton = null;
        closeButtonPressed = null;
        dialogCloseButton = null;
        dialogCloseButtonPressed = null;
        startButton = null;
        startButtonPressed = null;
        ticketIcon = null;
        ticketTitleImage = null;
        ticketTitleImagePressed = null;
        buyButton = null;
        buyButtonPressed = null;
        crystalImage = null;
        titleBar = null;
        titleBackground = null;
        coinImage = null;
        crystalIcon = null;
    }

    @Override
    public final void reset() {}
}
