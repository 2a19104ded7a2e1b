/*
 * Closes and then destroys the given popup when it receives event type 3. It returns false for
 * every event, including that one.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

// ---------------------------------------------------------- widget listener
// 界面点击事件
final class DialogListener implements EventHandler
{
	private final PopUpWindow dialog;
	final ThiefFunction owner;

	DialogListener( ThiefFunction owner, PopUpWindow dialog )
	{
		this.owner = owner ;
		this.dialog = dialog;
	}

	@Override
	public boolean onEvent( UiEvent e )
	{
		if ( e.type == 3 )
		{
			dialog.close();
			dialog.destroy();
		}
		return false;
	}
}
