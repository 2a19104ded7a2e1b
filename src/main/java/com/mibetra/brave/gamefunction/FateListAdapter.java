/*
 * Feeds the fate bag list widget from GameState.LocalPlayer.fateBag. Each per-index getter reads
 * the bag entry at that index and falls back to 0, null or an empty string when the index is past
 * the bag's end or the entry is null. The row count comes from ChatHelper.getFateBagCount rather
 * than the list size, so every lookup checks the index against fateBag.size(). The extra and tag
 * columns are always empty.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.ItemList;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.core.entity.ChatHelper;
import com.galvoria.brave.graphics.BitmapFont;
import com.galvoria.brave.item.Buff;

final class FateListAdapter extends ItemList {

	final FateBagFunction owner;

	FateListAdapter(FateBagFunction owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		// While another player's role is being viewed, the list shows no rows.
		if (GameState.LocalPlayer.viewingOther) {
			return 0;
		}
		return ChatHelper.getFateBagCount();
	}

	@Override
	public final int getNameColor(int index) {
		if (index >= GameState.LocalPlayer.fateBag.size()) {
			return 0;
		}
		Buff buff = (Buff) GameState.LocalPlayer.fateBag.get(index);
		if (buff != null) {
			return TextRenderer.getQualityColor(buff.quality);
		}
		return 0;
	}

	@Override
	public final int getCapacity() {
		// Capacity comes from fateBagCapacity, independent of the row count.
		return GameState.LocalPlayer.fateBagCapacity;
	}

	@Override
	public final BitmapFont getIcon(int index) {
		if (index >= GameState.LocalPlayer.fateBag.size()) {
			return null;
		}
		Buff buff = (Buff) GameState.LocalPlayer.fateBag.get(index);
		if (buff != null) {
			return buff.icon;
		}
		return null;
	}

	@Override
	public final String getName(int index) {
		if (index >= GameState.LocalPlayer.fateBag.size()) {
			return "";
		}
		Buff buff = (Buff) GameState.LocalPlayer.fateBag.get(index);
		if (buff != null) {
			return buff.name;
		}
		return "";
	}

	@Override
	public final int getExtraValue(int index) {
		return 0;
	}

	@Override
	public final String getExtraText(int index) {
		return null;
	}

	@Override
	public final int getTagValue(int index) {
		return 0;
	}

	@Override
	public final String getTagText(int index) {
		return null;
	}

	@Override
	public final Object getItem(int index) {
		return index < GameState.LocalPlayer.fateBag.size()
				? GameState.LocalPlayer.fateBag.get(index)
				: null;
	}
}
