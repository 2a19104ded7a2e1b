/*
 * Raises the sweep count in the stage popup's count label by one on each type 3 event, up to the
 * label's width hint. It then rewrites the label text.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.UiEvent;

final class SweepIncreaseListener implements EventHandler {

	final StageFunction owner;

	SweepIncreaseListener(StageFunction function) {
		owner = function;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3 && owner.stagePopUi != null) {
			TextLabel timeLabel = (TextLabel) owner.stagePopUi.findByName("StagePop_SweepCount");
			if (timeLabel != null) {
                int current = timeLabel.getSelectedIndex();
                // The label's width hint is the ceiling; for example, with a hint of 5, a count of
                // 4 becomes 5 and 5 stays 5.
                if (current < timeLabel.getWidthHint()) {
                    current++;
                }
                // The index and text are written even at the ceiling, unlike in
                // SweepDecreaseListener.
                timeLabel.setSelectedIndex(current);
                timeLabel.setText((new StringBuilder(String.valueOf(current))).append("\u6B21").toString());
            }
        }
        return false;
	}

}
