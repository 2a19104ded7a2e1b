/*
 * Lowers the sweep count held in the stage popup's count label by one on each type 3 event,
 * stopping at 0. It then rewrites the label text.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.UiEvent;

final class SweepDecreaseListener implements EventHandler {

	final StageFunction owner;

	SweepDecreaseListener(StageFunction function) {
		owner = function;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3 && owner.stagePopUi != null) {
			TextLabel timeLabel = (TextLabel) owner.stagePopUi.findByName("StagePop_SweepCount");
			if (timeLabel != null) {
                // The count is kept as the label's selected index, and the text is only its
                // display.
                int current = timeLabel.getSelectedIndex();
                // Example: 2 becomes 1 and the text becomes "1" plus a fixed suffix; at 0, neither
                // the index nor the text changes.
                if (current > 0) {
                    current--;
                    timeLabel.setSelectedIndex(current);
                    timeLabel.setText((new StringBuilder(String.valueOf(current))).append("\u6B21").toString());
                }
            }
        }
        return false;
	}
}
