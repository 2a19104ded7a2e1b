package com.galvoria.home;

import com.mibetra.brave.gamefunction.GameFunction;
import com.galvoria.brave.handler.SceneHelper;

public final class HomeButton extends FunctionEntry
{
	public HomeButton()
	{
		super("idSetting", "gridmenu_home", "gridmenu_home_p");
	}

	/**
	 * Switches to home only when it is not current, but always closes pages, resets the panels and
	 * sets menu mode 0.
	 */
	@Override
	public final void openFunction()
	{
		if (GameFunction.getCurrentFunction() != GameFunction.getHome())
		{
			GameFunction.switchToFunction(GameFunction.getHome()
					.getFunctionId());
		}

		SceneHelper.getScene().closePages();
		SceneHelper.getScene().setPanelsVisible(true, true, true);
		SceneHelper.getScene().setPanelsEnabled(true, false, false);
		SceneHelper.getScene().homeMenu.setMode(0);
	}
}
