package com.mibetra.brave.gamefunction.buff;

import com.galvoria.brave.entity.Avatar;
import com.mibetra.brave.ui.panel.Images;

import engine.core.graphics.GameImage;

/**
 * A reward of a plain amount (exp, coins or reputation from a stage or chest) among the item
 * rewards: shown as the coin icon with its amount as the price.
 */
public class HuntEntry extends Avatar
{
  private final int price;

  public HuntEntry(int price)
  {
    this.price = price;
  }

  public GameImage getImage()
  {
    return Images.goldIcon;
  }

  public int getPrice()
  {
    return price;
  }
}
