/*
 * Loads the chapter list once, at construction, and keeps the player's progress on it. A level key
 * packs the chapter id in bits 16 to 31, the level index in bits 8 to 15 and the slot's battle
 * index in bits 0 to 7; find, setCleared and setCurrent all split keys this way. update resets the
 * passed and cleared flags, unlocks from the current key, then marks levels passed from
 * per-chapter bit masks. The static helpers use the local player's manager in GameState, not the
 * instance they might be called on.
 */
package com.galvoria.brave;

import bgn.gogohero.dk.R;

import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The chapters of the normal ("/stage2.info") or elite ("/eliteStage2.info") stage map with the
 * player's progress in them: unlocked and passed levels, cleared slots, collection states, the
 * fight power each level asks for and the current stage.
 */
public final class StageManager
{
    /**
     * Chapters in file order. getDefaultIndex and update's masks count by position in this list.
     */
    public List chapters = new ArrayList();
    /** The level key of the stage the player is on (set by 49/22 and by the instance entry). */
    public int currentId = -1;
    /** Collection state by level key: Integer[4] as the server sends it. */
    public Map collectRates = new HashMap();
    /** The battle order of the current level's slots (slotOrder of the instance). */
    public int[] extraIds = new int[0];
    /** The fight power each level key requires. */
    public Map requiredPower = new HashMap();
    /** The level key last fought from the stage map, and its drop states. */
    public int lastStageId;
    public int[] lastDrops;
    /**
     * Non-zero selects the elite stage file.
     */
    private int elite;

    public StageManager(int elite)
    {
        this.elite = elite;
        loadStages();
    }

    private void loadStages()
    {
        //读取关卡信息
    	byte[] stageInfo = GameView.loadResource (elite != 0 ? "/eliteStage2.info" : "/stage2.info", false);
    	DataInputStream dataInput = new DataInputStream(new ByteArrayInputStream(stageInfo));

        try
        {
            // Five bytes are skipped, then an int gives the chapter count. Each Chapter reads its
            // own record from the same stream, so their order must match the file. A read error
            // stops loading but keeps the chapters read so far.
            dataInput.skipBytes(5);
            int length = dataInput.readInt();

            for (int i = 0; i < length; i++)
            {   
            	Chapter chapter = new Chapter();
                chapter.read(dataInput);
                chapters.add(chapter);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static String describeStage(int stageId)
    {
        String desc = null;
        // Key 0 has its own text. Otherwise the text grows only as far as the chapter and level
        // are found, so an unknown chapter gives null.
        if (stageId == 0)
        {
            desc = AudioManager.formatString(R.string.recruit_wuxianzhi, new String[0]);
        }
        else
        {
            int levelIndex = getLevel(stageId);
            Chapter chapter = GameState.LocalPlayer.stageManager.findStage ((stageId >> 16) & 0xFFFF);
            if (chapter != null)
            {
                desc = AudioManager.formatString(R.string.recruit_tongguan, new String[0]) + chapter.name;
                StageLevel level = chapter.findLevel(levelIndex);
                if (level != null)
                {
                    desc += " " + level.name + AudioManager.formatString(R.string.recruit_jiesuo, new String[0]);
                }
            }
        }
        return desc;
    }

    public static int getLevel(int stageId)
    {
        // Bits 8 to 15 of the key; for example, 0x00030500 gives level 5 in chapter 3.
        return (stageId >> 8) & 0xFF;
    }

    public static int stageIndexOf(int stageId)
    {
        // Returns the same value as getLevel.
        return getLevel(stageId);
    }

    public static String getProgressText(int stageId)
    {
        int chapterId = (stageId >> 16) & 0xFFFF;
        int levelIndex = getLevel(stageId);
        String text = "";
        Chapter chapter = GameState.LocalPlayer.stageManager.findStage(chapterId);
        if (chapter != null)
        {
            // The chapter's position plus one is shown, followed by a dash and the level's id. A
            // chapter id 3 in position 1 gives "2-" then the id.
            int chapterIndex = GameState.LocalPlayer.stageManager.indexOf(chapterId) + 1;
            String levelName = "" + chapterIndex + "-";
            StageLevel level = chapter.findLevel(levelIndex);
            levelName = levelName + level.id;
            text = AudioManager.formatString(R.string.recruit_tongguan, new String[0]) + levelName + AudioManager.formatString(R.string.recruit_jiesuo, new String[0]);
            text = text + ",";

            // getDefaultIndex is 0-based, so one is added for display.
            int maxLevel = GameState.LocalPlayer.stageManager.getDefaultIndex() + 1;
            String stringBuffer2 = AudioManager.formatString(R.string.function_cur_pro,
                    new String[]{String.valueOf(maxLevel), String.valueOf(GameState.LocalPlayer.stageManager.getCurrentStage().getProgress())});

            text += stringBuffer2;
        }

        return text;
    }

    public final int indexOf(int chapterId)
    {
        Chapter chapter = findStage(chapterId);
        if (chapter != null) {
            // The chapter's position in the list, or -1 when no chapter has that id.
            return chapters.indexOf(chapter);
        }
        return -1;
    }

    public final Chapter getCurrentStage()
    {	
    	//找出当前可以打的章节
        int stageIndex = getDefaultIndex();
        
        // With no chapters, getDefaultIndex returns -1 and get throws IndexOutOfBoundsException.
        return (Chapter)chapters.get(stageIndex);
    }

    /**
     * Sets the cleared flag of the slot that a level key names (its low byte is the slot's battle
     * index); clearing the top layer's opener passes the level.
     */
    public final void setCleared(int stageId, boolean selected)
    {
        // The slot is matched by index, its battle index, not by id, and only the first match
        // changes. Clearing also calls markSlotDone, which may pass the level; unclearing never
        // sets passed back to false.
        StageLevel level = find(stageId);
        if (level == null)
        {
            return;
        }
        for (Iterator it = level.slots.iterator(); it.hasNext();)
        {
            StageSlot slot = (StageSlot) it.next();
            if (slot.index == (stageId & 0xFF))
            {
                slot.cleared = selected;
                if (selected)
                {
                    level.markSlotDone(slot.id);
                }
                return;
            }
        }
    }

    /** A fight's result for a level key: a won fight clears its slot. */
    public final void setResult(int stageId, boolean success)
    {
        // A lost fight changes nothing.
        if (success)
        {
            setCleared(stageId, true);
        }
    }

    /** The stage the player reached: it becomes current and every level up to it is unlocked. */
    public final void setCurrent(int stageId)
    {
        // currentId is set even when the chapter is unknown. Then index is -1 and the loop does
        // not run. For a key in the third chapter, chapter 2 unlocks up to the key and chapters 1
        // and 0 unlock fully.
        currentId = stageId;
        int index = indexOf((stageId >> 16) & 0xffff);
        for (int i = index; i >= 0; i--)
        {
            Chapter chapter = (Chapter) chapters.get(i);
            if (i == index)
            {
                chapter.unlockTo(stageId);
            }
            else
            {
                chapter.unlockAll();
            }
        }
    }

    /** The level that a level key names, or null. */
    public final StageLevel find(int stageId)
    {
        Chapter chapter = findStage((stageId >> 16) & 0xFFFF);
        // Null when the chapter is unknown; otherwise whatever the chapter's findLevel returns for
        // bits 8 to 15.
        return chapter == null ? null : chapter.findLevel(getLevel(stageId));
    }

    public final void setStageBytes(int[] chapterIds, byte[] first, byte[] second, byte[] third, byte[] fourth)
    {
        // The four arrays run parallel to chapterIds and must be at least as long. Bytes widen
        // with their sign, so 0xFF is stored as -1. A repeated id keeps the last row.
        collectRates.clear();
        int count = chapterIds.length;
        for (int i = 0; i < count; i++)
        {
            int chapterId = chapterIds[i];
            Integer[] bytesValue = { Integer.valueOf(first[i]), Integer.valueOf(second[i]), Integer.valueOf(third[i]), Integer.valueOf(fourth[i]) };
            collectRates.put(chapterId, bytesValue);
        }
    }

    public final void setLevelValues(int[] levelIds, int[] stageIds)
    {
        // Rebuilt from scratch, storing stageIds[i] under levelIds[i]; a repeated level id keeps
        // the last value.
        requiredPower.clear();
        for (int i = 0; i < levelIds.length; i++)
        {
            int levelId = levelIds[i];
            int stageId = stageIds[i];
            requiredPower.put(levelId, Integer.valueOf(stageId));
        }
    }

    public final void update(short[] completedChapters, int currentStage) {
        // 关卡锁链信息
        for (Iterator chapterIt = chapters.iterator(); chapterIt.hasNext();)
       {
            // Resets every passed and slot-cleared flag; unlocked flags stay as they were.
            Chapter chapter = (Chapter) chapterIt.next();
            Iterator levelIt = chapter.levels.iterator();
            while (levelIt.hasNext()) {
                StageLevel level = (StageLevel) levelIt.next();
                level.passed = false;
                for (Iterator slotIt = level.slots.iterator(); slotIt.hasNext();) {
                    StageSlot slot = (StageSlot) slotIt.next();
                    slot.cleared = false;
                }
            }
        }
        // A value of -1 means no progress: only the first level of the first chapter unlocks. Any
        // other value goes to setCurrent.
        if (currentStage == -1) {
            if (chapters.size() > 0) {
                Chapter chapter = (Chapter) chapters.get(0);
                StageLevel level = (StageLevel) chapter.levels.get(0);
                level.unlocked = true;
            }
        } else {
            setCurrent(currentStage);
        }
        for (int i = 0; (completedChapters != null)
                && (i < completedChapters.length)
                && (i < chapters.size()); i++) {
            // Bit j of the mask at position i passes and unlocks level j of chapter i. The loop
            // stops at the shorter of the mask array and the chapter list. For example, mask 5
            // passes levels 0 and 2.
            short slotMask = completedChapters[i];
            Chapter chapter = (Chapter) chapters.get(i);
            if (chapter != null) {
                for (int j = 0; j < chapter.levels.size(); j++) {
                    if (((1 << j) & slotMask) != 0) {
                        StageLevel level = (StageLevel) chapter.levels.get(j);
                        level.passed = true;
                        level.unlocked = true;
                    }
                }
            }
        }
    }

    public final int getDefaultIndex()
    {
        // Finds the first chapter that is not open and returns the one before it. Open, open,
        // closed gives 1. If all are open it returns the last chapter, if the first is closed it
        // returns 0, and with no chapters it returns -1.
        int i = 0;
        for (i = 0; i < chapters.size(); i++)
        {
            Chapter chapter = (Chapter)chapters.get(i);
            if (!chapter.isOpen()) {
                break;
            }
        }
        if (i >= chapters.size()) {
            i = chapters.size() - 1;
        }else {
            if (i > 0) {
                i--;
            }
        }
        return i;
    }

    public final Chapter findStage(int chapterId)
    {
    	// A linear search that returns the first chapter with the id, or null.
    	Chapter chapter = null;
        for (Iterator it = chapters.iterator(); it.hasNext();)
        {
            Chapter st = (Chapter)it.next();
            if (st.id == chapterId)
            {
                chapter = st;
                break;
            }
        }
        return chapter;
    }

    public final void activateStage(int levelId) {
        Chapter chapter = findStage(levelId >> 16 & 0xFFFF);
        // Unlocks up to the key in its own chapter only; unlike setCurrent, it leaves earlier
        // chapters as they are. An unknown chapter does nothing.
        if (chapter != null) chapter.unlockTo(levelId);
    }

    //判断某关卡是否开启
    public final boolean isLevelOpen(int levelId)
    {
    	int levelInChapter = getLevel(levelId);
        Chapter stage = findStage(levelId >> 16 & 0xFFFF);
        // False when the chapter is unknown or not open; otherwise it returns the level's own
        // unlocked flag.
        return (stage != null && stage.isOpen()) ? stage.findLevel(levelInChapter).unlocked : false;
    }
}
