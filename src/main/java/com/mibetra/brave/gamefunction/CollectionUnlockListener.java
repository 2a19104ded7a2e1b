/*
 * Updates the stage popup as collection items change. Both branches find widgets by a name prefix
 * joined to the source widget's text.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.ChainNode;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.PopUpSequence;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.Widget;

final class CollectionUnlockListener implements EventHandler {

	final StageFunction owner;

	CollectionUnlockListener(StageFunction function) {
		owner = function;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 6) {
			// Example: a source whose text is "2" is paired with the label named "statelabel2".
			TextLabel statelabel = (TextLabel) owner.stagePopUi.findByName((new StringBuilder("statelabel")).append(event.source.getText()).toString());
			if (statelabel != null) {
				// Gives a found label a fixed colour and fixed text; a missing label is skipped.
				statelabel.setTextColor(0xFF00FF00);
				statelabel.setText("\u5DF2\u6536\u96C6");
			}
			PopUpSequence sequence = (PopUpSequence) owner.stagePopUi.findByName("PopUI_SequenceShow");
			// Sets the border flag on the show sequence only while it is playing.
			if (sequence != null && sequence.isPlaying()) {
				sequence.markFlag(Widget.FLAG_BORDER);
			}
		} else if (event.type == 5) {
			// On type 5, the source is treated as a ChainNode.
			ChainNode chain = (ChainNode) event.source;
            if (chain != null) {
                Widget mask = owner.stagePopUi.findByName((new StringBuilder("mask")).append(event.source.getText()).toString());
                if (mask != null) {
                    // Re-enables the matching mask widget before the chain is unlocked and the
                    // sound is played.
                    mask.setDisabled(false);
                }
                chain.unlock();
                engine.core.platform.PlatformService.getInstance().playSound(R.raw.unlockchain, 0);
            }
        }
		// Every event type returns false, so other handlers still see the event.
		return false;
	}

}
