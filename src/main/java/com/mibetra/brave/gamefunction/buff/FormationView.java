package com.mibetra.brave.gamefunction.buff;

import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.player.LocalPlayer;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.FunctionItem;
import com.mibetra.brave.gamefunction.GameFunction;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The home screen's formation carousel: the player and the party's units, one at a time, in the
 * given area. showNext/showPrevious slide to the neighbour; the formation icon opens the
 * formation form once the catalogue has it.
 */
public class FormationView
{
  /** Pixels the slide moves per update. */
  private static final int SCROLL_STEP = 60;
  private static final int ICON_SIZE = 60;
  private final Rect2 area;
  private final List units = new ArrayList();
  private int selected;
  /** Horizontal offset of the slide still to run; 0 when idle. */
  private int scrollOffset;

  public FormationView(Rect2 area)
  {
    this.area = area;
    refresh();
  }

  /** Reloads the units: the player first, then the party in its order. */
  public void refresh()
  {
    units.clear();
    units.add(GameState.LocalPlayer);
    int[] party = GameState.LocalPlayer.getPartyList();
    for (int i = 0; i < party.length; i++)
    {
      Actor actor = GameState.LocalPlayer.findActor(party[i]);
      if (actor != null && actor != GameState.LocalPlayer)
        units.add(actor);
    }
    if (selected >= units.size())
      selected = 0;
    scrollOffset = 0;
  }

  /** The formation icon in the area's top right corner. */
  public Rect2 getIconRect()
  {
    return new Rect2(area.x + area.width - ICON_SIZE, area.y, ICON_SIZE, ICON_SIZE);
  }

  /** 0 when idle, 1 while sliding to the next unit, -1 while sliding to the previous one. */
  public int getScrollState()
  {
    return Integer.signum(scrollOffset);
  }

  public AbstractUnit getSelectedUnit()
  {
    return units.isEmpty() ? null : (AbstractUnit)units.get(selected);
  }

  public void showNext()
  {
    if (units.size() < 2)
      return;
    selected = (selected + 1) % units.size();
    scrollOffset = area.width;
  }

  public void showPrevious()
  {
    if (units.size() < 2)
      return;
    selected = (selected + units.size() - 1) % units.size();
    scrollOffset = -area.width;
  }

  public void update()
  {
    if (scrollOffset > 0)
      scrollOffset = Math.max(0, scrollOffset - SCROLL_STEP);
    else if (scrollOffset < 0)
      scrollOffset = Math.min(0, scrollOffset + SCROLL_STEP);
  }

  /** A tap on the formation icon opens the formation form of the catalogue. */
  public void onClick(int x, int y)
  {
    if (!LocalPlayer.formationEnabled || !getIconRect().contains(x, y))
      return;
    Iterator iterator = GameFunction.getGameFunctionItems().iterator();
    while (iterator.hasNext())
    {
      FunctionItem item = (FunctionItem)iterator.next();
      if (item.pageName.equals("frmFormationUI"))
      {
        item.open();
        return;
      }
    }
  }

  /** Draws the selected unit's portrait in the middle of the area, shifted by the slide. */
  public void paint(Graphics g)
  {
    AbstractUnit unit = getSelectedUnit();
    if (unit == null)
      return;
    unit.getImageId(); // the unit's own class names its head (head_ + image id)
    GameImage head = unit.loadHeadImage();
    if (head != null)
      g.drawImage(head, area.x + area.width / 2 + scrollOffset, area.y + area.height / 2, 3);
  }
}
