/*
 * When an effect finishes, calls the owner's initCloud with the card index given at construction
 * and ignores the finished node.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.task.flow.listener.FinishListener;
import com.mibetra.brave.graphics.node.EffectNode;

final class ResultCallback implements FinishListener {

	final StageFunction owner;
	private final int index;

	ResultCallback(StageFunction function, int cardIndex) {
		owner = function;
		index = cardIndex;
	}

	@Override
	public final void onFinish(EffectNode dialog) {
		owner.initCloud(index);
	}

}
