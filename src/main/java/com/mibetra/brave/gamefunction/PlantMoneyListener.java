package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.ConfigStore;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.net.Packet;

import java.io.IOException;

import engine.core.platform.PlatformService;

/**
 * The money button of the farm's plant-type panel. A tap plants a money tree on the field that
 * was tapped (ConfigStore "FieldID"): it closes the panel, sends 50/5 {byte field, byte seed type
 * 0} and asks for the plots again (50/1). Press and release swap the button's images.
 */
final class PlantMoneyListener implements EventHandler
{
  final FarmScreen owner;
  private final Button button;

  PlantMoneyListener(FarmScreen owner, Button button)
  {
    this.owner = owner;
    this.button = button;
  }

  @Override
  public final boolean onEvent(UiEvent event)
  {
    if (event.type == 3)
    {
      PlatformService.getInstance().playSound(R.raw.click3, 0);
      ConfigStore.putInt("SeedType", 0);
      SceneHelper.getScene().topScreen().close();
      Packet packet = new Packet((byte)50, (byte)5);
      try
      {
        packet.writeByte((byte)ConfigStore.getInt("FieldID"));
        packet.writeByte((byte)0);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      AudioManager.send(packet);
      AudioManager.send(new Packet((byte)50, (byte)1));
      return true;
    }
    if (event.type == 32768)
      button.setImage(owner.mineButtonPressed);
    else if (event.type == 32769)
      button.setImage(owner.mineButton);
    return false;
  }
}
