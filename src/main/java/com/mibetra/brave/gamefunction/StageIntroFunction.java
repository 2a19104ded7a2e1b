package com.mibetra.brave.gamefunction;

import engine.core.graphics.Graphics;

/**
 * The stage introduction screen (function 9). switchToFunction has no case for it, so it is never
 * shown; it only holds its id.
 */
public final class StageIntroFunction extends GameFunction
{

  public StageIntroFunction()
  {
    super(GameFunction.FUNCTION_ID_STAGEINTRO);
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
