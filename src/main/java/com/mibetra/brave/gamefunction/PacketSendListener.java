/*
 * Button callback that, on OK only, sends a packet with type bytes 50 and 3 carrying the stored
 * value as a single byte; any other result does nothing.
 */
package com.mibetra.brave.gamefunction;

import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.net.Packet;

import java.io.IOException;

final class PacketSendListener
  implements com.mibetra.brave.ui.ButtonCallback
{
  final FarmScreen owner;
  private final int value;

  PacketSendListener(FarmScreen inst, int i)
  {
    this.owner = inst;
    this.value = i;
  }

  @Override
  public final void onResult(int result)
  {
    if (result == com.mibetra.brave.ui.MessageBox.BTN_OK)
    {
      Packet packet = new Packet((byte)50, (byte)3);
      try 
      {
        // The int is cast to one byte, so only its low eight bits are sent.
        packet.writeByte((byte)this.value);
      } catch (IOException e) {
		e.printStackTrace();
	  }
      AudioManager.send(packet);
    }
  }
}
