/*
 * Builds the eat-all prompt from the local player's fateBag. It picks one unlocked item to keep,
 * stores that item's level in the owner, totals the experience of every other bag entry and shows
 * an info box whose callback sends the request. Image-swap events toggle the button art, and every
 * event returns false.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.item.Buff;

import java.util.List;

import engine.core.platform.PlatformService;

/**
 * "Eat All" button listener.
 * Finds the highest-value item in the bag, shows a confirmation dialog,
 * and sends request 51/13 on confirmation.
 */
final class EatAllListener implements EventHandler {

	final FateBagFunction owner;

	EatAllListener(FateBagFunction owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		switch (event.type) {
			case 32768:
				owner.eatAllButton.setImageName("quanbulianhuaxiao");
				break;

			case 32769:
				owner.eatAllButton.setImageName("quanbulianhua");
				break;

			case 3:
				PlatformService.getInstance().playSound(R.raw.click2, 0);

				// With one item or none there is nothing to absorb into it, so only a message is
				// shown and no prompt opens.
				if (GameState.LocalPlayer.fateBag.size() <= 1) {
					MessageBox.showOk("",
							AudioManager.getString(
									R.string.HuntFateBat_NotEnoughFate,
									new String[0]));
					break;
				}

				// Find the highest-quality, highest-experience unlocked item
				Buff bestBelle = null;
				// Quality wins first and experience breaks ties, with the earlier item kept on a
				// full tie. For example, qualities 2/3/3 with experience 50/10/40 pick the third
				// entry.
				for (Buff item : (List<Buff>) GameState.LocalPlayer.fateBag) {
					if (item.locked) {
						continue;
					}
					if (bestBelle == null) {
						bestBelle = item;
					} else {
						if (item.quality > bestBelle.quality) {
							bestBelle = item;
						} else if (item.quality == bestBelle.quality
								&& item.experience > bestBelle.experience) {
							bestBelle = item;
						}
					}
				}

				// If every item is locked there is no target, and the click ends here after the
				// sound.
				if (bestBelle == null) {
					break;
				}
				owner.level = bestBelle.level;

				// Sum experience of all other items
				int expSum = 0;
				// Only the chosen item is skipped, so locked items count too; experiences 50, 10
				// and 40 with the 40 chosen give 60.
				for (Buff item : (List<Buff>) GameState.LocalPlayer.fateBag) {
					if (item != bestBelle) {
						expSum += item.experience;
					}
				}

				String itemText = AudioManager.colorize(
						bestBelle.name,
						TextRenderer.getQualityColor(bestBelle.quality));
				String text = AudioManager.getString(
						R.string.HuntFateBag_EatAll,
						new String[]{itemText, String.valueOf(expSum)});

				MessageBox mb = MessageBox.showInfo("", text);
				mb.setCallback(new EatAllConfirmCallback(this));
				break;
		}
		return false;
	}
}
