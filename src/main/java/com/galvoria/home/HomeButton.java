/*
 * Grid button that returns to the home function, switching only when home isn't current; every tap
 * then closes all windows and resets the scene's front flags, overlay flags and overlay mode.
 */
package com.galvoria.home;

import com.mibetra.brave.gamefunction.GameFunction;
import com.galvoria.brave.handler.SceneHelper;

public final class HomeButton extends FunctionEntry
{
	public HomeButton()
	{
		super("idSetting", "gridmenu_home", "gridmenu_home_p");
	}

	@Override
	public final void openFunction()
	{
		if (GameFunction.getCurrentFunction() != GameFunction.getHome())
		{
			GameFunction.switchToFunction(GameFunction.getHome()
					.getFunctionId());
		}

		SceneHelper.getScene().closeAll();
		SceneHelper.getScene().setFrontFlags(true, true, true);
		SceneHelper.getScene().setOverlayFlags(true, false, false);
		SceneHelper.getScene().overlay.setMode(0);
	}
}
