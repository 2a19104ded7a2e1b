package com.mibetra.brave.gamefunction;

import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.item.Buff;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Button2;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Grid;
import com.mibetra.brave.ui.panel.HuntUpgradePanel;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.TextBox;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.Widget;

/**
 * The fate bag: the eight fate slots of one role (the player or a party pet, picked with the
 * arrows or the team list) above the bag of fates. A tap on a bag fate equips it on the role
 * (51/21 {int fate id, int role id}, answered by 51/22), a slot's menu upgrades or unloads it
 * (51/23 {int fate id, int role id}, answered by 51/24). The newest bag is instance,
 * which the replies refresh.
 */
public class FateBagFunction implements EventHandler
{
  public static FateBagFunction instance;
  public PanelScreen panel;
  /** Ids of the party pets; selectedIndex is -1 for the player, else an index into it. */
  public int[] petIds = new int[0];
  public int selectedIndex = -1;
  /** The bag fate being equipped, until 51/22 answers. */
  public Buff selected;
  /** The 1-based slot being unloaded, until 51/24 answers. */
  public int selectedSlot = -1;
  /** Level of the fate last sent to upgrade or chosen to eat the others; 51/18 compares the fate it returns with it. */
  public int level;
  Button toggleButton;
  Button teamButton;
  Button closeButton;
  Button eatAllButton;
  Button nextButton;
  Button prevButton;
  private final Button2 roleLabel = new Button2("");
  private final Grid bagGrid = new Grid(new FateListAdapter(this));

  public FateBagFunction()
  {
    instance = this;
    Panel root = new Panel();
    root.setBounds(new Rect2(0, 0, 480, 800));
    closeButton = button("btn_close", new Rect2(392, -10, 90, 90), new CloseButtonListener(this), root);
    prevButton = button("arrow_2", new Rect2(20, 80, 60, 60), new PrevSlotArrowListener(this), root);
    nextButton = button("arrow_2", new Rect2(400, 80, 60, 60), new NextSlotArrowListener(this), root);
    root.add(roleLabel, new Rect2(90, 90, 300, 40));
    for (int i = 1; i <= 8; i++)
    {
      TextBox slot = new TextBox("");
      slot.setName("equipfate" + i);
      slot.addListener(new FateSlotClickListener(this, i));
      root.add(slot, new Rect2(30 + (i - 1) % 4 * 107, 150 + (i - 1) / 4 * 80, 100, 70));
    }
    bagGrid.setBounds(new Rect2(20, 330, 440, 360));
    bagGrid.addListener(this);
    root.add(bagGrid);
    teamButton = button("role_list_btn", new Rect2(20, 700, 100, 60), new TeamButtonListener(this), root);
    eatAllButton = button("quanbulianhua", new Rect2(190, 700, 100, 60), new EatAllListener(this), root);
    toggleButton = button("xuanxiu", new Rect2(360, 700, 100, 60), new FunctionToggleListener(this), root);
    panel = new PanelScreen("frmFateBag", root, "");
    panel.setStyle(Widget.DEFAULT_STYLE);
    panel.setModal(true);
    refresh();
  }

  private static Button button(String image, Rect2 bounds, EventHandler listener, Panel root)
  {
    Button button = new Button("", "");
    button.setImageName(image);
    button.addListener(listener);
    root.add(button, bounds);
    return button;
  }

  /** Opens the upgrade panel for a fate in a slot of a role. */
  public static void upgradeFate(Buff fate, int slot, int roleId)
  {
    if (instance != null)
      instance.level = fate.level;
    PanelScreen container = new PanelScreen("hunt_upgrade_container", new HuntUpgradePanel(fate, slot, roleId), "");
    container.setStyle(Widget.DEFAULT_STYLE);
    container.setModal(true);
    SceneHelper.getScene().show(container);
  }

  public int getCurrentRoleId()
  {
    return selectedIndex == -1 ? GameState.LocalPlayer.id : petIds[selectedIndex];
  }

  /** The fate slots of the role shown (the viewed role's while viewing another player). */
  private Buff[] currentSlots()
  {
    if (selectedIndex != -1)
      return GameState.LocalPlayer.getPet(petIds[selectedIndex]).buffs;
    return GameState.LocalPlayer.viewingOther ? GameState.LocalPlayer.viewedRole.fateSlots : GameState.LocalPlayer.fateSlots;
  }

  public void equipFate(Buff fate)
  {
    selected = fate;
    AudioManager.send((byte)51, (byte)21, fate.id, getCurrentRoleId());
  }

  public void unloadFate(Buff fate, int slot)
  {
    selectedSlot = slot;
    AudioManager.send((byte)51, (byte)23, fate.id, getCurrentRoleId());
  }

  /** Re-reads the party after the player's units changed; keeps the role shown when it is still there. */
  public void refreshData()
  {
    int[] party = GameState.LocalPlayer.getPartyList();
    int current = selectedIndex == -1 ? -1 : petIds[selectedIndex];
    int count = 0;
    for (int i = 0; i < party.length; i++)
      if (party[i] != GameState.LocalPlayer.id)
        count++;
    petIds = new int[count];
    selectedIndex = -1;
    count = 0;
    for (int i = 0; i < party.length; i++)
    {
      if (party[i] == GameState.LocalPlayer.id)
        continue;
      if (party[i] == current)
        selectedIndex = count;
      petIds[count++] = party[i];
    }
  }

  public void refreshInfo()
  {
    if (selectedIndex == -1)
    {
      roleLabel.setText(GameState.LocalPlayer.name + " " + GameState.LocalPlayer.level);
    }
    else
    {
      Actor pet = GameState.LocalPlayer.getPet(petIds[selectedIndex]);
      roleLabel.setText(pet.name + " " + pet.level);
    }
  }

  public void refreshSlots()
  {
    Buff[] slots = currentSlots();
    for (int i = 1; i <= 8; i++)
    {
      Buff fate = slots != null && i <= slots.length ? slots[i - 1] : null;
      panel.findWidget("equipfate" + i).setText(fate == null ? "" : fate.name);
    }
  }

  public void redraw()
  {
    bagGrid.update();
  }

  public void refreshView()
  {
    refreshInfo();
    refreshSlots();
    redraw();
  }

  public void refresh()
  {
    refreshData();
    refreshView();
  }

  /** A tap on a bag fate (event 9, or 8 on the selected one) equips it on the role shown. */
  @Override
  public boolean onEvent(UiEvent event)
  {
    if ((event.type != 9 && event.type != 8) || GameState.LocalPlayer.viewingOther)
      return false;
    int index = event.data.x;
    if (index < GameState.LocalPlayer.fateBag.size())
      equipFate((Buff)GameState.LocalPlayer.fateBag.get(index));
    return true;
  }
}
