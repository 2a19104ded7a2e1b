/*
 * Draws a vertically scrolling list of rows, each filled from a data source and drawn in a layout
 * chosen by its row height. `update` pulls the rows, measures them and picks a height from the
 * panel's name. From that height it loads the row background images. `draw` walks the rows every
 * frame, choosing a branch by `itemHeight`, and advances a shared y cursor by one row height per
 * row. The static click helpers react to taps in the action-button column. `handleAction` turns a
 * numeric row index into a `ClickArea`. Selection and focus indices are 1-based. `update` or
 * `pack` must run before `draw`, because the background images are created only there.
 */
package com.mibetra.brave.ui.panel;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.gamefunction.StageFunction;
import com.mibetra.brave.gamefunction.ArenaFunction;
import com.mibetra.brave.gamefunction.buff.ArenaRank;
import com.mibetra.brave.gamefunction.buff.Buff;
import com.mibetra.brave.gamefunction.buff.RecruitInfo;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.ActivityInfo;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.game.Game;
import com.galvoria.brave.game.GameData;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.game.TaskManager;
import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.a.chat.CampEntry;
import com.galvoria.brave.game.chat.ChatListener;
import com.galvoria.brave.game.chat.Form;
import com.galvoria.brave.a.chat.FriendEntry;
import com.galvoria.brave.game.chat.GroupEntry;
import com.galvoria.brave.a.chat.LivenessTask;
import com.galvoria.brave.a.chat.SkillState;
import com.galvoria.brave.a.chat.TaskHolder;
import com.galvoria.brave.a.chat.TaskStep;
import com.galvoria.brave.script.FileStore;
import com.galvoria.home.EmptyItem;
import com.galvoria.home.FormQueue;
import com.galvoria.home.MenuItem;
import com.galvoria.home.RewardIcon;
import com.galvoria.home.ServerPrize;
import com.galvoria.home.TaskReward;
import com.galvoria.text.Label;

import engine.core.graphics.NinePatch;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

import java.io.DataInputStream;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Row selection (`selectedIndex`) and keyboard or touch focus (`focusIndex`) are 1-based: row i is
 * selected when `selectedIndex - 1 == i`, so 0 selects nothing. `scrollOffset` moves every row by
 * the same number of pixels.
 */
public final class ListPanel extends Widget implements ListCallback, ChatListener
{
    /**
     * The source of the rows and the text-column width that `update` reads. `setScriptContext` and
     * `readData` treat it as a `ScriptListProvider`, which the no-argument constructor installs.
     */
    private ListDataSource   dataSource;
    /**
     * Width of the left text/icon column; row content starts at `x + textWidth + 10`, so widening
     * it shifts every generic row to the right.
     */
    private int              textWidth;
    private NinePatch            normalBg;
    private NinePatch            selectedBg;
    private NinePatch            altNormalBg;
    private NinePatch            altSelectedBg;
    /**
     * Images used only by height-80 rows, where indices 0, 1 and 2 are read, so `setIcons` must
     * supply at least three before such rows are drawn; the default empty array has none.
     */
    private GameImage[]      icons = new GameImage[0];
    /**
     * When false, `update` skips sizing the nine-patch backgrounds; once cleared by a panel name
     * it is never set back to true.
     */
    private boolean          drawBackground = true;
    boolean                  isFocused      = false;
    /**
     * 1-based index of the focused row, compared as `focusIndex - 1 == i` or `focusIndex == i +
     * 1`; it only matters while `isFocused` is true.
     */
    int                      focusIndex     = 1;
    /**
     * Angle in degrees for the spinning ring on finished tasks, advanced by 10 at the end of each
     * `draw` and wrapped at 360, so one full turn takes 36 frames.
     */
    private int              rotation2      = 0;
    /**
     * Row style chosen from the panel name: 0 by default, 1 for "camprank" (camp-colored
     * backgrounds), 2 for "camprep" (win/lose mark in the first column). `update` only ever sets
     * it, never back to 0.
     */
    private int              mode           = 0;
    /**
     * Extra downward shift added to the first row's y in `draw`; set by certain panel names and by
     * the height-135 background choice.
     */
    int                      extraOffset    = 0;
    /**
     * Pixel height of every row, at least 60. It also acts as the layout key: `update` picks
     * background images by it and `draw` picks the row-drawing branch by it, so a new height needs
     * matching cases in both.
     */
    int                      itemHeight     = 60;
    /**
     * How many whole rows fit in the panel, by integer division of the panel height by
     * `itemHeight`.
     */
    int                      visibleCount   = 5;
    /**
     * The rows drawn, normally the data source's own vector after `update`. `draw` may clear and
     * refill it from the charge list.
     */
    public Vector            items          = new Vector<>();
    /**
     * Y cursor for the current row during `draw`; it restarts at top + `scrollOffset` +
     * `extraOffset` each frame.
     */
    private int              listY          = 0;
    /**
     * Vertical scroll in pixels. `setAlpha2` only produces zero or negative multiples of
     * `itemHeight`, which move the rows up.
     */
    int                      scrollOffset   = 0;
    /** The sound of a row tap; the tap handler sets another one for a single tap. */
    static String            clickSound     = "click2";

    /**
     * Uses a `ScriptListProvider` and does not call `update`, so the rows stay empty and the
     * backgrounds unloaded until `update` or `pack` runs.
     */
    public ListPanel()
    {
        dataSource = new ScriptListProvider();
        init();
    }

    /**
     * Calls `update` at once, so the row height, backgrounds and `visibleCount` are ready before
     * the first `draw`. `super(name)` must come first because `update` reads `getName()` and the
     * widget size.
     */
    public ListPanel(String name, ListDataSource dataSource)
    {
        super(name);

        this.dataSource = dataSource;
        init();
        update();
    }

    /**
     * Returns the row count covered by the absolute offset plus `count` extra rows, by integer
     * division. Example: offset -130, step 60, count 1 gives (130 + 60) / 60 = 3.
     */
    static int indexAt(int offset, int step, int count)
    {
        return (Math.abs(offset) + step * count) / step;
    }

    // Snaps a scroll offset to the nearest row and clamps it to the list bounds.
    static int snapOffset(int offset, int step, int total, int visible)
    {
        // The rounding below works on the absolute value, so the sign is saved here and put back
        // after snapping.
        boolean negative = offset < 0;
        int rows = Math.abs(offset) / step;
        int rest;

        // Rounds half up to the nearer row boundary. Example: offset -95, step 60 gives 1 whole
        // row and a remainder of 35; 35 >= 30 adds one step, so snapped is 120, then -120 after
        // the sign is restored.
        if (Math.abs(offset) % step >= step / 2)
        {
            rest = step;
        }
        else
        {
            rest = 0;
        }

        int snapped = rows * step + rest;

        if (negative)
        {
            snapped = 0 - snapped;
        }

        // Writes the input and each intermediate value to standard output on every call.
        System.out.println(" n=" + offset + "   " + rows + "  " + rest + "  " + snapped);

        // A positive offset would move the first row below the top, so anything above 0 snaps to
        // 0.
        if (snapped > 0)
        {
            snapped = 0;
        }

        // If every row fits (`visible >= total`) the result is 0. Otherwise it is clamped below at
        // `step * (visible - total)`, the offset that shows the last row at the bottom. Example:
        // step 60, visible 5, total 10 gives a floor of -300; -120 passes unchanged, and -420
        // becomes -300.
        return visible < total ? snapped < step * visible - total * step ? step * visible - total * step : snapped : 0;
    }

    /**
     * Acts only when the tap falls in the button column. An unfinished task (state other than 3)
     * jumps to its next step's place in the game; a task in state 3 is made current and committed.
     */
    static void onTaskClicked(ListPanel panel, TaskHolder task, int x)
    {
        if (isButtonColumn(x))
        {
            if (task.state != 3)
            {
                TaskStep target = null;

                // The loop keeps overwriting `target`, so the step chosen is the last one that is
                // not done and has a type of 0 or more, not the first. If none matches, the tap
                // does nothing.
                for (int i = 0; i < task.steps.size(); i++)
                {
                    TaskStep step = (TaskStep) task.steps.elementAt(i);

                    if (!step.done && step.type >= 0)
                    {
                        target = step;
                    }
                }

                if (target != null)
                {
                    switch (target.type)
                    {
                        case 0:
                        {
                            TaskManager.setCurrentTask(task);
                            // A stage target packs the stage id in its upper 16 bits. Example:
                            // target 0x00050003 gives stageId 5; the full target value is still
                            // passed to `setStageIdAndRefresh`.
                            int stageId = (target.target >> 16) & 0xffff;
                            StageFunction stage = GameFunction.getStage();

                            // Stages found in the player's elite list are opened through the elite
                            // stage function instead of the normal one.
                            if (GameState.LocalPlayer.eliteStages.find(stageId) != null)
                            {
                                stage = GameFunction.getEliteStage();
                            }

                            stage.setStageIdAndRefresh(target.target);

                            // Forms queued on the task are shown once, then the queue is cleared
                            // so a later tap cannot show them again.
                            if (task.pendingForms.size() > 0)
                            {
                                for (Form form : (List<Form>) task.pendingForms)
                                {
                                    FormQueue.show(form);
                                }

                                task.pendingForms.clear();
                                panel.getRootContainer().refresh();
                            }

                            // When another function is active, the view switches to the stage
                            // function and both task forms are closed, and the method returns
                            // without refreshing the root container.
                            if (GameFunction.getCurrentFunction() != stage)
                            {
                                GameFunction.switchToFunction(stage.getFunctionId());
                                TextRenderer.closeForm(Form.taskForm);
                                TextRenderer.closeForm(Form.taskInfoForm);
                                Log.v("guide", "clean frm in tast");
                                return;
                            }

                            // Already on the stage screen: only a refresh of the root container is
                            // needed to show the new stage.
                            panel.getRootContainer().refresh();
                            return;
                        }
                        case 1:
                        case 2:
                            // Step types 1 and 2 map the step target to a function switch (targets
                            // 0, 1, 2 and 7) or a HUD message (targets 4 and 5); any other target
                            // is ignored.
                            switch (target.target)
                            {
                                case 0:
                                    GameFunction.switchToFunction(4);
                                    return;
                                case 1:
                                    GameFunction.switchToFunction(5);
                                    return;
                                case 2:
                                    GameFunction.switchToFunction(7);
                                    return;
                                case 4:
                                    Game.getInstance().hud.showMessage(
                                            AudioManager.getString(R.string.TaskPanel_role, new String[0]));
                                    return;
                                case 5:
                                    Game.getInstance().hud.showMessage(
                                            AudioManager.getString(R.string.MatingPanel_upgrade, new String[0]));
                                    return;
                                case 7:
                                    GameFunction.switchToFunction(3);
                                    return;
                                default:
                                    return;
                            }
                        default:
                            return;
                    }
                }

                return;
            }

            // State 3 is the only state that reaches here; the task becomes current before
            // `commitTask` so the commit applies to it.
            TaskManager.setCurrentTask(task);
            TaskManager.commitTask();
        }
    }

    /**
     * A tap in the button column opens the function whose link id the skill row carries. These
     * rows show a button only when the link type is above 0, but the tap check does not test the
     * link type.
     */
    static void onSkillClicked(SkillState skill, int x)
    {
        if (isButtonColumn(x))
        {
            GameFunction.getGameFunctionByLinkId(skill.linkId).open();
        }
    }

    /**
     * A tap in the button column starts recruiting through the recruit function; which row was
     * tapped is not passed in.
     */
    static void onRecruitClicked(int x)
    {
        if (isButtonColumn(x))
        {
            GameFunction.getRecruitFunction().recruit();
        }
    }

    /**
     * Registers a `FriendListHandler` built with this panel as the listener for the panel's
     * actions.
     */
    private void init()
    {
        addListener(new FriendListHandler(this));
    }

    // True when x lies in the action-button column of a row.
    static boolean isButtonColumn(int x)
    {
        // Both bounds are exclusive: x = 340 and x = 430 miss, while 341 and 429 hit. The recruit
        // and task row buttons are drawn from x 340.
        return x > 340 && x < 430;
    }

    /**
     * Refreshes the source and takes its rows, then sets `itemHeight` and the text width from the
     * rows and the panel name. It then loads the backgrounds for that height. A missing source
     * leaves every field as it was. Values set from the panel name (`mode`, `bgInset`,
     * `extraOffset`, `drawBackground`) are only ever set, never reset, so they keep their values
     * across calls.
     */
    @Override
    public final void update()
    {
        if (dataSource != null)
        {
            dataSource.refresh();
            items = dataSource.items;
            textWidth = dataSource.getTextWidth();

            // A selection past the end of a shorter new list falls back to the first row.
            // `selectedIndex` equal to the size still points at the last row and is kept.
            if (selectedIndex > items.size())
            {
                selectedIndex = 1;
            }

            int maxTextWidth = textWidth;

            ListItem item;
            int textHeight = 0;

            // The measurement only grows `textHeight`. Rows with a payload reset `itemHeight` to
            // 60 and the width to the source's width. Rows with a number font need the font frame
            // height plus 4. With the bold flag they also need the icon background height plus 10
            // and width plus 4.
            for (int i = 0; i < items.size(); i++)
            {
                item = (ListItem) items.get(i);

                if (item.payload != null)
                {
                    itemHeight = 60;
                    maxTextWidth = textWidth;
                }
                else if (item.numberFont != null)
                {
                    textHeight = Math.max(textHeight, item.numberFont.getFrameHeight(0) + 4);

                    if (hasFlag(FLAG_BOLD))
                    {
                        textHeight = Math.max(textHeight, Images.iconBackground.getHeight() + 10);
                        maxTextWidth = Math.max(maxTextWidth, Images.iconBackground.getWidth() + 4);
                    }
                }
            }

            // A known panel name replaces the measured height with a fixed one, so for these
            // panels the per-row measurement above only affects the width.
            String id = getName();

            if (id.equals("msgListPanel"))
            {
                textHeight = 73;
                bgInset = 8;
            }
            else if (id.equals("idSigninPrizeListPanel"))
            {
                textHeight = 135;
                drawBackground = false;
                bgInset = 5;
            }
            else if (id.equals("charge_list"))
            {
                textHeight = 84;
            }
            else if (id.equals("tasklist"))
            {
                textHeight = 83;
            }
            else if (id.equals("ranklist") || id.equals("camprank") || id.equals("camprep"))
            {
                textHeight = 63;

                if (id.equals("camprank"))
                {
                    mode = 1;
                }
                else if (id.equals("camprep"))
                {
                    mode = 2;
                }
            }
            else if (getName().equals("recruitList") || getName().equals("farmPetsList"))
            {
                drawBackground = false;
                extraOffset = 17;
                textHeight = 100;
            }else if (id.equals("idSettingPanel"))
            {
                textHeight = 65;
                bgInset = 5;
            }
            else if (id.equals("idLivenessItems"))
            {
                textHeight = 80;
                bgInset = 3;
            }
            else if (id.equals("shopListPanel"))
            {
                textHeight = 91;
            }
            else if (id.equals("friendListPanel0"))
            {
                textHeight = 150;
                extraOffset = 5;
            }
            else if (id.equals("friendListPanel1") || id.equals("friendListPanel2"))
            {
                textHeight = 115;
                extraOffset = 5;
            }

            // The height is never below 60. Example: "tasklist" sets 83, so `itemHeight` is 83,
            // which selects the task-tab background here and the task branch in `draw`.
            itemHeight = Math.max(textHeight, 60);
            textWidth = maxTextWidth;
            // Integer division: a 320-pixel panel with 83-pixel rows fits 3 rows.
            visibleCount = getHeight() / itemHeight;

            // Names of the background images, chosen by `itemHeight`. Heights with no matching
            // case keep the default pair. No panel name sets 111, so that case is reached only
            // through the measured height.
            String bgNames = "gameitempanel";
            String bgSelectedNames = "gameitempanel_sel";
            String altBgNames = "";
            String altSelectedNames = "";

            if (itemHeight == 111)
            {
                bgNames = "tab_left";
                bgSelectedNames = "tab_left_pressed";
            }

            if(itemHeight == 83 || itemHeight == 100){
                bgNames = "task_tab_normal";
                bgSelectedNames = "task_tab_selected";
            }

            if(itemHeight == 84){
                bgNames = "shop_itembg_nor";
                bgSelectedNames = "shop_itembg_sel";
            }
            // Height 63 serves three rank panels. Only mode 1 loads the second, alternate pair,
            // which `draw` uses for camp 1 rows.
            if (itemHeight == 63)
            {
                if (mode == 1)
                {
                    altBgNames = "red_tab_normal";
                    altSelectedNames = "red_tab_selected";
                    bgNames = "blue_tab_normal";
                    bgSelectedNames = "blue_tab_selected";
                }
                else
                {
                    bgNames = "rank_tab_normal";
                    bgSelectedNames = "rank_tab_selected";
                }
            }
            if(itemHeight == 73 || itemHeight ==65){
                bgNames = "item_bg150";
                bgSelectedNames = "item_bg150";
            }
            if(itemHeight == 135){
                bgNames = "item_bg104";
                bgSelectedNames = "item_bg104";
                extraOffset = 15;
            }
            if(itemHeight == 80){
                bgNames = "livenessitembg";
                bgSelectedNames = "livenessitembg";
            }
            if(itemHeight == 91){
                bgNames = "shop_itembg_nor";
                bgSelectedNames = "shop_itembg_sel";
                drawBackground = false;
            }
            if(itemHeight ==150){
                bgNames = "friend_tab_bg";
                bgSelectedNames = "friend_tab_bg";
            }
            if(itemHeight == 115){
                bgNames = "friend_tab_bgs";
                bgSelectedNames = "friend_tab_bgs";
            }
            
            // Both images are wrapped in nine-patches. A new nine-patch is built on every
            // `update`, and the alternate pair is rebuilt only when an alternate name was chosen.
            GameImage image = GameImage.load(LoongActivity.instance, bgNames);
            GameImage sel = GameImage.load(LoongActivity.instance, bgSelectedNames);
            normalBg = new NinePatch(image.getBitmap(), -1, -1);
            selectedBg = new NinePatch(sel.getBitmap(), -1, -1);

            // The alternate names stay empty unless mode 1 chose them, so the alternate
            // backgrounds are loaded only for the camp rank list.
            if (!altBgNames.equals(""))
            {
                GameImage image2 = GameImage.load(LoongActivity.instance, altBgNames);
                GameImage sel2 = GameImage.load(LoongActivity.instance, altSelectedNames);
                altNormalBg = new NinePatch(image2.getBitmap(), -1, -1);
                altSelectedBg = new NinePatch(sel2.getBitmap(), -1, -1);
            }

            // With backgrounds on, each nine-patch gets 10-pixel borders and is sized to the panel
            // width by `itemHeight - bgInset`. Example: height 73 with inset 8 gives 65-pixel
            // backgrounds, which leaves an 8-pixel gap between rows.
            if (drawBackground)
            {
                int padding = 10;
                normalBg.setInsets(padding, padding, padding, padding);
                selectedBg.setInsets(padding, padding, padding, padding);
                normalBg.setSize(getWidth(), itemHeight - bgInset);
                selectedBg.setSize(getWidth(), itemHeight - bgInset);

                if (altNormalBg != null)
                {
                    altNormalBg.setInsets(padding, padding, padding, padding);
                    altSelectedBg.setInsets(padding, padding, padding, padding);
                    altNormalBg.setSize(getWidth(), itemHeight - bgInset);
                    altSelectedBg.setSize(getWidth(), itemHeight - bgInset);
                }
            }
        }
    }

    int         pageIndex;
    TipFrame    overlay;

    /**
     * Scrolls so row `value` is at the top, by setting the offset to `value * -itemHeight`.
     * Example: value 3 with 60-pixel rows gives -180. An empty list or a negative value gives
     * offset 0; the value is not limited by the row count.
     */
    public final void setAlpha2(int value)
    {
        if (items.size() <= 0)
        {
            value = items.size() - 1;
        }

        if (value < 0)
        {
            value = 0;
        }

        scrollOffset = value * -itemHeight;
    }

    /**
     * Sets two inherited fields to fixed values. `scrollX` is later passed to several `Label.draw`
     * calls in the same argument position where other calls pass a text color.
     */
    @Override
    public final void drawDefault(Graphics g)
    {
        rotation = 0x573016;
        scrollX = 0xffffff;
    }

    static String clickTag = "click2";

    @Override
    public final void draw(Graphics g)
    {
        // The cursor starts at the panel top moved by the scroll and by the name-based shift. With
        // a negative scroll the first rows start above the panel and are cut off by the clip.
        listY = getY() + scrollOffset + extraOffset;

        // When the global charge list has changed, the rows are rebuilt from it and the flag is
        // cleared, so the rebuild happens once per change. This replaces whatever rows `update`
        // took from the source.
        if (GameData.chargesChanged)
        {
            GameData.chargesChanged = false;
            items.clear();

            for (ActivityInfo info : (List<ActivityInfo>) GameData.charges)
            {
                ListItem item = new ListItem();
                item.setChargeInfo(info);
                items.add(item);
            }
        }

        ListItem item;

        for (int i = 0; i < items.size(); i++)
        {
            item = (ListItem) items.get(i);

            // The clip is reset for every row so drawing outside the panel is hidden. Rows
            // scrolled past either edge are still drawn but clipped.
            g.setClip(getX(), getY(), getWidth(), getHeight());

            int x = getX();
            int y = listY;

            GameImage background = null;

            // Selected rows use the selected background and the rest use the normal one. In mode 1
            // only rows carrying a `CampEntry` get a background, using the alternate pair for camp
            // 1, and other rows pass null to `drawImage`.
            if (selectedIndex - 1 == i)
            {
                if (mode == 1)
                {
                    if (item.getPayload() != null && item.getPayload() instanceof CampEntry)
                    {
                        background = ((CampEntry) item.getPayload()).getCamp() == 1 ? altSelectedBg.getImage() : selectedBg.getImage();
                    }
                }
                else
                {
                    background = selectedBg.getImage();
                }
            }
            else
            {
                if (mode == 1)
                {
                    if (item.getPayload() != null && item.getPayload() instanceof CampEntry)
                    {
                        background = ((CampEntry) item.getPayload()).getCamp() == 1 ? altNormalBg.getImage() : normalBg.getImage();
                    }
                }
                else
                {
                    background = normalBg.getImage();
                }
            }

            int inset = 2;
            int leftPadding = 10;
            
            // The background is drawn 2 pixels in from the left edge at the row's top.
            g.drawImage(background, x + inset, y);
            // Generic text starts 10 pixels right of the text/icon column and may use the rest of
            // the panel width.
            int xPosition = textWidth + x + leftPadding;

            int width = getWidth() - textWidth - leftPadding;

            g.setFont(fontNormal);

            int rowHeight = fontNormal.getHeight();

            if (item.getSubtitle() != null)
            {
                rowHeight += fontDisabled.getHeight() + 2;
            }

            if (item.getSubtitle2() != null)
            {
                rowHeight += fontDisabled.getHeight() + 2;
            }

            // Since `-` binds tighter than `>>`, this is `(itemHeight - rowHeight) / 2`, which
            // centers the text block. Example: 60-pixel row, 20-pixel title and one 16-pixel
            // subtitle give rowHeight 38 and an offset of 11.
            int yPosition = y + (itemHeight - rowHeight >> 1);

            // Each branch below draws one row type selected by the height; inside each, a row
            // whose payload is not the expected type draws only its background.
            if (itemHeight == 111)
            {
                if (item.getPayload() != null && item.getPayload() instanceof AbstractUnit)
                {
                    getX();
                    Actor actor = (Actor) item.getPayload();
                    g.drawImage(actor.getImage(), x - 5, y + 94, 36);

                    String descriptionW = null;
                    int descY2 = yPosition - 10;

                    Label label = new Label(actor.name, width, fontNormal.getHeight() + 6);
                    label.draw(g, xPosition + 90, descY2, scrollX, 0);

                    g.setFont(fontFocus);
                    String descriptionP = AudioManager.getString(R.string.ListPanel_level, new String[0]);
                    String descriptionA = AudioManager.getString(R.string.ListPanel_played, new String[0]);
                    String descriptionN = AudioManager.getString(R.string.ListPanel_noPlayed, new String[0]);
                    descriptionW = actor.level + descriptionP;
                    descriptionW += (GameState.LocalPlayer.hasPlayed(actor.id) ? descriptionA : descriptionN);

                    Label l2 = new Label(descriptionW, width, fontFocus.getHeight() + 6);
                    int dx = label.getTextWidth();
                    l2.draw(g, xPosition + 90 + dx - 260, yPosition - 10, 0);

                    // Units whose level is at or above the player's show a warning line in red;
                    // the others show current and maximum experience.
                    if (actor.level >= GameState.LocalPlayer.level)
                    {
                        g.setColor(0xff0000);
                        descriptionW = AudioManager.getString(R.string.ListPanel_notPlant, new String[0]);
                        Label l3 = new Label(descriptionW, width, fontFocus.getHeight() + 6);
                        l3.draw(g, xPosition + 90, yPosition + 30, scrollX);
                    }
                    else
                    {
                        String descriptionE = AudioManager.getString(R.string.ListPanel_exp, new String[0]);
                        descriptionW = descriptionE + actor.exp + "/" + actor.maxExp;
                        Label l3 = new Label(descriptionW, width, fontFocus.getHeight() + 6);
                        l3.draw(g, xPosition + 90, yPosition + 30, scrollX);
                    }

                    // Moves the text cursor down by one normal and one disabled line height after
                    // this layout; nothing later in the branch reads it.
                    yPosition += dx = fontNormal.getHeight();
                    g.setFont(fontDisabled);
                    dx = fontDisabled.getHeight();
                    yPosition += dx;
                }
            }
            else if (itemHeight == 100)
            {
                // Height 100 holds recruit rows and unit rows. A recruit row shows a portrait, a
                // name colored by quality, three stats and a recruit button.
                if (item.getPayload() != null && item.getPayload() instanceof RecruitInfo)
                {
                    RecruitInfo heroData = (RecruitInfo) item.getPayload();
                    
                    g.drawImage(heroData.getImage(), x + 40, y + 78, 33);

                    Label label = new Label(heroData.getName(), 200, fontNormal.getHeight() + 6);
                    label.draw(g, 120, yPosition - 20, TextRenderer.qualityColor(heroData.getQuality()), 0);

                    g.setFont(fontDisabled);
                    String[] attrName =
                    { AudioManager.getString(R.string.RecruitFunction_xueliang, new String[0]), 
                            AudioManager.getString(R.string.RecruitFunction_wuli, new String[0]), 
                            AudioManager.getString(R.string.RecruitFunction_fashu, new String[0]) };
                    
                    int[] attrData =
                    { heroData.getHp(), heroData.getStrength(), heroData.getMagic() };
                    // The three stat labels and values are laid out in 80-pixel columns from x
                    // 120, each value 40 pixels right of its label.
                    for (int j = 0; j < attrName.length; j++)
                    {
                        TextRenderer.drawString(g, attrName[j], j * 80 + 120, yPosition + 15, 0xb6f6ff, 0);
                        TextRenderer.drawString(g, String.valueOf(attrData[j]), j * 80 + 160, yPosition + 15, 0xb6f6ff, 0);
                    }
                    
                    // An unavailable hero shows the disabled button image on any row. Otherwise
                    // only the selected row shows a button, with an "s" variant when that row is
                    // also focused. No button is drawn when the hero's state is 8.
                    String tempPic = null;
                    if(!heroData.isAvailable())
                        tempPic = "btn_zhaomud";
                    else if(selectedIndex - 1 == i){
                        tempPic = "btn_zhaomu";
                        
                        if(this.isFocused && this.focusIndex -1 ==i)
                            tempPic += "s";
                    }
                    if(heroData.getState()!=8)
                    {
                        if(tempPic != null)
                            g.drawImage(GameImage.obtain(LoongActivity.instance, tempPic), 340 ,listY +40, 6);
                    }
                }
                else if (item.getPayload() != null && item.getPayload() instanceof AbstractUnit)
                {
                    // The same unit layout as height 111, with the portrait and text lines moved
                    // to fit the shorter row.
                    getX();
                    Actor actor = (Actor) item.getPayload();
                    
                    g.drawImage(actor.getImage(), x - 14, y + 76, 36);

                    String descriptionW = null;
                    int descY2 = yPosition - 16;

                    Label label = new Label(actor.name, width, fontNormal.getHeight() + 6);
                    label.draw(g, xPosition + 90, descY2, scrollX, 0);

                    g.setFont(fontFocus);
                    String descriptionP = AudioManager.getString(R.string.ListPanel_level, new String[0]);
                    String descriptionA = AudioManager.getString(R.string.ListPanel_played, new String[0]);
                    String descriptionN = AudioManager.getString(R.string.ListPanel_noPlayed, new String[0]);
                    descriptionW = actor.level + descriptionP;
                    descriptionW += (GameState.LocalPlayer.hasPlayed(actor.id) ? descriptionA : descriptionN);

                    Label l2 = new Label(descriptionW, width, fontFocus.getHeight() + 6);
                    int dx = label.getTextWidth();
                    l2.draw(g, xPosition + 90 + dx - 260, yPosition - 16, scrollX, 0);

                    if (actor.level >= GameState.LocalPlayer.level)
                    {
                        g.setColor(0xff0000);
                        descriptionW = AudioManager.getString(R.string.ListPanel_notPlant, new String[0]);
                        Label l3 = new Label(descriptionW, width, fontFocus.getHeight() + 6);
                        l3.draw(g, xPosition + 90, yPosition + 20, scrollX);
                    }
                    else
                    {
                        String descriptionE = AudioManager.getString(R.string.ListPanel_exp, new String[0]);
                        descriptionW = descriptionE + actor.exp + "/" + actor.maxExp;
                        Label l3 = new Label(descriptionW, width, fontFocus.getHeight() + 6);
                        l3.draw(g, xPosition + 90, yPosition + 20, scrollX);
                    }

                    yPosition += dx = fontNormal.getHeight();
                    g.setFont(fontDisabled);
                    dx = fontDisabled.getHeight();

                    yPosition += dx;
                }
            }
            else if (itemHeight == 83)
            {
                // Task rows show an icon, the name, all step descriptions joined into one string,
                // and an action button.
                if (item.getPayload() instanceof TaskHolder)
                {
                    final TaskHolder task = (TaskHolder) item.getPayload();
                     String disPic = task.getIconName();
                     g.drawImage(GameImage.obtain(LoongActivity.instance, disPic), x + 10, listY + 40, 6);
                     Label label = new Label(task.name, width, fontFocus.getHeight() + 6);
                     label.draw(g, x + 100, listY + 15);

                     g.setFont(fontDisabled);

                     String description = "";

                     // Step descriptions are concatenated with no separator and drawn as one
                     // string at x 330.
                     for (int i2 = 0; i2 < task.steps.size(); i2++)
                     {
                         TaskStep step = (TaskStep) task.steps.elementAt(i2);
                         description += step.getDescription();
                     }

                     if (description.length() > 0)
                     {
                         TextRenderer.drawString(g, description, 330, listY + 70, 0xb6f6ff, 0, 10);
                     }

                     g.setFont(fontFocus);
                     // Task 375 gets no ring and no button.
                     if(task.id != 375){
                         String picName="task_btn_go";
                         // A task in state 3 shows two copies of the ring image turning in
                         // opposite directions and switches the button to the "get" image,
                         // matching `onTaskClicked`, which commits tasks in that state.
                         if(task.state==3)
                         {
                             // Spinning ring: one copy rotated forward, a second rotated back.
                             GameImage src = GameImage.obtain(LoongActivity.instance, "ring_ball");
                             int width2 = src.getWidth();
                             int height = src.getHeight();
                             Matrix matrix = new Matrix();
                             matrix.postRotate(rotation2, width2 / 2, height / 2);
                             matrix.postScale(0.85f, 0.85f);
                             Bitmap bitmap = src.getBitmap();
                             // `Bitmap.createBitmap` rejects a region larger than its source
                             // bitmap, so the reported image size is clamped to the bitmap's real
                             // size.
                             if (width2 > bitmap.getWidth())
                             {
                                 width2 = bitmap.getWidth();
                             }
                             if (height > bitmap.getHeight())
                             {
                                 height = bitmap.getHeight();
                             }
                             g.drawImage(GameImage.fromBitmap(Bitmap.createBitmap(bitmap, 0, 0, width2, height, matrix, true)), x + 40, listY + 40, 3);

                             // The same matrix gets a further rotation of minus twice the angle,
                             // so the second copy turns the opposite way from the first.
                             matrix.postRotate(-rotation2 * 2, width2 / 2, height / 2);
                             GameImage rotated = GameImage.fromBitmap(Bitmap.createBitmap(bitmap, 0, 0, width2, height, matrix, true));
                             g.drawImage(rotated, x + 40, listY + 40, 3);
                             Images.release(rotated);
                             picName = "task_btn_get";
                         }

                         // The "s" variant is used for the selected or focused row, but only the
                         // selected row draws the button, so a focused but unselected row shows
                         // none.
                         if(selectedIndex-1==i)
                             picName+="s";
                         else if(isFocused&&focusIndex-1==i)
                             picName+="s";

                         if(selectedIndex-1==i)
                             g.drawImage(GameImage.obtain(LoongActivity.instance, picName), 340, listY + 40, 6);
                     }
                }
            }
            else if (itemHeight == 63)
            {
                // Rank rows show their 1-based position in a 30-point font, then a title, a
                // subtitle and a detail hint.
                g.setFont(new TextPaint(null,30));
                int color = 0xffffff;

                // The first three positions are red only in the plain rank list (mode 0); the camp
                // lists keep them white.
                if (i < 3 && mode == 0)
                {
                    color = 0xff0000;
                }
                TextRenderer.drawString(g, String.valueOf(i + 1),
                        x + 28, itemHeight / 2 + yPosition + 6, color, 0, 3);
                g.setFont(AudioManager.largeFont);
                if (item.getTitle() != null)
                {
                    TextRenderer.drawString(g, item.getTitle(), xPosition - 25, yPosition + 10, item.getTextColor(), 0);
                    if(item.getSubtitle()!=null)
                    {
                        final Label l3 = new Label(item.getSubtitle(), 200, fontFocus.getHeight() + 6);
                        l3.draw(g, xPosition + 95, yPosition + 10, item.getTextColor(), 0);
                    }
                	// The camp report list (mode 2) marks the first row in red with one character
                	// and every other row in white with another.
                	if (mode == 2)
                	{
                		 g.setFont(new TextPaint(null,27));
                		if(i == 0)
                			TextRenderer.drawString(g, "负",
                                xPosition + 205, itemHeight / 2 + yPosition + 6, 0xff0000, 0, 3);
                		else
                			TextRenderer.drawString(g, "胜",
                                    xPosition + 205, itemHeight / 2 + yPosition + 6, 0xffffff, 0, 3);
                	}
                	g.setFont(fontDisabled);
                	// The detail hint is 20 pixels further left in the camp modes, which leaves
                	// room for the win/lose mark.
                	if(mode != 0)
                    	TextRenderer.drawString(g, AudioManager.getString(R.string.show_detail, new String[0]), xPosition + 235, yPosition + 15, 0xb6f6ff, 0);
                    else
                    	TextRenderer.drawString(g, AudioManager.getString(R.string.show_detail, new String[0]), xPosition + 255, yPosition + 15, 0xb6f6ff, 0);
                    g.setFont(fontFocus);
                }
            }
            else if (itemHeight == 73 )
            {
                // Skill rows show the skill text and, when the skill links somewhere, a "go to"
                // button that `onSkillClicked` opens.
                if (item.getPayload() instanceof SkillState)
                {
                    final SkillState skillState = (SkillState) item.getPayload();

                    final Label label = new Label(skillState.text, 300, 30);
                    label.draw(g, x + 20, yPosition, 0xffffff, 0);

                    // Only a positive link type draws the button; it uses the pressed image while
                    // this row has focus.
                    if(skillState.getLinkType()>0)
                    {
                        GameImage gotoPic = Images.buttonNormal;
               			if(this.isFocused&&focusIndex == i+1)
               				gotoPic = Images.buttonPressed;
                        g.drawImage(gotoPic, 360, yPosition+7, 6);

                        final Label l2 = new Label(AudioManager.getString(R.string.goto_text, new String[0]), 380, 30);
                        l2.draw(g, 375, yPosition -2, 0xffffff, 0);
                    }
                }
            }
            else if(itemHeight == 135)
            {
                // Reward rows draw a shared background 15 pixels above the row top and reset the
                // text position to the row's left side with vertically centered text.
                g.drawImage(Images.prizeRowBackground, x + 2, y - 15);
                xPosition = x + 10;
                yPosition = y + (Images.prizeRowBackground.getHeight() - fontDisabled.getHeight()) / 2;

                if (item.getPayload() instanceof EmptyItem)
                {

                }
                else if (item.getPayload() instanceof TaskReward)
                {
                    TaskReward payload = (TaskReward) item.getPayload();
                    g.drawText(payload.getTitle(), xPosition, yPosition, 4, -1, -16777216, fontDisabled.size);

                    int offset = 10;

                    // Reward icons go left to right, each slot its background width plus 10 pixels
                    // wide, and the loop stops once the offset reaches the prize area width.
                    // Example: 60-pixel backgrounds and a 200-pixel area give offsets 10, 80, 150
                    // and then 220, which stops, so three icons are shown.
                    for (RewardIcon icon : payload.getRewards())
                    {
                        if (offset >= Images.prizeArea.getWidth())
                            break;

                        int iconX = x + 5 + offset + icon.getBackground().getWidth() / 2;
                        int iconY = icon.getBackground().getHeight() / 2 + y + 17;
                        g.drawImage(icon.getBackground(), iconX, iconY, 3);
                        g.drawImage(icon.getIcon(), iconX, iconY, 3);

                        // The count badge appears only for type 4 rewards with a count above 1.
                        if(icon.getType()==4 && icon.getCount()>1)
                            g.drawText("x"+icon.getCount(), Images.itemSlot.getWidth() / 2 + iconX, Images.itemSlot.getHeight() / 2 + iconY, 40, -1, -16777216, 14);

                        g.drawText(icon.getName(), iconX, y + 82, 17, icon.getNameColor(), icon.getOutlineColor(), fontDisabled.size);

                        offset += icon.getBackground().getWidth() + 10;
                    }
                    
                    // The status indexes the three-entry label array, so it must be 0, 1 or 2.
                    // Only status 1 draws a button (pressed while focused) and uses the highlight
                    // color for its label.
                    byte status = payload.getStatus();
                    GameImage pic = null;
                    if(status == 1){
                        pic = Images.buttonNormal;
                        if(this.isFocused&&focusIndex == i+1)
                            pic = Images.buttonPressed;
                        
                    }
                    String[] statusStr = {"未达成","领取","已领取"};
                    int statusColor = status == 1 ? -16711936 : -1;
                    
                    if (pic != null)
                    {	
                    	g.drawImage(pic, x + 320, y + 32);
                    }
                    // The status label is centered on the button area even when no button image is
                    // drawn.
                    g.drawText(statusStr[status], Images.buttonNormal.getWidth() / 2 + (x + 320), Images.buttonNormal.getHeight() / 2 + (y + 45), 3, statusColor, -16777216, fontFocus.size);
                }
                else if (item.getPayload() instanceof ArenaRank)
                {
                	// Arena rank rows show up to four reward slots: money, experience, honor and
                	// tokens. Each slot appears only when its amount is above 0, so the shown
                	// slots close up from the left.
                	ArenaRank payload = (ArenaRank) item.getPayload();
                    g.drawText(payload.getTitle(), xPosition, yPosition, 4, -1, -16777216, fontDisabled.size);

                    xPosition = x + 50;

                    // Vertical center of the reward slots, 17 pixels below the row top plus half a
                    // slot.
                    int dy = Images.itemSlot.getHeight()/2 + y + 17;
                    if(payload.getMoney()>0){
                        g.drawImage(Images.itemSlot, xPosition, dy, 3);
                        g.drawImage(Images.moneyIcon, xPosition, dy, 3);
                        g.drawText(AudioManager.formatNumber((long) payload.getMoney()), xPosition, y + 82, 17, -1, -16777216, fontDisabled.size);
                        xPosition += Images.itemSlot.getWidth() + 10;
                    }
                    if(payload.getExp()>0){

                        g.drawImage(Images.itemSlot, xPosition, dy, 3);
                        g.drawImage(Images.expIcon, xPosition, dy, 3);
                        g.drawText(AudioManager.formatNumber((long) payload.getExp()), xPosition, y + 82, 17, -1, -16777216, fontDisabled.size);

                        xPosition += Images.itemSlot.getWidth() + 10;
                    }
                    
                    if(payload.getHonor() > 0)
                    {
                        g.drawImage(Images.itemSlot, xPosition, dy, 3);
                        g.drawImage(Images.honorIcon, xPosition, dy, 3);
                        g.drawText(String.valueOf(payload.getHonor()), xPosition, y + 82, 17, -1, -16777216, fontDisabled.size);

                        xPosition += Images.itemSlot.getWidth() + 10;
                    }
                    
                    if(payload.getTokens() >0)
                    {
                        g.drawImage(Images.itemSlot, xPosition, dy, 3);
                        g.drawImage(ArenaFunction.getInstance().tokenIcon, xPosition, dy, 3);
                        g.drawText(String.valueOf(payload.getTokens()), xPosition, y + 82, 17, -1, -16777216, fontDisabled.size);

                        Images.itemSlot.getWidth();
                    }
                }
                else if(item.getPayload() instanceof ServerPrize){
                    // Server prize rows show one reward with a claim status and a time text. A
                    // remaining count of -1 replaces all of that with an end-of-event message.
                    ServerPrize prize = (ServerPrize)item.getPayload();
                    
                    if(prize.remaining == -1){
                        String prizeover = AudioManager.getString(R.string.everydayprize_end, new String[0]);
                        
                        g.drawText(prizeover, x + 200, y + 32+15, 33, -1, -16777216, fontFocus.size);
                    }else{
                        RewardIcon icon = prize.reward;
                        String prizeName = "在线奖励";
                        g.drawText(prizeName, xPosition, yPosition, 4, -1, -16777216, fontDisabled.size);
                        xPosition = x + 5+10;

                        g.drawImage(icon.getBackground(), xPosition + icon.getBackground().getWidth() / 2, y + 17 + icon.getBackground().getHeight() / 2, 3);
                        g.drawImage(icon.getIcon(), xPosition + icon.getBackground().getWidth() / 2, y + 17 + icon.getBackground().getHeight() / 2, 3);

                        if(icon.getType()==4 && icon.getCount()>1)
                            g.drawText("x"+icon.getCount(), xPosition + icon.getBackground().getWidth()/2 + Images.itemSlot.getWidth() / 2, y + 17 + icon.getBackground().getHeight() / 2+Images.itemSlot.getHeight()/2, 40, -1, -16777216, 14);

                        g.drawText(icon.getName(), xPosition + icon.getBackground().getWidth() / 2, y + 82, 17, icon.getNameColor(), icon.getOutlineColor(), fontDisabled.size);

                        xPosition += icon.getBackground().getWidth() + 10;
                        
                        byte status = prize.getStatus();
                        GameImage pic = null;
                        if(status == 1){
                            pic = Images.buttonNormal;
                            if(this.isFocused&&focusIndex == i+1)
                                pic = Images.buttonPressed;

                        }
                        String[] statusStr = {"未达成","领取","已领取"};
                        int statusColor = -1;
                        if(status == 1){
                            statusColor = -16711936;
                        }

                        if (pic != null)
                        {	
                                g.drawImage(pic, x + 320, y + 32);
                        }
                        g.drawText(statusStr[status], Images.buttonNormal.getWidth() / 2 + (x + 320), Images.buttonNormal.getHeight() / 2 + y + 45, 3, statusColor, -16777216, fontFocus.size);
                        
                        g.drawText(prize.getTimeText(), Images.buttonNormal.getWidth() / 2 + (x + 320), Images.buttonNormal.getHeight() / 2 + y + 45 + 30, 3, statusColor, -16777216, fontDisabled.size);
                    }

                }
                else if(item.getPayload() instanceof GroupEntry){
                    // Group rows lay out their rewards like the task reward rows, starting at
                    // offset 10.
                    GroupEntry groupEntry = (GroupEntry)item.getPayload();
                    g.drawText(groupEntry.getTitle(), xPosition, yPosition, 4, -1, -16777216, fontDisabled.size);

                    xPosition = 10;
                    for (RewardIcon icon : (List<RewardIcon>) groupEntry.getRewards())
                    {
                        if (xPosition >= Images.prizeArea.getWidth())
                            break;

                        g.drawImage(icon.getBackground(), x + 5+xPosition + icon.getBackground().getWidth() / 2, y + 17 + icon.getBackground().getHeight() / 2, 3);
                        g.drawImage(icon.getIcon(), x + 5+xPosition + icon.getBackground().getWidth() / 2, y + 17 + icon.getBackground().getHeight() / 2, 3);

                        if(icon.getType()==4 && icon.getCount()>1)
                            g.drawText("x"+icon.getCount(), x + 5+xPosition  + icon.getBackground().getWidth()/2 + Images.itemSlot.getWidth() / 2, y + 17 + icon.getBackground().getHeight() / 2+Images.itemSlot.getHeight()/2, 40, -1, -16777216, 14);

                        g.drawText(icon.getName(), x + 5 + xPosition + icon.getBackground().getWidth() / 2, y + 82, 17, icon.getNameColor(), icon.getOutlineColor(), fontDisabled.size);

                        xPosition += icon.getBackground().getWidth() + 10;
                    }
                    
                    // The claim button and the middle status label are always drawn here, whatever
                    // the entry's state.
                    GameImage pic = Images.buttonNormal;
                    if(this.isFocused&&focusIndex == i+1)
                        pic = Images.buttonPressed;
                    String[] statusStr = {"未达成","领取","已领取"};

                    if (pic != null)
                    {	
                            g.drawImage(pic, x + 320, y + 32);
                    }
                    g.drawText(statusStr[1], Images.buttonNormal.getWidth() / 2 + (x + 320), Images.buttonNormal.getHeight() / 2 + (y + 45), 3, -16711936, -16777216, fontFocus.size);

                }
            }
            else if(itemHeight == 65)
            {
                // Setting rows show a label on the left and a button on the right with the chosen
                // option written on it.
                if (item.getPayload() instanceof MenuItem)
                {
                    MenuItem mi = (MenuItem) item.getPayload();
                    g.drawText(mi.getLabel(), x + 10, fontFocus.size / 2 + (y + 32), 4, -1, -16777216, fontNormal.size);
                    
                    GameImage pic = Images.buttonNormal;
                    if(this.isFocused&&focusIndex == i+1)
                    	pic = Images.buttonPressed;

                    g.drawImage(pic, x + 320, y + 32-Images.buttonNormal.getHeight()/2);
                    
                    String yyStr = mi.getSelectedOption();
                    if(yyStr != null){
                    	// The option text is centered on the button. Example: a 100-pixel button
                    	// and 40-pixel text put the text at x + 320 + 50 - 20 = x + 350.
                    	int leng = fontFocus.stringWidth(yyStr);
                    	g.drawText(yyStr, x + 320+Images.buttonNormal.getWidth()/2-leng/2, y + 45, 4, -1, -16777216, fontFocus.size);
                    }
                }
            }
            else if(itemHeight == 80)
            {
                // Liveness rows show the task name, progress as "done/target", a progress bar, the
                // points and a status word. The target must be nonzero, because the bar divides by
                // it.
                if (item.getPayload() instanceof LivenessTask)
                {
                    LivenessTask livenessTask = (LivenessTask) item.getPayload();
                    g.drawText(livenessTask.getName(), x + 20, y + 35, 4, -1, -16777216, fontFocus.size);

                    g.drawText(livenessTask.getProgress() + "/" + livenessTask.getTarget(), x + 225, y + 60, 4, -1, -16777216, fontFocus.size);

                    if(livenessTask.getProgress() < livenessTask.getTarget()){
                        g.drawImage(icons[0], x + 20, y + 45);
                        // The bar image is drawn in full, then a rectangle in the mask paint
                        // covers it from the progress point to the right end. Example: a 200-pixel
                        // bar at progress 3 of 10 is covered from x + 20 + 60.
                        g.getCanvas().drawRect(x+20+icons[0].getWidth()*livenessTask.getProgress()/livenessTask.getTarget(), y + 45, x+20+icons[0].getWidth(), y + 45 + icons[0].getHeight(), Images.progressMaskPaint);
                        // Unfinished tasks show `icons[2]` behind the points in one color and a
                        // status of open or not yet open; finished tasks show `icons[1]` as the
                        // bar and a done label.
                        g.drawImage(icons[2], x + 260, y);
                        g.drawText("+"+livenessTask.getPoints(), x + 283, y + 53, 4, -256, -16777216, fontFocus.size);
                        if(livenessTask.isOpen()){
                            g.drawText("前往", x + 340, y + 50, 4, -256, -16777216, fontFocus.size);
                        }else{
                            g.drawText("未开启", x + 340, y + 50, 4, -65536, -16777216, fontFocus.size);
                        }
                    }else{
                        g.drawImage(icons[1], x + 20, y + 45);
                        g.drawText("+"+livenessTask.getPoints(), x + 283, y + 53, 4, -1, -16777216, fontFocus.size);
                        g.drawText("已完成", x + 340, y + 50, 4, -1, -16777216, fontFocus.size);
                    }
                }
            }
            else if(itemHeight == 84)
            {
                if (item.getPayload() instanceof ActivityInfo)
                {
                    // Charge rows show a product image, the price, the name and a small two-line
                    // description.
                    ActivityInfo chargeInfo = (ActivityInfo) item.getPayload();
                    GameImage pic,pic2=null;
                    // Type 1 uses an image named after its type. Every other type uses the crystal
                    // image, and type 0 adds a second type image over it.
                    if(chargeInfo.getType()==1){
                        pic = GameImage.obtain(LoongActivity.instance, "chritem_"+ (int) chargeInfo.getType());
                    }else{
                        pic = GameImage.obtain(LoongActivity.instance, "newicon_crystal");
                        if(chargeInfo.getType()==0)
                            pic2 = GameImage.obtain(LoongActivity.instance, "img_type_"+ (int) chargeInfo.getType());
                    }

                    g.drawImage(pic, x + 10, y + 8);
                    if(pic2!=null)
                    {
                        g.drawImage(pic2, x + 41, y + 46);
                    }
                    // The price is the scale cast to int, so any fractional part is dropped before
                    // the currency suffix is added.
                    String chargeMoney = (int)chargeInfo.getScale() + "元";
                    g.drawText(chargeMoney, x + 410, y+(Images.prizeRowBackground.getHeight()-fontDisabled.getHeight())/2+45, 8, -1, 0xffa500, 25);

                    Label nameLabel = new Label(chargeInfo.getName(), width-100, fontNormal.getHeight()*2+4);
                    nameLabel.draw(g, x + 96, y+(Images.prizeRowBackground.getHeight()-fontDisabled.getHeight())/2 + 10, -1, 0);

                    TextPaint paint = new TextPaint(null,14);
                    paint.setLeading(15);
                    Label descLabel = new Label(chargeInfo.getDescription(), width-100, fontNormal.getHeight()*2+4,paint);
                    descLabel.draw(g, x + 96, y+(Images.prizeRowBackground.getHeight()-fontDisabled.getHeight())/2 + 36, -1, 0);

                }
            }
            else if(itemHeight == 91)
            {
                // Shop rows show the item image, the name, the price with its currency icon, and
                // an optional discount price.
                if (item.getPayload() instanceof Buff)
                {
                    Buff buff = (Buff) item.getPayload();
                    
                    GameImage buffImage = buff.getImage();
                    if(buffImage!=null)
                    	g.drawImage(buffImage, x+9, y+7);
                    g.drawText(buff.getName(), x+85, y+itemHeight/2-5, 4, -1, 0, fontNormal.size);
                    
                   g.drawText("售价", x+85, y+itemHeight-22, 4, -1, 0,AudioManager.smallFont.size);
                   g.drawText(String.valueOf(buff.getPrice()), x+120, y+itemHeight-22, 4, -256, 0,AudioManager.smallFont.size);
                   if(buff.getCurrencyIcon()!=null){
                	   g.drawImage(buff.getCurrencyIcon(), x+164, y+45);
                   }

                   
                   // A discount price and a second currency icon are drawn only when the item is
                   // not at its regular price.
                   if(!buff.isRegularPrice()){
                   g.drawText("特惠价", x+199, y+itemHeight-22, 4, -1, 0,AudioManager.smallFont.size);
                   g.drawText(String.valueOf(buff.getDiscountPrice()), x+249, y+itemHeight-22, 4, -256, 0,AudioManager.smallFont.size);
                   if(buff.getCurrencyIcon()!=null){
                	   g.drawImage(buff.getCurrencyIcon(), x+289, y+45);
                   }} 
                   
                   // Buyable items show a buy button ("p" variant while focused). They also show
                   // the remaining count when the limit is 0 or more, and the expiry text when the
                   // item expires.
                   if(buff.isBuyable()){
                	   String buyIcon = "shop_buy";
                	   if(this.isFocused&&focusIndex == i+1)
                		   buyIcon+="p";
                	   g.drawImage(GameImage.obtain(LoongActivity.instance, buyIcon), x+330 , y+26);
                	   if(buff.getLimit()>=0)
                		   g.drawText("还可购买:"+buff.getRemaining(), x+330, y+28, 4, -1, 0,fontDisabled.size);
                	   if(buff.hasExpiry())
                		   g.drawText("过期时间:"+buff.getExpiryText(), x+325, y+40, 8, -65536, 0,fontDisabled.size);
                   }else{
                	   // An item that can't be bought shows sold out when none remain, or else
                	   // expired when its time left is negative; otherwise nothing is drawn.
                	   String desc = "";
                	   if(buff.getRemaining() <= 0)
                		   desc = "已售完";
                	   else if(buff.getTimeLeft() < 0)
                		   desc = "已过期";
                	   if(desc.length()>0)
                		   g.drawText(desc, x+335, y+itemHeight/2+10, 4, 8421504, 0,AudioManager.mediumFont.size);
                   }
                   
                }
            }
            else if(itemHeight == 150 || itemHeight == 115){
            	if (item.getPayload() instanceof FriendEntry)
                {
            		// Friend rows (heights 150 and 115) show a portrait in a frame, the level,
            		// name, power and time since last login, plus action buttons chosen by the
            		// relation value.
            		FriendEntry friend = (FriendEntry)item.getPayload();
            		int friendX = x;
            		int friendY = y;
            		g.drawImage(Images.headFrame, friendX+57, friendY+57, 3);
            		// The portrait image name joins the friend's job and gender; when no image is
            		// found, only the empty frame shows.
            		GameImage headimg = Images.get("comphead_"+friend.job+friend.gender);
            		if(headimg!=null)
            			g.drawImage(headimg, friendX+57, friendY+57, 3);
            		
            		g.setColor(255);
            		TextPaint p = g.getFont();
            		g.setFont(AudioManager.largeFont);
            		g.drawString(friend.level+"级", friendX+57+30, friendY+57+32, 40);
            		g.setColor(255);
            		g.setFont(p);
            		
            		
            		g.drawImage(Images.infoBackground, friendX+105, friendY+55);
            		g.setColor(0xffff00);
            		g.drawString(friend.name, friendX+105+11, friendY+25+15, 4);
            		
            		g.setColor(0xffffff);
            		if(friend.power > 0)
            		g.drawString("战斗力: "+friend.power, friendX+105+11, friendY+25+37, 4);
            		// Elapsed time is the current time in milliseconds minus the last login time;
            		// a time of 0 or less hides the line.
            		if(friend.lastLoginTime > 0L)
            		g.drawString("最近登录"+AudioManager.formatTime(new Date().getTime() - friend.lastLoginTime), friendX+105+11, friendY+25+70, 4);
            		
            		// Relation 0 draws four buttons across the bottom of the row about 110 pixels
            		// apart. Relation 1 draws two stacked on the right, relation 2 draws one, and
            		// any other value draws none.
            		if(friend.relation == 0){
            			g.drawImage(Images.actionButton, friendX+5, friendY+108, 20);
            			g.drawString("赠送体力", friendX+51, friendY+139, 3);
            			g.drawImage(Images.actionButton, friendX+112, friendY+108, 20);
            			g.drawString("好友切磋", friendX+158, friendY+139, 3);
            			g.drawImage(Images.actionButton, friendX+222, friendY+108, 20);
            			g.drawString("好友私聊", friendX+268, friendY+139, 3);
            			g.drawImage(Images.actionButton, friendX+332, friendY+108, 20);
            			g.drawString("删除好友", friendX+378, friendY+139, 3);
            		}
            		else if(friend.relation ==1 ){
            			g.drawImage(Images.actionButton, friendX+325, friendY+16, 20);
            			g.drawString("接受", friendX+371, friendY+47, 3);
            			g.drawImage(Images.actionButton, friendX+325, friendY+68, 20);
            			g.drawString("拒绝", friendX+371, friendY+99, 3);
            		}
            		else if(friend.relation == 2){
            			g.drawImage(Images.actionButton, friendX+325, friendY+68, 20);
            			g.drawString("添加好友", friendX+371, friendY+99, 3);
            		}

                }
            }
            else
            {
                // Rows with no special height use the generic layout: a title with subtitles, or
                // up to three text columns with digit images, then an optional icon and a second
                // digit row.
                if (item.getTitle() != null)
                {
                	String titlestr = item.getTitle();
                	// A five-character prefix picks the title style and is removed before drawing.
                	// "[BIG]" gets a label two lines tall, drawn 15 pixels higher.
                	if(titlestr.startsWith("[BIG]")){
                		titlestr = titlestr.substring(5);
                	
                		final Label l1 = new Label(titlestr, width, fontNormal.getHeight()*2+4);

                		l1.draw(g, xPosition, yPosition-15, 0xfafa64, 0);
                		yPosition += fontNormal.getHeight()+2;
                		g.setFont(fontFocus);
                		if (item.getSubtitle() != null)
                		{
                			final Label l2 = new Label(item.getSubtitle(), width, fontFocus.getHeight() + 6);

                			l2.draw(g, xPosition, yPosition, scrollX);
                			yPosition += fontFocus.getHeight() + 2;
                		}

                		if (item.getSubtitle2() != null)
                		{
                			final Label l3 = new Label(item.getSubtitle2(), width, fontFocus.getHeight() + 6);
                			l3.draw(g, xPosition, yPosition, fontFocus.getHeight() + 6);
                		}                        	
                	}
                	else if(titlestr.startsWith("[NOR]")){
                		// "[NOR]" draws a single-line title in the same highlight color as
                		// "[BIG]", at the centered position.
                		titlestr = titlestr.substring(5);
                		final Label l1 = new Label(titlestr, width, fontNormal.getHeight() + 6);

                		l1.draw(g, xPosition, yPosition, 0xfafa64, 0);
                		yPosition += fontNormal.getHeight()+2;
                		g.setFont(fontFocus);
                		if (item.getSubtitle() != null)
                		{
                			final Label l2 = new Label(item.getSubtitle(), width, fontFocus.getHeight() + 6);

                			l2.draw(g, xPosition, yPosition, scrollX);
                			yPosition += fontFocus.getHeight() + 2;
                		}

                		if (item.getSubtitle2() != null)
                		{
                			final Label l3 = new Label(item.getSubtitle2(), width, fontFocus.getHeight() + 6);
                			l3.draw(g, xPosition, yPosition, fontFocus.getHeight() + 6);
                		}                        	
                		
                	}
                	else{
                		// Titles without a prefix use the row's own text color for the title and
                		// both subtitles.
                		g.setFont(fontNormal);
                		final Label l1 = new Label(item.getTitle(), width, fontNormal.getHeight() + 6);

                		l1.draw(g, xPosition, yPosition, item.getTextColor(), 0);
                		yPosition += fontNormal.getHeight() + 2;
                		g.setFont(fontDisabled);
                		if (item.getSubtitle() != null)
                		{
                			final Label l2 = new Label(item.getSubtitle(), width, fontDisabled.getHeight() + 6);

                			l2.draw(g, xPosition, yPosition, item.getTextColor(), 0);
                			yPosition += fontFocus.getHeight() + 2;
                		}

                		if (item.getSubtitle2() != null)
                		{
                			final Label l3 = new Label(item.getSubtitle2(), width, fontDisabled.getHeight() + 6);
                			l3.draw(g, xPosition, yPosition, item.getTextColor(), 0);
                		}
                	}
                }
                else
                {
                    // Up to three text columns, each 150 pixels right of the one before. A missing
                    // column does not advance the position, so later columns shift left.
                    if (item.getText1() != null)
                    {
                        final Label l = new Label(item.getText1(), width, fontNormal.getHeight() + 6);
                        l.draw(g, xPosition, yPosition - 5, scrollX, 0);
                        xPosition += 150;
                    }

                    if (item.getText2() != null)
                    {
                        final Label l = new Label(item.getText2(), width, fontNormal.getHeight() + 6);
                        l.draw(g, xPosition, yPosition - 5, scrollX, 0);
                        xPosition += 150;
                    }

                    if (item.getText3() != null)
                    {
                        final Label l = new Label(item.getText3(), width, fontNormal.getHeight() + 6);
                        l.draw(g, xPosition, yPosition - 5, scrollX, 0);
                    }
                    
                    // Reset the clip before drawing the digits.
                    g.setClip(getX(), getY(), getWidth(), getHeight());

                    // Digit text is drawn one character at a time from the frames of the digit
                    // font.
                    if (item.getDigitFont() != null && item.getDigitText() != null)
                    {
                        char[] nums = item.getDigitText().toCharArray();
                        int offset = 0;

                        for (int i2 = 0; i2 < nums.length; i2++)
                        {
                            // Subtracting 48, the code of '0', turns the digits '0' to '9' into
                            // frames 0 to 9. Example: "305" draws frames 3, 0 and 5, each moved
                            // right by the width of the frame before it.
                            item.getDigitFont().drawFrame(g, nums[i2] - 48, x + 20 + offset, y + 13);

                            offset += item.getDigitFont().getFrameWidth(nums[i2] - 48);
                        }
                    }
                }

                // With the bold flag the icon is centered in the text column over the icon
                // background. Otherwise it is right-aligned 20 pixels in from the panel edge, 13
                // pixels below the row top.
                if (item.getIcon() != null)
                {
                    if (hasFlag(FLAG_BOLD))
                    {
                        g.drawImage(Images.iconBackground, x + 5 + textWidth / 2, itemHeight / 2
                                + y, 3);
                        item.getIcon().drawFrame(
                                g,
                                0,
                                x + 5
                                        + (textWidth - item.getIcon().getFrameWidth(0)) / 2,
                                (itemHeight - item.getIcon().getFrameHeight(0)) / 2 + y);
                    }
                    else
                    {
                        item.getIcon().drawFrame(g, 0,
                        		x + getWidth() - item.getIcon().getFrameWidth(0) - 20,
                                y + 13);
                    }
                }

                // Reset the clip before drawing the second digit row.
                g.setClip(getX(), getY(), getWidth(), getHeight());

                // The second digit row uses the same start position as the first, 20 pixels in and
                // 13 down.
                if (item.getDigitFont2() != null && item.getDigitText2() != null)
                {
                    char[] nums = item.getDigitText2().toCharArray();
                    int offset = 0;

                    for (int i2 = 0; i2 < nums.length; i2++)
                    {
                        item.getDigitFont2().drawFrame(g, nums[i2] - 48, x + 20 + offset, y + 13);

                        offset += item.getDigitFont2().getFrameWidth(nums[i2] - 48);
                    }
                }
            }

            // The cursor moves down for every row except the last, so after the loop it holds the
            // last row's top.
            if (i != items.size() - 1)
            {
                listY += itemHeight;
            }
        }

        // Advancing the ring angle once per frame rather than per row keeps every finished task's
        // ring in step.
        rotation2 += 10;
        if (rotation2 >= 360)
            rotation2 = 0;
        g.setFont(fontFocus);
        // An overlay is drawn on top of the rows until it reports finished; a null overlay is
        // skipped.
        if (!(overlay == null || overlay.isFinished()))
            overlay.draw(g);
    }

    /**
     * Passes the script store to a script-backed source. Any other source ignores the call.
     */
    @Override
    public final void setScriptContext(FileStore context)
    {
        if (dataSource != null && dataSource instanceof ScriptListProvider)
        {
            ((ScriptListProvider) dataSource).script = context;
        }
    }

    /**
     * After the base class reads its data, the loaded text becomes the script source's list
     * source. The cast requires a `ScriptListProvider` and throws for any other source.
     */
    @Override
    public final void readData(DataInputStream stream)
    {
        super.readData(stream);
        ((ScriptListProvider) dataSource).listSource = text;
    }

    /**
     * Supplies the images height-80 rows read at indices 0, 1 and 2.
     */
    public final void setIcons(GameImage[] icons)
    {
        this.icons = icons;
    }

    /**
     * 1-based selected row. `update` resets it to 1 when it passes the row count, and
     * `clearSelection` sets it to 0, which matches no row.
     */
    int         selectedIndex  = 1;

    /**
     * Pixels taken off each background's height so rows show a gap between them; set only by
     * certain panel names.
     */
    private int bgInset        = 0;

    @Override
    public final void drawOverlay(Graphics g)
    {
    }

    /**
     * 0 leaves no row selected, because `draw` compares `selectedIndex - 1` with indices that
     * start at 0.
     */
    public final void clearSelection()
    {
        selectedIndex = 0;
    }

    /**
     * Same as `clearSelection`: no row stays selected.
     */
    public final void resetSelection()
    {
        clearSelection();
    }

    /** Builds the rows from the data source. */
    public final void pack()
    {
        update();
    }

    /**
     * Turns a numeric action into a click area over that row, named after the panel plus the index
     * minus one. An empty or non-numeric action, or "-1", returns null.
     */
    @Override
    public final Widget handleAction(String action)
    {
        ClickArea area = null;

        if (!action.equals(""))
        {
            int index = -1;

            try
            {
                // A failed parse keeps -1, so text actions and the literal "-1" are treated the
                // same.
                index = Integer.parseInt(action);
            }
            catch (NumberFormatException e)
            {
            }

            if (index != -1)
            {
                // Row top is the panel top plus the scroll plus 4, plus `index` rows. Example:
                // panel at y 100, scroll -60, 60-pixel rows and index 2 give 44 + 120 = 164.
                int top = getY() + scrollOffset + 4;
                int rowY = this.itemHeight * index + top;
                int left = getX();
                int rowWidth = getWidth();
                int rowHeight = this.itemHeight;
                // The index is decremented only after the area's y is computed. Action "2" on a
                // panel named "list" yields the name "list1" with the rectangle from the line
                // above.
                area = new ClickArea(getName() + (--index), new Rect2(left, rowY, rowWidth, rowHeight));
            }
        }

        return area;
    }
}
