package com.mibetra.brave.gamefunction;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.Dialog;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.entity.Avatar;

import java.util.List;

/**
 * The drop grid of the elite stage popup: tapping an item (grid events 8 and 9, the index in x,
 * the tap point in width/height) shows its description next to the tap, as the collect popup's
 * tips do.
 */
final class ResetClickListener2 implements EventHandler {

	final StageFunction owner;
	private final List items;
	private Dialog tips;

	ResetClickListener2(StageFunction function, List avatars) {
		owner = function;
		items = avatars;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if ((event.type == 8 || event.type == 9) && event.data.x < items.size()) {
			if (tips == null) {
				tips = new Dialog();
				tips.setBounds(new Rect2(0, 0, 480, 800));
				tips.addFlag(Widget.FLAG_PASS_TOUCH);
				event.source.getRootContainer().add(tips);
			}
			String name = String.valueOf(event.data.x);
			tips.addTip(name, ((Avatar) items.get(event.data.x)).describe((AbstractUnit) null));
			tips.showAt(name, event.data.width, event.data.height);
			return true;
		}
		return false;
	}
}
