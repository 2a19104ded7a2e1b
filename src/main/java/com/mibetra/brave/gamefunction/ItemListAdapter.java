/*
 * Adapts a list of Avatar objects to the item list widget. It reports the list size as the row and
 * slot count, but four rows when the list is empty. Each per-index getter returns a blank value
 * for indexes past the end, so those padding rows draw empty.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.ItemList;
import com.galvoria.brave.display.FontSet;
import com.galvoria.brave.entity.Avatar;

import java.util.List;

final class ItemListAdapter extends ItemList {

	/**
	 * Every element must be an Avatar, since the getters cast each one without checking.
	 */
	private final List items;
	final StageFunction owner;

	ItemListAdapter(StageFunction function, List list) {
		owner = function;
		items = list;
	}

	@Override
	public final int getCount() {
		int count = items.size();
		// Example: an empty list reports 4, so rows 0 to 3 all take the past-the-end branches
		// below; a list of 2 reports 2.
		if (count == 0) {
			return 4;
		} else {
			return count;
		}
	}

	@Override
	public final int getNameColor(int index) {
		if (index < items.size()) {
			return com.galvoria.brave.handler.TextRenderer.getQualityColor(((Avatar)items.get(index)).quality);
		} else {
			// Padding rows get the colour 0xFFFFFF rather than a quality colour.
			return 0xFFFFFF;
		}
	}

	@Override
	public final int getSlotCount() {
		int count = items.size();
		// Uses the same rule as getCount, so the slot count and the row count always match.
		if (count == 0) {
			return 4;
		} else {
			return count;
		}
	}

	@Override
	public final FontSet getFontSet(int index) {
		if (index < items.size()) {
			FontSet fonts = ((Avatar)items.get(index)).getFontSet();
			return fonts;
		} else {
			// Padding rows have no font set.
			return null;
		}
	}

	@Override
	public final String getName(int index) {
		if (index < items.size()) {
			return ((Avatar)items.get(index)).name;
		} else {
			return "";
		}
	}

	/**
	 * The sub and detail text are null and their colours are 0 for every row, including real
	 * items.
	 */
	@Override
	public final int getSubColor(int index) {
		return 0;
	}

	@Override
	public final String getSubText(int index) {
		return null;
	}

	@Override
	public final int getDetailColor(int index) {
		return 0;
	}

	@Override
	public final String getDetailText(int index) {
		return null;
	}

	@Override
	public final Object getItem(int index) {
		if (index < items.size()) {
			return items.get(index);
		} else {
			return null;
		}
	}

	@Override
	public final int getQuantity(int index) {
		if (index < items.size() ) {
			// The quantity is the avatar's count field; padding rows report 0.
			return ((Avatar)items.get(index)).count;
		} else {
			return 0;
		}
	}

}
