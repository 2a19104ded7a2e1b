/*
 * Button callback that plays a click sound on both OK and cancel. On OK it also sends a packet
 * with type bytes 50 and 15 carrying the stored value as one byte; any other result is ignored.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.net.Packet;

import java.io.IOException;

import engine.core.platform.PlatformService;

final class SoundPacketClickListener
  implements com.mibetra.brave.ui.ButtonCallback
{
  final FarmScreen owner;
  private final int value;

  SoundPacketClickListener(FarmScreen inst, int i)
  {
    this.owner = inst;
    this.value = i;
  }

  @Override
  public final void onResult(int result)
  {
    if (result == com.mibetra.brave.ui.MessageBox.BTN_OK)
    {
      // The sound plays before the packet is built, so the click is heard even if the write fails.
      PlatformService.getInstance().playSound(R.raw.click3, 0);
      Packet packet = new Packet((byte)50, (byte)15);
      try 
      {
        // The value is truncated to its low eight bits.
        packet.writeByte((byte)this.value);
      } catch (IOException e) {
		e.printStackTrace();
	  }
      AudioManager.send(packet);
    }
    else if(result == com.mibetra.brave.ui.MessageBox.BTN_CANCEL)
    {
      PlatformService.getInstance().playSound(R.raw.click3,0);
    }

  }
}
