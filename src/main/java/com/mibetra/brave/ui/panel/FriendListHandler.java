/*
 * Handles input events for a ListPanel held as owner, switching on the event type: type 2 scrolls,
 * type 3 resolves a position to a row and acts on it, type 12 advances and disposes an overlay
 * animation, and types 32768 and 32769 set and clear focus, the second also snapping the scroll
 * offset. A position is first turned into a 1-based visible row (pageIndex), then
 * ListPanel.indexAt turns that row plus the scroll offset into a 1-based item index. The owner's
 * itemHeight picks how a row is read, since each height pairs with one kind of item data and its
 * own hit areas. All state lives in the owner, none in this handler.
 */
package com.mibetra.brave.ui.panel;

import bgn.gogohero.dk.R;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.gamefunction.buff.Buff;
import com.mibetra.brave.ui.ClickablePanel;
import com.mibetra.brave.ui.ItemDescription;
import com.mibetra.brave.ui.MessageBox;
import com.galvoria.brave.BattleScreen;
import com.galvoria.brave.handler.ActivityInfo;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.a.chat.CampEntry;
import com.galvoria.brave.a.chat.FriendEntry;
import com.galvoria.brave.core.model.RewardList;
import com.galvoria.brave.a.chat.SkillState;
import com.galvoria.brave.a.chat.TaskHolder;
import com.galvoria.brave.core.model.TodoEntry;
import com.galvoria.brave.net.Packet;
import com.galvoria.home.MenuItem;
import com.galvoria.home.GuideQueue;
import com.galvoria.home.RewardGroup;
import com.galvoria.home.RewardItem;
import com.galvoria.home.SignInReward;

final class FriendListHandler implements EventHandler
{
    final ListPanel owner;

    FriendListHandler(ListPanel listpanel)
    {
        owner = listpanel;
    }

    @Override
    public final boolean onEvent(UiEvent uievent)
    {
        switch(uievent.type)
        {
        case 2:
            // While GuideQueue reports a pending guide, the event is consumed without scrolling.
            if(GuideQueue.hasPendingGuide(false))
            {
                return true;
            }
            // When every item fits in the panel's height, scrolling is disabled and the offset is
            // pinned at 2. Example: height 400 and itemHeight 100 give 4 rows, so a 3-item list
            // stays fixed.
            if(owner.items.size() < owner.getBounds().height / owner.itemHeight)
            {
                owner.scrollOffset = 2;
            } else
            {
                // Inside the range from 0 down to (visibleCount - size) * itemHeight the offset
                // follows the full y delta, outside it only half, so movement past either end is
                // halved. Example: itemHeight 100, visibleCount 4 and 10 items give a bound of
                // -600; at -300 a delta of 20 gives -320, while at 10 the same delta gives 0.
                if(owner.scrollOffset <= 0 && owner.scrollOffset >= owner.itemHeight * owner.visibleCount - owner.items.size() * owner.itemHeight)
                {
                    owner.scrollOffset = owner.scrollOffset - uievent.data.y;
                } else
                {
                    // The shift rounds toward negative infinity, so a delta of -5 moves the offset
                    // by +3, not +2.
                    owner.scrollOffset = owner.scrollOffset - (uievent.data.y >> 1);
                }
            }
            return true;

        case 3:
        {
            int x = uievent.data.x;
            int y = uievent.data.y - owner.getY();
            // Lists with itemHeight 84 get "click4"; the sound is reset to "click2" right after
            // playing, so later clicks on lists of other heights play "click2".
            if(owner.itemHeight == 84)
                ListPanel.clickSound = "click4";
            AudioManager.playSound(ListPanel.clickSound);
            ListPanel.clickSound = "click2";
            // Finds the highest row whose top lies above y and stores it 1-based in pageIndex;
            // starting at visibleCount lets a partly shown extra row count. Example: itemHeight 84
            // and y 100 stop at row 1, giving pageIndex 2. If y is 0 or less no row matches and
            // pageIndex keeps its previous value.
            for(int row = owner.visibleCount; row >= 0; row--)
            {
                if(y > owner.itemHeight * row)
                {
                    owner.pageIndex = row + 1;
                    break;
                }
            }

            // A row past the last item is ignored, so a position below a short list does nothing.
            if(owner.items.size() < owner.pageIndex)
            {
                return true;
            }
            // The result is used 1-based below, as items.get(index - 1) shows.
            int index = ListPanel.indexAt(owner.scrollOffset, owner.itemHeight, owner.pageIndex);
            // The index string names an action; a widget returned for it receives a type-3 event
            // at the origin.
            Widget widget = owner.handleAction(String.valueOf(index));
            if(widget != null)
                widget.dispatchEvent(3, new Placement(0, 0, null));
            ListItem item = (ListItem)owner.items.get(index - 1);
            if(owner.itemHeight == 83)
            {
                if(item.data != null && (item.data instanceof TaskHolder))
                {
                    TaskHolder task = (TaskHolder)item.data;
                    // Task 375 bypasses the task buttons and switches to the function of the
                    // current stage.
                    if(task.taskId == 375)
                    {
                        GameFunction.switchToFunction(GameFunction.getStage().getFunctionId());
                    } else
                    {
                        // A task in state 3 triggers the button named btnFinish, any other state
                        // task_con_goto_0; both are looked up by name in the parent's layout.
                        if(task.state == 3)
                            owner.getParent().getLayout().findChild("btnFinish").dispatchEvent(3, new Placement(0, 0, null));
                        else
                            owner.getParent().getLayout().findChild("task_con_goto_0").dispatchEvent(3, new Placement(0, 0, null));
                        // Event 9 fires only when a new row is chosen, event 8 every time, and
                        // onTaskClicked only when the row was already chosen by the previous
                        // event.
                        if(owner.selectedIndex != index)
                            owner.dispatchEvent(9, new Placement(index, 0, x, y));
                        owner.dispatchEvent(8, new Placement(index, task.state, x, y));
                        if(owner.selectedIndex == index)
                            ListPanel.onTaskClicked(owner, task, x);
                    }
                }
            } else
            if(owner.itemHeight == 63)
            {
                // The first event on a row only selects it; the action runs when the same row is
                // chosen again.
                if(owner.selectedIndex != index)
                {
                    owner.dispatchEvent(9, new Placement(index, 0, x, y));
                } else
                {
                    boolean isCamp = item.data != null && (item.data instanceof CampEntry);
                    if(isCamp)
                    {
                        CampEntry camp = (CampEntry)item.data;
                        // Status -1 instead sends the 0-based row, sets the battle's return
                        // function to 24 with auto exit and switches to function 2; any other
                        // status shows the waiting indicator and sends a packet with the player
                        // id.
                        if(camp.getStatus() != -1)
                        {
                            GameState.showWaiting();
                            Packet packet = new Packet((byte)48, (byte)17);
                            try
                            {
                                packet.write(camp.getPlayerId());
                            }
                            catch(Exception exception)
                            {
                                exception.printStackTrace();
                            }
                            AudioManager.send(packet);
                        } else
                        {
                            AudioManager.send((byte)49, (byte)76, index - 1);
                            GameFunction.getBattle().setReturnFunction(24);
                            BattleScreen.setAutoExit(true);
                            GameFunction.switchToFunction(2);
                        }
                    } else
                    {
                        owner.dispatchEvent(8, new Placement(index, 0, x, y));
                    }
                }
            } else
            if(owner.itemHeight == 135)
            {
                if(item.data instanceof RewardGroup)
                {
                    // All three reward kinds share one row layout: an action button at x 350 to
                    // buttonWidth + 360 and rowY 60 to buttonHeight + 70, and a strip of item
                    // slots starting 10 px past the list's left edge.
                    int buttonWidth = Images.actionButton.getWidth();
                    int buttonHeight = Images.actionButton.getHeight();
                    // rowY is y within the chosen row. Example: pageIndex 2 and y 200 give 200 -
                    // 135 = 65, inside the button band.
                    int rowY = y - 135 * (owner.pageIndex - 1);
                    int slotWidth = Images.itemSlot.getWidth() + 10;
                    RewardGroup group = (RewardGroup)item.data;
                    if(x > 350 && x < buttonWidth + 360 && rowY > 60 && rowY < buttonHeight + 70)
                    {
                        // Only state 1 sends; kind 0 sends the item's 1-based position, other
                        // kinds the 0-based one.
                        if(group.kind == 0)
                        {
                            if(group.state == 1)
                            {
                                AudioManager.send((byte)48, (byte)53, owner.items.indexOf(item) + 1);
                                GameState.showWaiting();
                            }
                        } else
                        if(group.state == 1)
                        {
                            AudioManager.send((byte)48, (byte)62, owner.items.indexOf(item));
                            GameState.showWaiting();
                        }
                    } else
                    if(x > owner.getX() + 10 && x < owner.getX() + 10 + group.items.length * slotWidth)
                    {
                        // Each slot is the slot image width plus a 10 px gap. Example: a 60 px
                        // slot gives slotWidth 70, so with the list at x 0, x 85 gives (85 - 10) /
                        // 70 = 1, the second item; the range test above keeps the slot below the
                        // item count.
                        int slot = (x - owner.getX() - 10) / slotWidth;
                        ItemDescription info = group.items[slot].info;
                        if(info != null)
                            SceneHelper.getInstance().showPanel(new ClickablePanel(info, uievent.data.x, uievent.data.y));
                    }
                } else
                if(item.data instanceof SignInReward)
                {
                    SignInReward signIn = (SignInReward)item.data;
                    int buttonWidth = Images.actionButton.getWidth();
                    int buttonHeight = Images.actionButton.getHeight();
                    int rowY = y - 135 * (owner.pageIndex - 1);
                    int slotWidth = Images.itemSlot.getWidth() + 10;
                    // A negative day disables the button area, and only status 1 sends; the reward
                    // has one slot, so only the first slot width is tested.
                    if(signIn.day >= 0 && x > 350 && x < buttonWidth + 360 && rowY > 60 && rowY < buttonHeight + 70)
                    {
                        if(signIn.getStatus() == 1)
                        {
                            AudioManager.send((byte)48, (byte)47);
                            GameState.showWaiting();
                        }
                    } else
                    if(x > owner.getX() + 10 && x < owner.getX() + 10 + slotWidth)
                    {
                        ItemDescription info = signIn.reward.info;
                        if(info != null)
                            SceneHelper.getInstance().showPanel(new ClickablePanel(info, uievent.data.x, uievent.data.y));
                    }
                } else
                if(item.data instanceof RewardList)
                {
                    int buttonWidth = Images.actionButton.getWidth();
                    int buttonHeight = Images.actionButton.getHeight();
                    int rowY = y - 135 * (owner.pageIndex - 1);
                    int slotWidth = Images.itemSlot.getWidth() + 10;
                    RewardList rewardList = (RewardList)item.data;
                    if(x > 350 && x < buttonWidth + 360 && rowY > 60 && rowY < buttonHeight + 70)
                    {
                        // Unlike the other reward kinds, this sends the 0-based row index with no
                        // state check.
                        AudioManager.send((byte)48, (byte)56, index - 1);
                        GameState.showWaiting();
                    } else
                    if(x > owner.getX() + 10 && x < owner.getX() + 10 + rewardList.items.size() * slotWidth)
                    {
                        int slot = (x - owner.getX() - 10) / slotWidth;
                        ItemDescription info = ((RewardItem)rewardList.items.get(slot)).info;
                        if(info != null)
                            SceneHelper.getInstance().showPanel(new ClickablePanel(info, uievent.data.x, uievent.data.y));
                    }
                }
            } else
            if(owner.itemHeight == 65)
            {
                // The button column starts 320 px past the list's left edge; the entry's own
                // listener gets a type-3 event carrying the entry.
                if((item.data instanceof MenuItem) && x > 320 + owner.getX() && x < 320 + owner.getX() + Images.actionButton.getWidth())
                {
                    MenuItem entry = (MenuItem)item.data;
                    entry.listener.onEvent(new UiEvent(3, new Placement(0, 0, entry), null));
                }
            } else
            if(owner.itemHeight == 80)
            {
                if((item.data instanceof TodoEntry) && x > 330 + owner.getX() && x < owner.getX() + owner.getWidth())
                {
                    TodoEntry todo = (TodoEntry)item.data;
                    // Only unfinished, enabled entries act: the root layout is closed before the
                    // entry's function is opened.
                    if(todo.progress < todo.target && todo.enabled)
                    {
                        owner.getRootContainer().getLayout().close();
                        GameFunction.getGameFunction(todo.functionId).open();
                    }
                }
            } else
            if(owner.itemHeight == 84)
            {
                // The hit band is measured within the row, 84 px per row, from 20 to 60 plus the
                // button height; x is tested against the absolute 100, not the list's left edge.
                if((item.data instanceof ActivityInfo) && x > 100 && y - 84 * (owner.pageIndex - 1) > 20 && y - 84 * (owner.pageIndex - 1) < 60 + Images.actionButton.getHeight())
                {
                    ActivityInfo activityinfo = (ActivityInfo)item.data;
                    MessageBox.showMessage("", AudioManager.getString(R.string.charge_wait, new String[0]));
                    AudioManager.charge(activityinfo);
                }
            } else
            if(owner.itemHeight != 115 && owner.itemHeight != 150)
            {
                if(owner.itemHeight == 91)
                {
                    if(item.data instanceof Buff)
                    {
                        Buff buff = (Buff)item.data;
                        // The area from 330 px past the left edge sends the buff's kind and id
                        // when it is available; the left 75 px show its info. The two tests are
                        // independent, not else-branches.
                        if(x > owner.getX() + 330 && x < owner.getX() + owner.getWidth() && buff.isAvailable())
                        {
                            AudioManager.send((byte)57, (byte)3, Integer.valueOf(buff.kind), Integer.valueOf(buff.buffId));
                            GameState.showWaiting();
                        }
                        if(x > owner.getX() && x <= owner.getX() + 75 && buff.getInfo() != null)
                            SceneHelper.getInstance().showPanel(new ClickablePanel(buff.getInfo(), uievent.data.x, uievent.data.y));
                    }
                } else
                {
                    // First event on a row selects it with event 9; a repeat fires event 8 and,
                    // for the list named recruitList, onRecruitClicked.
                    if(owner.selectedIndex != index)
                    {
                        owner.dispatchEvent(9, new Placement(index, 0, x, y));
                    } else
                    {
                        owner.dispatchEvent(8, new Placement(index, 0, x, y));
                        if(owner.getName().equals("recruitList"))
                            ListPanel.onRecruitClicked(x);
                    }
                    // SkillState rows call onSkillClicked every time, whether or not the row was
                    // already selected.
                    if(item.data != null && (item.data instanceof SkillState))
                    {
                        SkillState skill = (SkillState)item.data;
                        ListPanel.onSkillClicked(skill, x);
                    }
                }
            } else
            if(item.data instanceof FriendEntry)
            {
                FriendEntry friend = (FriendEntry)item.data;
                // The row is drawn from the list's left edge: its areas below are tested from there.
                x -= owner.getX();
                int rowY = y - owner.itemHeight * (owner.pageIndex - 1);
                // The avatar area, 12 to 102 by 14 to 97 within the row, shows the waiting
                // indicator and sends a packet with the friend id, whatever the relation.
                if(x > 12 && x < 102 && rowY > 14 && rowY < 97)
                {
                    GameState.showWaiting();
                    Packet packet = new Packet((byte)48, (byte)17);
                    try
                    {
                        packet.write(friend.id);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    AudioManager.send(packet);
                }
                // Relation 0 rows have four buttons side by side at x 5, 112, 222 and 332, all at
                // rowY 108 and sized by the friend button image.
                if(friend.relation == 0)
                {
                    if(x > 5 && x < 5 + Images.friendButton.getWidth() && rowY > 108 && rowY < 108 + Images.friendButton.getHeight())
                    {
                        Packet packet = new Packet((byte)48, (byte)111);
                        try
                        {
                            packet.write(friend.id);
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        AudioManager.send(packet);
                        // A TipFrame is created only when none exists or the last has finished, so
                        // a repeat while one runs plays the existing one again; type 12 advances
                        // and disposes it.
                        if(owner.overlay == null || owner.overlay.isFinished())
                            owner.overlay = new TipFrame("powerup_ref", 12, 0, 0, 90L);
                        // Places the overlay over the chosen row on screen by adding the scroll
                        // and extra offsets to the row's top.
                        owner.overlay.play(56 + owner.getX(), owner.getY() + owner.scrollOffset + owner.extraOffset + (owner.pageIndex - 1) * owner.itemHeight + 58, false);
                    }
                    if(x > 112 && x < 112 + Images.friendButton.getWidth() && rowY > 108 && rowY < 108 + Images.friendButton.getHeight())
                    {
                        Packet packet = new Packet((byte)49, (byte)92);
                        try
                        {
                            packet.write(friend.id);
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        AudioManager.send(packet);
                        // After the packet is sent, the game switches to function 2 and the
                        // battle's return function is set to 1.
                        GameFunction.switchToFunction(2);
                        GameFunction.getBattle().setReturnFunction(1);
                    }
                    if(x > 222 && x < 222 + Images.friendButton.getWidth() && rowY > 108 && rowY < 108 + Images.friendButton.getHeight())
                    {
                        GameFunction.getChatFunction().setPrivateTo(friend);
                        GameFunction.switchToFunction(16);
                    }
                    // Nothing is sent here: DeleteFriendCallback sends this button's packet only
                    // if the message box returns BTN_OK.
                    if(x > 332 && x < 332 + Images.friendButton.getWidth() && rowY > 108 && rowY < 108 + Images.friendButton.getHeight())
                        MessageBox.showInfo("", "\u786e\u8ba4\u5220\u9664\u597d\u53cb" + friend.name + "\u4e48?").setCallback(new DeleteFriendCallback(this, friend));
                } else
                if(friend.relation == 1)
                {
                    // Relation 1 rows have two buttons stacked at x 325, rowY 16 and 68; the
                    // second asks for confirmation through RejectFriendCallback before anything is
                    // sent.
                    if(x > 325 && x < 325 + Images.friendButton.getWidth() && rowY > 16 && rowY < 16 + Images.friendButton.getHeight())
                    {
                        Packet packet = new Packet((byte)48, (byte)103);
                        try
                        {
                            packet.write(friend.id);
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        AudioManager.send(packet);
                    }
                    if(x > 325 && x < 325 + Images.friendButton.getWidth() && rowY > 68 && rowY < 68 + Images.friendButton.getHeight())
                        MessageBox.showInfo("", "\u62d2\u7edd" + friend.name + "\u7684\u597d\u53cb\u7533\u8bf7\u4e48?").setCallback(new RejectFriendCallback(this, friend));
                } else
                if(friend.relation == 2 && x > 305 && x < 305 + Images.friendButton.getWidth() + 40 && rowY > 48 && rowY < 48 + Images.friendButton.getHeight() + 40)
                {
                    // Relation 2 rows have a single button whose hit area, from x 305 and rowY 48,
                    // is 40 px wider and taller than the image.
                    Packet packet = new Packet((byte)48, (byte)107);
                    try
                    {
                        packet.write(friend.id);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    AudioManager.send(packet);
                }
            }
            // Recorded last, so every selection check above compared against the row chosen by the
            // previous event.
            owner.selectedIndex = index;
            return true;
        }

        case 7:
            // Type 7 is consumed with no effect.
            return true;

        case 12:
            if(owner.overlay != null)
            {
                owner.overlay.update();
                // Once the overlay stops running it is disposed and cleared, so the next friend
                // button creates a new one; this case returns false, as the default case does.
                if(!owner.overlay.isRunning())
                {
                    owner.overlay.dispose();
                    owner.overlay = null;
                }
            }
            return false;

        case 32768:
        {
            int x = uievent.data.x;
            int y = uievent.data.y - owner.getY();
            // Same row lookup as type 3, but it only records which item is under the position and
            // performs no action.
            for(int row = owner.visibleCount; row >= 0; row--)
            {
                if(y > owner.itemHeight * row)
                {
                    owner.pageIndex = row + 1;
                    break;
                }
            }

            if(owner.items.size() < owner.pageIndex)
            {
                return true;
            }
            owner.focusIndex = ListPanel.indexAt(owner.scrollOffset, owner.itemHeight, owner.pageIndex);
            // Focus is set only when x falls in the column ListPanel.isButtonColumn accepts; type
            // 32769 clears it.
            if(ListPanel.isButtonColumn(x))
                owner.isFocused = true;
            return true;
        }

        case 32769:
            owner.isFocused = false;
            // Replaces the offset with the value ListPanel.snapOffset derives from the current
            // offset, item height, item count and visible rows.
            owner.scrollOffset = ListPanel.snapOffset(owner.scrollOffset, owner.itemHeight, owner.items.size(), owner.visibleCount);
            return true;

        default:
            return false;
        }
    }
}
