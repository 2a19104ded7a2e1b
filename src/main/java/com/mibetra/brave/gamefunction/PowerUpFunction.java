package com.mibetra.brave.gamefunction;

import engine.core.graphics.Graphics;

/**
 * The equipment power-up screen (function 21). The power-up form runs in the scene; this screen
 * keeps which pet was picked for it (from the pet list opened with source "powerup").
 */
public final class PowerUpFunction extends GameFunction
{
  /** Id of the pet picked in the pet list, -1 for the player. */
  public int selectedPet = -1;

  /** Takes the pet picked in the pet list and shows it. */
  public final void selectPet(int petId)
  {
    selectedPet = petId;
    refresh();
  }

  /** Called when the player's equipment upgrades change while this screen is current. */
  public final void refresh()
  {
  }

  public PowerUpFunction()
  {
    super(GameFunction.FUNCTION_ID_POWERUP);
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
