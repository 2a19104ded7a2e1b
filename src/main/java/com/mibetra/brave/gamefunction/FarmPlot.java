package com.mibetra.brave.gamefunction;

/**
 * One field of the farm: its place on the 3 x 3 grid and its state from the server's plot list
 * (50/2) and the replies that change one plot (50/4, 50/6, 50/14, 50/16).
 * <p>
 * State: ready is a closed field that can be opened, idle an open empty field, planted a field
 * with a tree on it; a field with none of the three is opened by VIP level only.
 */
public final class FarmPlot
{
  final FarmScreen owner;
  public int x;
  public int y;
  public int width;
  public int height;
  /** The two halves of the diamond the field is drawn in: three x,y points each. */
  public int[] upperTriangle;
  public int[] lowerTriangle;
  public boolean ready;
  public boolean idle;
  public boolean planted;
  public boolean fertilized;
  /** Milliseconds until the tree is ripe; counted down each frame, 0 when ripe. */
  public int remainingTime;
  /** 0 money tree, 1 exp tree, -1 nothing planted. */
  public int plantType = -1;
  /** Growth stage 0..4 of the tree: picks its image and draws stage + 1 stars. */
  public int stage;

  FarmPlot(FarmScreen owner)
  {
    this.owner = owner;
  }
}
