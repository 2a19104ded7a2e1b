/*
 * Builds a dialog that upgrades one Buff, held in hero, by feeding it the player's other unlocked
 * buffs, previews the result and sends the request. The constructor lays out widgets top to bottom
 * with a moving cursorX/cursorY. Three tab buttons then pick the feed group: quality 2, quality 3,
 * or all. selectTab sums the feed experience of the chosen group, simulates level-ups into
 * extraLevels and the fateBar preview, and redraws the labels. requestUpgrade sends the ids of the
 * same buffs. refresh looks hero up again by id and clears the selection. The three handler
 * classes call back into the package-level fields and static methods.
 */
package com.mibetra.brave.ui.panel;

import bgn.gogohero.dk.R;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.MessageBox;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.handler.player.LocalPlayer;
import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.item.Buff;
import com.galvoria.brave.net.Packet;
import engine.core.graphics.GameImage;
import engine.core.graphics.NinePatch;

import java.io.IOException;
import java.util.ArrayList;

public final class HuntUpgradePanel extends Panel
{

    private static final int CONTENT_WIDTH = 432;
    private static final int CONTENT_HEIGHT = 670;
    private static final int FATE_TYPE_1 = 2;
    private static final int FATE_TYPE_2 = 3;
    private static final int FATE_TYPE_ALL = -1;
    private static final int TAB_COUNT = 3;
    private static final String TAB_KEYS[] = {
        "hunt_tab_g", "hunt_tab_b", "hunt_tab_all"
    };
    /**
     * Quality matched by each tab, parallel to TAB_KEYS: tab 0 feeds quality 2, tab 1 feeds
     * quality 3, and -1 on tab 2 means every quality.
     */
    final int fateTypes[] = {
        2, 3, -1
    };
    private final String tabTexts[];
    private int cursorX;
    private int cursorY;
    /**
     * Stays -1 while no tab is chosen; requestUpgrade refuses to send in that state.
     */
    int selectedTab;
    /**
     * Levels the chosen feed would add on top of hero.level. It is 0 without a selection and is
     * trimmed so that level plus extraLevels never passes maxLevel.
     */
    int extraLevels;
    private Button tabButtons[];
    private Button2 lockedLabels[];
    /**
     * A sourceType of 0 or less makes refresh search LocalPlayer.buffs. Otherwise refresh searches
     * the actor with id sourceId, falling back to equippedBuffs. Both values are also written into
     * the upgrade packet.
     */
    int sourceType;
    int sourceId;
    Buff hero;
    private Button titleBar;
    ImageView heroIcon;
    private Button2 levelLabel;
    /**
     * Indexed like hero.attrIds; an entry stays null when its id is negative or has no attribute
     * name.
     */
    private Button2 attrCurLabels[];
    private Button2 attrNextLabels[];
    /**
     * fateBar shows the post-feed preview and progressBar the current experience; both occupy the
     * same rectangle.
     */
    Tabs fateBar;
    Tabs progressBar;
    private Button2 progressText;
    Button upgradeButton;
    private FightPowerFrames powerupEffect;

    public HuntUpgradePanel(Buff buff, int i, int j)
    {
        tabTexts = LoongActivity.instance.getResources().getStringArray(R.array.hunt_fate_select_text);
        cursorX = 0;
        cursorY = 0;
        selectedTab = -1;
        extraLevels = 0;
        tabButtons = new Button[TAB_COUNT];
        lockedLabels = new Button2[TAB_COUNT];
        sourceType = -1;
        sourceId = -1;
        hero = buff;
        sourceType = i;
        sourceId = j;
        titleBar = new Button("", "");
        titleBar.addFlag(Widget.FLAG_BORDER);
        titleBar.setSkin("title_bar");
        int k = titleBar.getSkin().getWidth();
        int l = titleBar.getSkin().getHeight();
        // Centres the bar in a 480-wide area, and centres bar plus the 670-high content in 800
        // vertically; a 60-high bar gives y = (800 - 60 - 670) / 2 = 35.
        cursorX = (480 - k) / 2;
        cursorY = (800 - l - CONTENT_HEIGHT) / 2;
        add(titleBar, new Rect2(cursorX, cursorY, k, l));
        // Title text drawn over the bar, 20 pixels below its top edge.
        Button2 button2 = new Button2("\u795E\u5668\u5347\u7EA7");
        button2.setFont(com.galvoria.brave.handler.AudioManager.titleFont);
        button2.addFlag(ALIGN_HCENTER);
        button2.setColor(0xffffff);
        add(button2, new Rect2(cursorX, cursorY + 20, k, l));
        Button button3 = new Button("", "");
        button3.setSkin("cha");
        button3.setHandler(new ChaButtonHandler(this, button3));
        // Close button sits 12 pixels in from the title bar's right edge and 35 pixels down.
        add(button3, new Rect2(((cursorX + titleBar.getWidth()) - button3.getSkin().getWidth()) - 12, cursorY + 35, button3.getSkin().getWidth(), button3.getSkin().getHeight()));
        l = titleBar.getSkin().getHeight();
        // The background fills the content height left under the title bar, so bar plus background
        // total CONTENT_HEIGHT.
        NinePatch g1 = new NinePatch(Images.panelBackground.get(), CONTENT_WIDTH, CONTENT_HEIGHT - l);
        g1.setInsets(15, 15, 15, 15);
        cursorX = 6 + titleBar.getBounds().x;
        cursorY = titleBar.getBounds().y + l;
        add(new ImageView(g1.build()), new Rect2(cursorX, cursorY, CONTENT_WIDTH, CONTENT_HEIGHT - l));
        cursorX += 10;
        cursorY += 10;
        NinePatch g2 = new NinePatch(Images.infoBackground.get(), 410, 195);
        g2.setInsets(15, 15, 15, 15);
        add(new ImageView(g2.build()), new Rect2(cursorX, cursorY, 410, 195));
        cursorX += 20;
        cursorY += 20;
        heroIcon = new ImageView(hero.icon.texture.image);
        add(heroIcon, new Rect2(cursorX, cursorY, 64, 64));
        cursorX += 90;
        Button2 button2_1 = new Button2(hero.name);
        button2_1.setColor(TextRenderer.getQualityColor(hero.quality));
        add(button2_1, new Rect2(cursorX, cursorY, 200, 28));
        cursorY += 30;
        levelLabel = new Button2("");
        add(levelLabel, new Rect2(cursorX, cursorY, 150, 28));
        // Must run after levelLabel is created, since it writes that label.
        updateLevelText();
        cursorX = titleBar.getBounds().x;
        cursorY += 50;
        add(new ImageView(GameImage.load(LoongActivity.instance, "hunt_line")), new Rect2(cursorX, cursorY, 402, 5));
        cursorX += 30;
        cursorY += 20;
        // Label slots are allocated for every attribute, but labels are created only for
        // non-negative ids that have a name.
        int l1 = hero.attrIds.length;
        attrCurLabels = new Button2[l1];
        attrNextLabels = new Button2[l1];
        for(int i1 = 0; i1 < l1; i1++)
        {
            int j1 = hero.attrIds[i1];
            if(j1 >= 0)
            {
                String s = (String)AbstractUnit.attributeNames.get((byte)j1);
                if(s != null)
                {
                    Button2 button2_2 = new Button2("");
                    add(button2_2, new Rect2(cursorX, cursorY, 220, 30));
                    attrCurLabels[i1] = button2_2;
                    Button2 button2_3 = new Button2("");
                    add(button2_3, new Rect2(cursorX + 200, cursorY, 200, 30));
                    attrNextLabels[i1] = button2_3;
                }
            }
        }

        // updateAttrTexts skips exactly the slots left null above, so it never writes to a missing
        // label.
        updateAttrTexts();
        cursorX += 80;
        cursorY += 35;
        // fateBar stays under progressBar until selectTab hides progressBar because a level is
        // gained, leaving only the preview shown.
        fateBar = new Tabs();
        fateBar.mode = 3;
        add(fateBar, new Rect2(cursorX, cursorY, 262, 30));
        progressBar = new Tabs("zairu", "hunt_pro");
        progressBar.animated = true;
        progressBar.mode = 3;
        add(progressBar, new Rect2(cursorX, cursorY, 262, 30));
        // Percent of the current level already filled, e.g. exp 30 of expToNext 120 gives 25; the
        // clamp keeps it within 1..100.
        int k1 = (int)(hero.exp * 100.0 / hero.expToNext);
        progressBar.setPercent(clampPercent(k1));
        progressText = new Button2("");
        progressText.addFlag(ALIGN_HCENTER | ALIGN_VCENTER);
        progressText.setFont(com.galvoria.brave.handler.AudioManager.smallFont);
        add(progressText, new Rect2(cursorX, cursorY - 3, 262, 30));
        updateProgressText(hero.exp, hero.expToNext);
        cursorX = 35;
        cursorY += 70;
        int l2 = TAB_COUNT;
        // Each tab column holds a skinned tab button with a TabClickHandler for its index. Beneath
        // it are an info background and two counts: unlocked, filled by updateLockedTexts, and
        // locked.
        for(int i2 = 0; i2 < l2; i2++)
        {
            Button button4 = new Button((new StringBuilder("hunt_seled_btn")).append(i2).toString(), tabTexts[i2]);
            button4.addFlag(Widget.FLAG_LOOP);
            button4.addFlag(Widget.FLAG_USE_DISABLED_IMAGE);
            button4.setColor(0xffffff);
            button4.setSkin(TAB_KEYS[i2]);
            button4.setBounds(new Rect2(cursorX, cursorY, button4.getSkin().getWidth(), button4.getSkin().getHeight()));
            add(button4);
            button4.setHandler(new TabClickHandler(this, button4, i2));
            tabButtons[i2] = button4;
            Button button5 = new Button("", "");
            button5.addFlag(Widget.FLAG_BORDER);
            button5.setColor(0xffffff);
            button5.setSkin("hunt_info_bg");
            button5.setBounds(new Rect2(cursorX + 5, cursorY + 140, button5.getSkin().getWidth(), button5.getSkin().getHeight()));
            add(button5);
            // Row for this tab's group: index 0 is the unlocked count and index 1 the locked
            // count.
            int ai[] = countByFate()[i2];
            Button2 button2_4 = new Button2("");
            button2_4.setColor(0xffffff);
            button2_4.setBounds(new Rect2(cursorX + 20, cursorY + 142, 100, 28));
            add(button2_4);
            lockedLabels[i2] = button2_4;
            Button2 button2_5 = new Button2(com.galvoria.brave.handler.AudioManager.formatString(R.string.hunt_locked_num, new String[] {
                String.valueOf(ai[1])
            }));
            // The locked count is set once here; only the unlocked count is rewritten later by
            // updateLockedTexts.
            button2_5.setColor(0xff4800);
            button2_5.setBounds(new Rect2(cursorX + 20, cursorY + 162, 100, 28));
            add(button2_5);
            // Columns start at x 35 and step 140 pixels, giving x 35, 175 and 315.
            cursorX += 140;
        }

        updateLockedTexts();
        cursorX = 20 + titleBar.getBounds().x;
        // From here on positions are absolute rather than derived from the title bar's y.
        cursorY = 540;
        add(new Button2(com.galvoria.brave.handler.AudioManager.formatString(R.string.hunt_upgrade_tip, new String[0])), new Rect2(cursorX, cursorY, 400, 60));
        upgradeButton = new Button("hunt_upgrade_btn", com.galvoria.brave.handler.AudioManager.formatString(R.string.upgrade, new String[0]));
        upgradeButton.setColor(0xffffff);
        upgradeButton.addFlag(Widget.FLAG_USE_DISABLED_IMAGE);
        upgradeButton.addFlag(Widget.FLAG_LOOP);
        upgradeButton.setSkin("btn_label");
        // Centres the upgrade button within the 432-wide content.
        cursorX = (432 - upgradeButton.getSkin().getWidth()) / 2;
        cursorY = 600;
        upgradeButton.setBounds(new Rect2(cursorX, cursorY, upgradeButton.getSkin().getWidth(), upgradeButton.getSkin().getHeight()));
        upgradeButton.setHandler(new UpgradeButtonHandler(this));
        // Starts disabled; selectTab enables it once a tab is chosen.
        upgradeButton.setEnabled(false);
        add(upgradeButton);
        // Disables every tab whose group has no unlocked buffs, so an empty group cannot be
        // picked.
        updateTabStates();
        powerupEffect = new FightPowerFrames();
        powerupEffect.setAnimation("powerup_ref");
        // Plays once rather than looping; refresh starts it.
        powerupEffect.player.looping = false;
        Rect2 rect2 = heroIcon.getBounds();
        // A 150-pixel box offset by 43 around the 64-pixel icon centres the effect on it, since 64
        // + 2 * 43 = 150.
        add(powerupEffect, new Rect2(rect2.x - 43, rect2.y - 43, 150, 150));
        powerupEffect.reset();
    }

    private static String joinIds(ArrayList arraylist)
    {
        // Appends each id followed by a comma and drops the last character, so [5, 9] becomes
        // "5,9," and then "5,9". It expects at least one element, because on an empty list
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        int i = arraylist.size();
        String s = "";
        for(int j = 0; j < i; j++)
            s = (new StringBuilder(String.valueOf(s))).append(arraylist.get(j)).append(",").toString();

        return s.substring(0, s.length() - 1);
    }

    static void selectTab(HuntUpgradePanel panel, int tab)
    {
        // Clicking the tab that is already selected leaves the preview unchanged.
        if(panel.selectedTab == tab)
            return;
        // resetSelection zeroes extraLevels and selectedTab before the level loop, which adds to
        // extraLevels; without it, switching tabs would stack levels.
        panel.progressBar.reset();
        panel.resetSelection();
        panel.upgradeButton.setEnabled(true);
        int ai[] = new int[TAB_KEYS.length];
        int i = 0;
        int j = 0;
        int l = 0;
        // Sums the feedExp of every unlocked buff other than hero, once per quality and once in
        // total. ai is then filled in tab order: quality 2, quality 3, all.
        for(int k = 0; k < LocalPlayer.buffs.size(); k++)
        {
            Buff buff = (Buff)LocalPlayer.buffs.get(k);
            if(buff.id != panel.hero.id && !buff.locked)
            {
                i += buff.feedExp;
                if(buff.quality == 2)
                    j += buff.feedExp;
                if(buff.quality == 3)
                    l += buff.feedExp;
            }
        }

        ai[0] = j;
        ai[1] = l;
        ai[2] = i;
        int fed = ai[tab];
        int need = panel.hero.expToNext;
        // Example: level 3, exp 50, expToNext 100, expBase 25, fed 300 gives left 350. The first
        // pass gives extraLevels 1, left 250, need 25 * 2^3 = 200. The second gives extraLevels 2,
        // left 50, need 25 * 2^4 = 400. The loop then stops and percent is 50 * 100 / 400 = 12.
        int left = panel.hero.exp + fed;
        // each further level needs expBase * 2^(level - 1) experience
        while(left - need >= 0)
        {
            panel.extraLevels++;
            left -= need;
            need = panel.hero.expBase * (int)Math.pow(2D, (panel.hero.level + panel.extraLevels) - 1);
        }
        int percent;
        // At or past maxLevel the preview shows full, and extraLevels is cut so that level +
        // extraLevels equals maxLevel.
        if(panel.extraLevels + panel.hero.level >= panel.hero.maxLevel)
        {
            percent = 100;
            panel.extraLevels = panel.hero.maxLevel - panel.hero.level;
        } else
        {
            percent = (int)(left * 100.0 / need);
        }
        // Hiding progressBar leaves fateBar's preview as the visible bar.
        if(panel.extraLevels > 0)
            panel.progressBar.setVisible(false);
        panel.fateBar.setPercent(clampPercent(percent));
        panel.updateProgressText(left, need);
        // selectedTab is set only after the preview is computed; the calls below read it and
        // extraLevels to give this tab its "p" skin and redraw the level and attribute texts.
        panel.selectedTab = tab;
        panel.updateTabStates();
        panel.updateLevelText();
        panel.updateAttrTexts();
    }

    private static int clampPercent(int i)
    {
        // Bounds to 1..100, e.g. 0 becomes 1 and 250 becomes 100.
        return Math.max(1, Math.min(i, 100));
    }

    static void requestUpgrade(HuntUpgradePanel panel)
    {
        String s = null;
        // Shows a message box instead of sending when no tab is selected or hero is already at
        // maxLevel; the max-level text replaces the other when both apply.
        String s1 = panel.selectedTab == -1 ? "\u672a\u9009\u62e9\u8981\u541e\u566c\u7684\u795e\u5668" : null;
        if(panel.hero.level >= panel.hero.maxLevel)
            s1 = "\u5df2\u5347\u7ea7\u5230\u6700\u9ad8";
        if(s1 != null)
        {
            MessageBox messagebox = new MessageBox("confirmExitDialog", s1, true, MessageBox.BTN_OK, null);
            messagebox.center();
            SceneHelper.getScene().show(messagebox);
        } else
        {
            try
            {
                // Fields are written in this order: hero id, sourceType, the comma-joined id
                // string, then sourceId.
                Packet packet = new Packet((byte)51, (byte)13);
                packet.writeInt(panel.hero.id);
                packet.writeInt(panel.sourceType);
                if(panel.selectedTab != -1)
                {
                    // Uses the same filter as selectTab (not hero, not locked), so the ids sent
                    // are the buffs whose feedExp was previewed; arraylist holds the tab's quality
                    // and arraylist1 every quality.
                    ArrayList arraylist = new ArrayList();
                    ArrayList arraylist1 = new ArrayList();
                    for(int i = 0; i < LocalPlayer.buffs.size(); i++)
                    {
                        Buff buff = (Buff)LocalPlayer.buffs.get(i);
                        if(buff.id == panel.hero.id || buff.locked)
                            continue;
                        if(buff.quality == panel.fateTypes[panel.selectedTab])
                            arraylist.add(Integer.valueOf(buff.id));
                        arraylist1.add(Integer.valueOf(buff.id));
                    }

                    if(panel.fateTypes[panel.selectedTab] == -1)
                        s = joinIds(arraylist1);
                    else
                        s = joinIds(arraylist);
                }
                packet.writeString(s);
                packet.writeInt(panel.sourceId);
                com.galvoria.brave.handler.AudioManager.send(packet);
            }
            catch(IOException ioexception)
            {
                // A failure is only printed; the panel shows nothing to the player.
                ioexception.printStackTrace();
            }
        }
    }

    final void updateProgressText(int i, int j)
    {
        // At max level the text is hidden instead of updated; otherwise it reads "i/j", e.g.
        // "50/400".
        if(hero.level >= hero.maxLevel)
        {
            progressText.setVisible(false);
            return;
        } else
        {
            progressText.setText((new StringBuilder()).append(i).append("/").append(j).toString());
            return;
        }
    }

    final void updateLevelText()
    {
        // Formats are tried in order, so max level overrides the extra-level form and passes "MAX"
        // as the second argument.
        String s = com.galvoria.brave.handler.AudioManager.formatString(R.string.hunt_upgrade_level, new String[] {
            (new StringBuilder()).append(hero.level).toString()
        });
        if(extraLevels > 0)
            s = com.galvoria.brave.handler.AudioManager.formatString(R.string.hunt_upgrade_level_extra, new String[] {
                (new StringBuilder()).append(hero.level).toString(), (new StringBuilder()).append(extraLevels).toString()
            });
        if(hero.level >= hero.maxLevel)
            s = com.galvoria.brave.handler.AudioManager.formatString(R.string.hunt_upgrade_level_extra, new String[] {
                (new StringBuilder()).append(hero.level).toString(), "MAX"
            });
        levelLabel.setText(s);
    }

    final void updateAttrTexts()
    {
        for(int i = 0; i < hero.attrIds.length; i++)
        {
            int j = hero.attrIds[i];
            if(j < 0)
                continue;
            String s = (String)AbstractUnit.attributeNames.get((byte)j);
            if(s == null)
                continue;
            // With attrValue 100, growth 5 and extraLevels 2, the current label adds 10 to 100,
            // and the next label shows 100 + 5 + 10 = 115, one level beyond the preview.
            String s1 = com.galvoria.brave.handler.AudioManager.formatString(R.string.hunt_attr_cur, new String[] {
                s, (new StringBuilder()).append(hero.attrValues[i]).toString()
            });
            if(extraLevels > 0)
                s1 = com.galvoria.brave.handler.AudioManager.formatString(R.string.hunt_attr_cur_extra, s, (new StringBuilder()).append(hero.attrValues[i]).toString(), (new StringBuilder()).append(extraLevels * hero.attrGrowth[i]).toString());
            attrCurLabels[i].setText(s1);
            String s2 = com.galvoria.brave.handler.AudioManager.formatString(R.string.hunt_attr_next, new String[] {
                s, (new StringBuilder()).append(hero.attrValues[i] + hero.attrGrowth[i] + extraLevels * hero.attrGrowth[i]).toString()
            });
            attrNextLabels[i].setText(s2);
        }

    }

    private void updateLockedTexts()
    {
        // Writes each tab's unlocked count; countByFate rescans LocalPlayer.buffs on every pass.
        for(int i = 0; i < TAB_KEYS.length; i++)
            lockedLabels[i].setText(com.galvoria.brave.handler.AudioManager.formatString(R.string.hunt_unlocked_num, new String[] {
                String.valueOf(countByFate()[i][0])
            }));

    }

    final void updateTabStates()
    {
        for(int i = 0; i < tabButtons.length; i++)
        {
            Button button = tabButtons[i];
            // The selected tab takes its key plus "p" as its skin. Other tabs revert to the plain
            // skin and are disabled when their group has no unlocked buffs; tabs that still have
            // buffs keep their current enabled state.
            if(selectedTab == i)
            {
                button.setSkin((new StringBuilder(String.valueOf(TAB_KEYS[i]))).append("p").toString());
            } else
            {
                button.setSkin(TAB_KEYS[i]);
                if(countByFate()[i][0] == 0)
                    button.setEnabled(false);
            }
        }

    }

    final void resetSelection()
    {
        // extraLevels and selectedTab are cleared before the redraws below, which read them.
        extraLevels = 0;
        selectedTab = -1;
        updateLevelText();
        updateAttrTexts();
        progressBar.setVisible(true);
        // Restores progressBar to hero's current fill and empties the preview bar.
        int i = (int)(hero.exp * 100.0 / hero.expToNext);
        progressBar.setPercent(clampPercent(i));
        fateBar.setPercent(0);
        updateTabStates();
    }

    private int[][] countByFate()
    {
        // Each pair is {unlocked, locked} for other buffs, ordered like the tabs: quality 2,
        // quality 3, all. Example: unlocked q2, locked q2 and unlocked q3 give
        // {{1,1},{1,0},{2,1}}.
        int ai[] = new int[2];
        int ai1[] = new int[2];
        int ai2[] = new int[2];
        for(int i = 0; i < LocalPlayer.buffs.size(); i++)
        {
            Buff buff = (Buff)LocalPlayer.buffs.get(i);
            if(buff.id != hero.id)
                if(buff.locked)
                {
                    ai2[1]++;
                    if(buff.quality == 2)
                        ai[1]++;
                    if(buff.quality == 3)
                        ai1[1]++;
                } else
                {
                    ai2[0]++;
                    if(buff.quality == 2)
                        ai[0]++;
                    if(buff.quality == 3)
                        ai1[0]++;
                }
        }

        return (new int[][] {
            ai, ai1, ai2
        });
    }

    @Override
    public final void refresh()
    {
        // Replaces hero with the entry that has the same id, so the panel reads fresh level, exp
        // and attribute values; if no entry matches, the old object is kept.
        if(sourceType <= 0)
        {
            for(int i = 0; i < LocalPlayer.buffs.size(); i++)
            {
                Buff buff = (Buff)LocalPlayer.buffs.get(i);
                if(buff.id != hero.id)
                    continue;
                hero = buff;
                break;
            }

        } else
        {
            // Starts from the equipped buffs and switches to the actor's buffs only when sourceId
            // names an actor that findActor returns; null slots are skipped.
            Buff abuff[] = LocalPlayer.equippedBuffs;
            if(sourceId >= 0)
            {
                Actor actor = LocalPlayer.findActor(sourceId);
                if(actor != null)
                    abuff = actor.buffs;
            }
            int k = abuff.length;
            for(int j = 0; j < k; j++)
            {
                Buff buff1 = abuff[j];
                if(buff1 == null || buff1.id != hero.id)
                    continue;
                hero = buff1;
                break;
            }

        }
        // Clears any tab selection, redraws from the refreshed hero, updates the unlocked counts
        // and sets the power-up animation playing.
        resetSelection();
        updateLockedTexts();
        powerupEffect.player.playing = true;
    }
}
