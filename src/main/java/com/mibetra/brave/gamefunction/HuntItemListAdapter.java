/*
 * Feeds the hunt result list from the owner's belles list, giving each row a name colour from its
 * quality, plus its icon and name. Capacity is fixed at 12 rows, and the extra and tag columns are
 * always empty.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.ItemList;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.graphics.BitmapFont;
import com.galvoria.brave.item.Buff;

final class HuntItemListAdapter extends ItemList {

	final HuntFunction owner;

	HuntItemListAdapter(HuntFunction owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		return owner.belles.size();
	}

	@Override
	public final int getNameColor(int index) {
		// These lookups have no range check, so index must be below belles.size().
		Buff buff = (Buff) owner.belles.get(index);
		return TextRenderer.getQualityColor(buff.quality);
	}

	@Override
	public final int getCapacity() {
		return 12;
	}

	@Override
	public final BitmapFont getIcon(int index) {
		Buff buff = (Buff) owner.belles.get(index);
		return buff.icon;
	}

	@Override
	public final String getName(int index) {
		Buff buff = (Buff) owner.belles.get(index);
		return buff.name;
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
		return owner.belles.get(index);
	}
}
