/*
 * Handles events from the stage popup. Type 6 sets a named panel's image to the owner's star image
 * and flags a playing show sequence. Types 5 and 17 start and finish a point slider.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.PointSlider;
import com.mibetra.brave.ui.panel.PopUpSequence;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.Widget;

final class PanelEventListener implements EventHandler {

	final StageFunction owner;

	PanelEventListener(StageFunction function) {
		owner = function;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 6) {
			// The panel is looked up by the source widget's text and is used without a null check.
			PanelScreen screen = (PanelScreen) owner.stagePopUi.findByName(event.source.getText());
			screen.setImage(owner.starGold);

			PopUpSequence sequence = (PopUpSequence) owner.stagePopUi.findByName("PopUI_SequenceShow");
			// Sets the border flag only while the show sequence exists and is playing.
			if (sequence != null && sequence.isPlaying()) {
                sequence.markFlag(Widget.FLAG_BORDER);
			}
		} else if (event.type == 5) {
			((PointSlider) event.source).start();
		} else if (event.type == 17) {
			((PointSlider) event.source).finish();
		}
        // Returns false for every event type, so other handlers also run.
        return false;
	}

}
