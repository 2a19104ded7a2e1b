/*
 * Handles one equipped fate slot of the fate bag panel, numbered from 1. A type 3 event picks the
 * slot array and level of the role on show: the viewed other player, the local player, or the pet
 * at petIds[selectedIndex]. It then opens an upgrade/unload menu for a filled unlocked slot, or a
 * lock tip for a locked one, and highlights this slot. A type 11 event equips the dropped bag
 * item, and is ignored while viewing another player.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.ClickablePanel;
import com.mibetra.brave.ui.TipView;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.TextBox;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.item.Buff;

import engine.core.platform.PlatformService;

final class FateSlotClickListener implements EventHandler {

	final FateBagFunction owner;
	private final int slotIndex;

	FateSlotClickListener(FateBagFunction owner, int slotIndex) {
		this.owner = owner;
		this.slotIndex = slotIndex;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3) {
			PlatformService.getInstance().playSound(R.raw.click2, 0);

			Buff[] slots;
			int slotLevel;

			// selectedIndex -1 stands for the main role; any other value indexes petIds.
			if (owner.selectedIndex == -1) {
				if (GameState.LocalPlayer.viewingOther) {
					slots = GameState.LocalPlayer.viewedRole.fateSlots;
					slotLevel = GameState.LocalPlayer.viewedRole.level;
				} else {
					slots = GameState.LocalPlayer.fateSlots;
					slotLevel = GameState.LocalPlayer.level;
				}
			} else {
				Actor pet = GameState.LocalPlayer.getPet(
						owner.petIds[owner.selectedIndex]);
				slots = pet.buffs;
				slotLevel = pet.level;
			}

			// Slot n unlocks at level 10n; for example, slot 3 needs level 30, so a level-29 role
			// gets the lock tip.
			if (slotLevel >= slotIndex * 10) {
				// Slot unlocked - open context menu
				if (slots != null && slots[slotIndex - 1] != null) {
					FateBagFunction bag = owner;
					Buff buff = slots[slotIndex - 1];
					int slot = slotIndex;
					int[] pos = {event.data.x, event.data.y};
					String upgradeLabel = AudioManager.getString(
							R.string.upgrade, new String[0]);
					String unloadLabel = AudioManager.getString(
							R.string.HuntFateBag_Unload, new String[0]);
					String[] labels = {upgradeLabel, unloadLabel};
					// actions becomes {0, 1}, matching FateSlotMenuCallback's button 0 for upgrade
					// and 1 for unload.
					int[] actions = new int[2];
					actions[1] = 1;

					// Someone viewing another role gets only a close entry with action 0, and
					// FateSlotMenuCallback ignores every choice while viewingOther is set.
					if (GameState.LocalPlayer.viewingOther) {
						labels = new String[]{AudioManager.getString(
								R.string.General_close, new String[0])};
						actions = new int[1];
					}

					ClickablePanel panel = new ClickablePanel("show",
							buff, GameState.LocalPlayer.id,
							MessageBox.BTN_OK, actions, labels,
							pos[0], pos[1], null);
					panel.setCallback(new FateSlotMenuCallback(bag, buff, slot));
					SceneHelper.getScene().show(panel);
				}
			} else {
				// Slot locked - show requirement
				TipView stringArg = new TipView();
				int level = slotIndex * 10;
				stringArg.setText(AudioManager.getString(
						R.string.fateslot_lock_tip,
						new String[]{String.valueOf(level)}),
						AudioManager.defaultFont, -1, 0xFF000000, 5);

				ClickablePanel dialog = new ClickablePanel(
						stringArg,
						event.data.x, event.data.y);
				SceneHelper.getScene().show(dialog);
			}

			// Highlight the selected slot
			for (int i = 1; i < 9; i++) {
				TextBox slotWidget = (TextBox) owner.panel.findWidget(
						"equipfate" + i);
				if (i == slotIndex) {
					slotWidget.addFlag(Widget.FLAG_HAS_OVERLAY);
				} else {
					slotWidget.removeFlag(Widget.FLAG_HAS_OVERLAY);
				}
			}
		} else if (event.type == 11 && !GameState.LocalPlayer.viewingOther) {
			// Item dropped onto the slot from the bag grid
			PlatformService.getInstance().playSound(R.raw.drop, 0);

			if (event.data.tag != null) {
				Widget source = (Widget) event.data.tag;
				// Drag sources are named griditem followed by the bag index, so griditem12 gives
				// index 12; an index past the bag's end equips nothing.
				if (source.getName().startsWith("griditem")) {
					int itemIdx = Integer.parseInt(
							source.getName().substring(8));
					Buff bagItem = itemIdx < GameState.LocalPlayer.fateBag.size() ? (Buff)
							GameState.LocalPlayer.fateBag.get(itemIdx) : null;
					if (bagItem != null) {
						owner.equipFate(bagItem);
					}
				}
			}
		}
		return false;
	}
}
