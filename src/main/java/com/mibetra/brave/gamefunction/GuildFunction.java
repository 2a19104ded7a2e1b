package com.mibetra.brave.gamefunction;

import engine.core.graphics.Graphics;

/**
 * The guild screen (function 23). The guild is not open yet: menus dim its entries and a tap only
 * shows a notice, so the screen itself shows the bars and nothing else.
 */
public final class GuildFunction extends GameFunction
{

  public GuildFunction()
  {
    super(GameFunction.FUNCTION_ID_GUILD);
  }

  @Override
  public final void init()
  {
    showBottomNav();
  }

  @Override
  public final void cycle()
  {
  }

  @Override
  public final boolean isPrepared()
  {
    return true;
  }

  @Override
  public final void paint(Graphics g)
  {
  }

  @Override
  public final void reset()
  {
  }

  @Override
  public final void release()
  {
  }
}
