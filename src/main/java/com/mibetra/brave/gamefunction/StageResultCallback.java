/*
 * Calls the owner's initCloud with the stored card index when an effect finishes, ignoring the
 * node passed in.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.task.flow.listener.FinishListener;
import com.mibetra.brave.graphics.node.EffectNode;

final class StageResultCallback implements FinishListener {

	final StageFunction owner;
	private final int index;

	StageResultCallback(StageFunction function, int cardIndex) {
		owner = function;
		index = cardIndex;
	}

	@Override
	public final void onFinish(EffectNode dialog)
	{
		owner.initCloud(index);
	}

}
