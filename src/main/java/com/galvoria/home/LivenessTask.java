package com.galvoria.home;

import com.mibetra.brave.ui.LivenessPanel;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;

/**
 * Shows a new liveness panel and ends the loading state in finally, so loading ends even when
 * building the panel throws.
 */
final class LivenessTask implements Runnable
{
	final LivenessButton owner;

	LivenessTask(LivenessButton livenessButton)
	{
		this.owner = livenessButton;
	}

	@Override
	public final void run()
	{
		try
		{
			SceneHelper.getScene().showWidget(new LivenessPanel());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			GameState.endLoading();
		}
	}
}
