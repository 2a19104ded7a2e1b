/*
 * On a type 3 event, closes the screen that owns the tapped widget. This listener does nothing
 * else with the prize dialog.
 */
package com.mibetra.brave.ui.panel;

final class ReceiveButtonListener
  implements EventHandler
{
  ReceiveButtonListener(PresentPrizeDialog activity)
  {
    this.dialog = activity;
  }
  
  final PresentPrizeDialog dialog;
  
  @Override
  public final boolean onEvent(UiEvent dd)
  {
    switch (dd.type)
    {
    case 3: 
      dd.source.getRootContainer().getScreen().close();
      break;
    }
    return false;
  }
}
