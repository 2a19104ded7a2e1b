/*
 * On event type 3, selects its stored tab on the owner panel, then calls sortBy with that index to
 * refresh the list.
 */
package com.mibetra.brave.ui.panel;

final class TabClickListener implements EventHandler {
	final MessageCenterPanel owner;

	TabClickListener(MessageCenterPanel panel, int tabIndex) {
		owner = panel;
		index = tabIndex;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3) {
			owner.tabPanel.select(index);

			// 刷新列表
			owner.sortBy(index);
		}
		return false;
	}

	private final int index;
}
