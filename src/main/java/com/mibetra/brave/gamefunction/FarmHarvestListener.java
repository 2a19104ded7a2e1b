package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

/**
 * The button of the farm's harvest window: a tap closes the window.
 */
final class FarmHarvestListener implements EventHandler
{
  final FarmScreen owner;
  private final PopUpWindow window;

  FarmHarvestListener(FarmScreen owner, PopUpWindow window)
  {
    this.owner = owner;
    this.window = window;
  }

  @Override
  public final boolean onEvent(UiEvent event)
  {
    if (event.type != 3)
      return false;
    window.close();
    return true;
  }
}
