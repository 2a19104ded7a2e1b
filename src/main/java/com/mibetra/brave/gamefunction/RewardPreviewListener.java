/*
 * Answers UI events on the reward button. Event type 3 opens the rank panel when
 * GameState.rewardList holds entries, and otherwise asks the server for it. Types 32768 and 32769
 * switch between the pressed and normal images. It returns true for these three types and false
 * for any other.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;

// 打开奖励预览
final class RewardPreviewListener implements EventHandler
{
	private final Button rewardButton;
	final ArenaFunction owner;

	RewardPreviewListener( ArenaFunction owner, Button button )
	{
		this.owner = owner ;
		this.rewardButton = button ;
	}

	@Override
	public boolean onEvent( UiEvent e )
	{
		boolean ret = true;
		if ( e.type == 3 )
		{
			if (GameState.rewardList.size() == 0) {
				AudioManager.request((byte) 49, (byte) 59);
			}else{
				ArenaFunction.openRankPanel();
			}
		}
		else if ( e.type == 32768 )
		{
			rewardButton.setImageSource( "btn_reward_previewp" ) ;
		}
		else if ( e.type == 32769 )
		{
			rewardButton.setImageSource( "btn_reward_preview" ) ;
		}
		else
		{
			ret = false;
		}

		return ret;
	}

}
