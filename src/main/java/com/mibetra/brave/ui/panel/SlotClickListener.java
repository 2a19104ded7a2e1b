/*
 * Turns a tap on PetSortPanel into a pet choice and passes it to the screen named by sourceFrame:
 * frmFateBag, powerup, or any other frame's script. The slot comes from slotIndexAt, and slot 0,
 * the player, yields id -1.
 */
package com.mibetra.brave.ui.panel;

import android.util.Log;

import engine.core.platform.PlatformService;
import bgn.gogohero.dk.R;
import com.mibetra.brave.gamefunction.FateBagFunction;
import com.mibetra.brave.gamefunction.GameFunction;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.a.chat.Actor;

final class SlotClickListener
implements EventHandler {

	
	SlotClickListener(final PetSortPanel panel) {
		this.panel = panel;
	}

	final PetSortPanel panel;

	@Override
	public final boolean onEvent(final UiEvent event) {
		int petIdx=-1;
		boolean handled = false;
 
		switch (event.type) {
		case 3: {
			// Converts to panel coordinates, which slotIndexAt expects.
			int x = event.position.x - this.panel.getX();
			int y = event.position.y - this.panel.getY();

			// 当前点击位置的位置 slotIndex
			int slotIndex = this.panel.slotIndexAt(x, y);
			if (slotIndex >= 0) {
				PlatformService.getInstance().playSound(R.raw.click2, 0);
				
				PetPanel card = (PetPanel) this.panel.petCards.get(slotIndex);
				card.dispatchEvent(32768, new Placement(this.panel.selectedIndex, 0,
				event.position.x, event.position.y));
				
				// For frmFormationUI with a job match, the card handles the choice itself. This
				// break leaves the switch, so the panel stays open and selectedIndex keeps its old
				// value.
				if (this.panel.sourceFrame.equals("frmFormationUI") && card.isJobMatch()) {
					card.dispatchEvent(32769, new Placement(this.panel.selectedIndex, 0, event.position.x, event.position.y));
					handled = true;
					break;
				}

				if (slotIndex > 0 && slotIndex - 1 < this.panel.sortedPets.size()) {
					Actor actor = (Actor) this.panel.sortedPets.get(slotIndex - 1); // 取得点击的位置的精灵
					petIdx = actor.id;
				}
				
				// The fate bag is updated only while its frame is still in the scene. Its
				// selectedIndex becomes the pet id's position in petIds, or -1 for slot 0, and is
				// left unchanged if the id is absent.
				if (this.panel.sourceFrame.equals("frmFateBag")) {
					if (SceneHelper.getScene().findFrame(this.panel.sourceFrame) != null) {
						FateBagFunction fbf = FateBagFunction.instance;
						if (petIdx != -1) {
							// 取实际选中的精灵 idx
							for (int i = 0; i < fbf.petIds.length; ++i) {
								if (fbf.petIds[i] == petIdx) {
									fbf.selectedIndex = i;
									break;
								}
							}
						} else {
							fbf.selectedIndex = -1;
						}
						
						fbf.refresh();
						fbf.redraw();
					}
					
				} else if (this.panel.sourceFrame.equals("powerup")) {
					GameFunction.getPowerUpFunction().selectPet(petIdx);
					
				} else {
					SceneHelper.getScene().findFrame(this.panel.sourceFrame).getScriptHost().invoke("export_quick_moveto", 1, new Object[]{
					petIdx});
				}
				
				PetSortPanel.closePanel();
			}
			
			this.panel.selectedIndex = slotIndex;
			
			Log.v("idx", "sIdx:" + this.panel.selectedIndex);
			
			handled = true;
			break;
		}
		default:
			break;
		}
		return handled;
	}
}
