/*
 * When the message box returns OK, sends message 100,2 through NetClient and plays the "treasure1"
 * effect. Any other button does nothing.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import com.galvoria.brave.net.NetClient;

// 宝箱按钮监听
final class TreasureListener implements ButtonCallback
{
	TreasureListener(ThiefFunction owner) {
		this.owner = owner;
	}
	final ThiefFunction owner;

	@Override
	public void onResult(int i) {

		if(i == MessageBox.BTN_OK)
		{
			NetClient.getInstance();
			NetClient.send(100, 2);

			EffectManager.getInstance().play((String)EffectManager.effects.get("treasure1"));
		}
	}

}
