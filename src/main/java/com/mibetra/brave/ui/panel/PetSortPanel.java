/*
 * Builds a full-screen picker that shows the player and the battle team's pets on a 5 by 5 grid of
 * cards, sorted by power, id or level. The constructor snapshots the team, lays out the grid,
 * sorts, adds the buttons and cards, then installs SlotClickListener and hides the bottom bar.
 * Sort taps change sortType and then call sortPets and refreshPetCards. Slot taps go through
 * slotIndexAt and end in closePanel, which shows the bottom bar again.
 */
package com.mibetra.brave.ui.panel;

import bgn.gogohero.dk.R;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.effect.EffectManager;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.ConfigStore;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.a.chat.Actor;

import java.util.Iterator;
import java.util.Vector;

public final class PetSortPanel extends Panel {

	public PetSortPanel(final String sourceFrame) {
		this.sourceFrame = sourceFrame;
		// Restores the last saved sort. A value outside 0 to 2 sorts by power and leaves no sort
		// button highlighted.
		this.sortType = ConfigStore.getInt("team_sort_type");
		this.sortTexts = LoongActivity.instance.getResources().getStringArray(R.array.PetsSortTexts);

		this.slotPositions = new int[25][2];

		setBounds(new Rect2(0, 0, 480, 800));

		// With wuShen set, the grid lists the backup team and slot 0 shows battlePet; otherwise it
		// lists the normal team and slot 0 shows the player. The array is filled only here, so
		// later team changes need a new panel.
		if (GameState.LocalPlayer.wuShen) {
			final int cnt = GameState.LocalPlayer.battleBackupTeamPets.size();
			this.pets = new Actor[cnt];
			for (int i = 0; i < cnt; i++) {
				this.pets[i] = (Actor) GameState.LocalPlayer.battleBackupTeamPets.get(i);
			}
		} else {
			final int cnt = GameState.LocalPlayer.battleTeamPets.size();
			this.pets = new Actor[cnt];
			for (int i = 0; i < cnt; i++) {
				this.pets[i] = (Actor) GameState.LocalPlayer.battleTeamPets.get(i);
			}
		}
		
		Button background = new Button("", "");
		background.setImageSource("bg_petsort");
		background.addFlag(Widget.FLAG_BORDER);
		background.setBounds(new Rect2(0, 0, 480, 800));
		addWidget(background);

		// Positions and sorting must be ready before refreshPetCards reads them, and the buttons
		// must exist before refreshSortButtons loops over them.
		computeSlotPositions();

		sortPets();

		createSortButtons();

		refreshSortButtons();

		refreshPetCards();
		
		addListener(new SlotClickListener(this));
		
		GameView.instance.disableBottomBar();
		EffectManager.getInstance().trigger((String) EffectManager.effectMap.get("roleslist"));
	}

	// 关闭当前界面并恢复底部栏
	static void closePanel() {
		SceneHelper.getScene().top().close();
		GameView.instance.enableBottomBar();
	}

	Button[] petSortButtons;
	
	/**
	 * Holds one card per slot, with the list index equal to the slot index; SlotClickListener
	 * looks cards up by slot index.
	 */
	Vector petCards;
	
	final Vector sortedPets = new Vector();
	
	int sortType = 0;

	int selectedIndex = 0;
	String sourceFrame = null;
	
	private final String[] sortTexts; // 排序类型字符串数组
	private final int[][] slotPositions; // 卡片格子的坐标值

	private final Actor[] pets; // 战斗中的精灵

	/**
	 * Insertion sort into sortedPets, seeded with pets[0]. Each later pet goes before the first
	 * entry it beats, so equal keys keep team order. Type 1 sorts by ascending id, type 2 by
	 * descending level, and anything else by descending power. Example powers 5, 9, 5 give [5],
	 * then [9, 5], then [9, 5, 5].
	 */
	final void sortPets() {
		sortedPets.clear();
		
		if (pets.length == 0) {
			return;
		}
		
		sortedPets.add(pets[0]);
		
		switch (sortType) {
		
		case 1: {
			for (int i = 1; i < pets.length; i++) {
				Actor a = pets[i];
				boolean inserted = false;
				for (int j = 0; j < sortedPets.size(); j++) {
					Actor pet = (Actor) sortedPets.get(j);
					if (pet.id > a.id) {
						sortedPets.add(j, a);
						inserted = true;
						break;
					}
				}
				
				if (!inserted)
					sortedPets.add(a);
			}
			
			break;
		}
		
		case 2: {
			for (int i = 1; i < pets.length; i++) {
				Actor a = pets[i];
				boolean inserted = false;
				for (int j = 0; j < sortedPets.size(); j++) {
					Actor pet = (Actor) sortedPets.get(j);
					if (pet.level < a.level) {
						sortedPets.add(j, a);
						inserted = true;
						break;
					}
				}
				
				if (!inserted)
					sortedPets.add(a);
			}
			
			break;
		}
		
		default: {
			for (int i = 1; i < pets.length; i++) {
				Actor a = pets[i];
				boolean inserted =false;
				for (int j = 0; j < sortedPets.size(); j++){
					Actor pet = (Actor) sortedPets.get(j);
					if (pet.power < a.power) {
						sortedPets.add(j, a);
						inserted = true;
						break;
					}
				}
				
				if (!inserted) {
					sortedPets.add(a);
				}
			}
			break;
		}
		}
	}

	private void createSortButtons() {
		petSortButtons = new Button[3];
		for (int i = 0; i < sortTexts.length; i++) {
			Button b = new Button("petsort" + i, sortTexts[i]);
			b.addFlag(Widget.FLAG_LOOP);
			b.setImageSource("btn_petsort");
			b.setTextColor(16777215);

			b.setBounds(new Rect2(i * 135 + 6, 3, 155, 53));
			b.addListener(new PetSortButtonListener(this, b));

			addWidget(b);

			petSortButtons[i] = b;
		}

		Button btnExit = new Button("btnexit", "");
		btnExit.setImageSource("btn_close");
		btnExit.setBounds(new Rect2(425, 5, 51, 53));
		btnExit.addListener(new CloseButtonListener(this, btnExit));

		addWidget(btnExit);
	}

	final void refreshSortButtons() {
		for (int i = 0; i < petSortButtons.length; i++) {
			Button b = petSortButtons[i];
			if (i == sortType) {
				b.setImageSource("btn_petsort_p");
			} else {
				b.setImageSource("btn_petsort");
			}
		}
	}

	/**
	 * Removes the old cards first so rebuilds don't stack them, then builds all 25 cards. Card i
	 * shows sortedPets[i - 1] and is flagged empty when i exceeds the pet count.
	 */
	final void refreshPetCards() {
		if (petCards == null)
			this.petCards = new Vector();

		if (petCards.size() > 0) {
			for (Iterator iterator = petCards.iterator(); iterator.hasNext();) {
				PetPanel card = (PetPanel) iterator.next();
				removeWidget(card);
			}
		}

		petCards.clear();

		for (int i = 0; i < slotPositions.length; i++) {
			Rect2 cardBounds = new Rect2(slotPositions[i][0], slotPositions[i][1], 92, 135);
			boolean empty = i > sortedPets.size();
			PetPanel card = new PetPanel(cardBounds, empty);

			if (i == 0) {
				if (GameState.LocalPlayer.wuShen) {
					card.setPet(GameState.LocalPlayer.battlePet);
				} else {
					card.setPet(GameState.LocalPlayer);
				}
			} else {
				int idx = i - 1;
				if (idx < sortedPets.size()) {
					card.setPet((Actor) sortedPets.get(idx));
				}
			}

			addWidget(card);

			petCards.add(card);
		}
	}
	
	/**
	 * Fills a 5-column grid of 92 by 135 cells starting at (10, 75). Slot 7 lands at x 2*92+10 =
	 * 194 and y 135+75 = 210.
	 */
	private void computeSlotPositions() {
		for (int i = 0; i < 25; i++) {
			int x = ((i % 5) * 92) + 10;
			int y = ((i / 5) * 135) + 75;

			slotPositions[i][0] = x;
			slotPositions[i][1] = y;
		}
	}

	/**
	 * Returns the slot whose card strictly contains the point in panel coordinates, or -1. Only
	 * slot 0 and one slot per pet are tested, so taps on empty cards miss.
	 */
	protected final int slotIndexAt(int x, int y) {
		int max = pets.length + 1;
		for (int i = 0; 
		this.slotPositions != null && i < max && i < this.slotPositions.length; ++i) {
			if (x > this.slotPositions[i][0] && x < this.slotPositions[i][0] + 92 
			&& y > this.slotPositions[i][1] && y < this.slotPositions[i][1] + 135) {
				return i;
			}
		}
		return -1;
	}
}
