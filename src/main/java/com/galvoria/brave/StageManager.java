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

public final class StageManager
{
    public List stages = new ArrayList();
    public int currentIndex = -1;
    public Map stageBytes = new HashMap();
    public int[] stageIds;
    public Map levelValues = new HashMap();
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
            dataInput.skipBytes(5);
            int length = dataInput.readInt();

            for (int i = 0; i < length; i++)
            {   
            	Chapter chapter = new Chapter();
                chapter.read(dataInput);
                stages.add(chapter);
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
        return (stageId >> 8) & 0xFF;
    }

    public static String getProgressText(int stageId)
    {
        int chapterId = (stageId >> 16) & 0xFFFF;
        int levelIndex = getLevel(stageId);
        String text = "";
        Chapter chapter = GameState.LocalPlayer.stageManager.findStage(chapterId);
        if (chapter != null)
        {
            int chapterIndex = GameState.LocalPlayer.stageManager.indexOfStage(chapterId) + 1;
            String levelName = "" + chapterIndex + "-";
            StageLevel level = chapter.findLevel(levelIndex);
            levelName = levelName + level.id;
            text = AudioManager.formatString(R.string.recruit_tongguan, new String[0]) + levelName + AudioManager.formatString(R.string.recruit_jiesuo, new String[0]);
            text = text + ",";

            int maxLevel = GameState.LocalPlayer.stageManager.findCurrentIndex() + 1;
            String stringBuffer2 = AudioManager.formatString(R.string.function_cur_pro,
                    new String[]{String.valueOf(maxLevel), String.valueOf(GameState.LocalPlayer.stageManager.getCurrentStage().getProgress())});

            text += stringBuffer2;
        }

        return text;
    }

    public final int indexOfStage(int chapterId)
    {
        Chapter chapter = findStage(chapterId);
        if (chapter != null) {
            return stages.indexOf(chapter);
        }
        return -1;
    }

    public final Chapter getCurrentStage()
    {	
    	//找出当前可以打的章节
        int stageIndex = findCurrentIndex();
        
        return (Chapter)stages.get(stageIndex);
    }

    public final void setStageFlag(int stageId, boolean selected)
    {
        StageSlot targetSlot = null;
        //章节的id=stageId >> 16
        Chapter chapter = findStage(stageId >> 16 & 0xFFFF);
        if (chapter != null)
        {
            StageLevel level = chapter.findLevel(getLevel(stageId));
            if (level != null) {
                targetSlot = level.findSlot(stageId & 0xFF);
            }
        }
        //设置选中标识
        if (targetSlot != null) {
            targetSlot.selected = selected;
        }
    }

    public final void setStageBytes(int[] chapterIds, byte[] first, byte[] second, byte[] third, byte[] fourth)
    {
        stageBytes.clear();
        int count = chapterIds.length;
        for (int i = 0; i < count; i++)
        {
            int chapterId = chapterIds[i];
            Integer[] bytesValue = { Integer.valueOf(first[i]), Integer.valueOf(second[i]), Integer.valueOf(third[i]), Integer.valueOf(fourth[i]) };
            stageBytes.put(chapterId, bytesValue);
        }
    }

    public final void setLevelValues(int[] levelIds, int[] stageIds)
    {
        levelValues.clear();
        for (int i = 0; i < levelIds.length; i++)
        {
            int levelId = levelIds[i];
            int stageId = stageIds[i];
            levelValues.put(levelId, Integer.valueOf(stageId));
        }
    }

    public final void updateUnlocks(short[] completedChapters, int currentStage) {
        // 关卡锁链信息
        for (Iterator chapterIt = stages.iterator(); chapterIt.hasNext();)
       {
            Chapter chapter = (Chapter) chapterIt.next();
            Iterator levelIt = chapter.levels.iterator();
            while (levelIt.hasNext()) {
                StageLevel level = (StageLevel) levelIt.next();
                level.completed = false;
                for (Iterator slotIt = level.slots.iterator(); slotIt.hasNext();) {
                    StageSlot slot = (StageSlot) slotIt.next();
                    slot.selected = false;
                }
            }
        }
        int currentIndex = 0;
        if (currentStage == -1) {
            if (stages.size() > 0) {
                Chapter chapter = (Chapter) stages.get(0);
                StageLevel level = (StageLevel) chapter.levels.get(0);
                level.unlocked = true;
            }
        } else {
            currentIndex = indexOfStage((currentStage >> 16) & 0xffff);
            for (int i = currentIndex; i >= 0; i--) {
                Chapter chapter = (Chapter) stages.get(i);
                if (i == currentIndex) {
                    chapter.unlockTo(currentStage);
                } else {
                    chapter.unlockAll();
                }
            }
        }
        for (int i = 0; (completedChapters != null)
                && (i < completedChapters.length)
                && (i < stages.size()); i++) {
            short slotMask = completedChapters[i];
            Chapter chapter = (Chapter) stages.get(i);
            if (chapter != null) {
                for (int j = 0; j < chapter.levels.size(); j++) {
                    if (((1 << j) & slotMask) != 0) {
                        StageLevel level = (StageLevel) chapter.levels.get(j);
                        level.completed = true;
                        level.unlocked = true;
                    }
                }
            }
        }
    }

    public final int findCurrentIndex()
    {
        int i = 0;
        for (i = 0; i < stages.size(); i++)
        {
            Chapter chapter = (Chapter)stages.get(i);
            if (!chapter.isOpen()) {
                break;
            }
        }
        if (i >= stages.size()) {
            i = stages.size() - 1;
        }else {
            if (i > 0) {
                i--;
            }
        }
        return i;
    }

    public final Chapter findStage(int chapterId)
    {
    	Chapter chapter = null;
        for (Iterator it = stages.iterator(); it.hasNext();)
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
        if (chapter != null) chapter.unlockTo(levelId);
    }

    //判断某关卡是否开启
    public final boolean isLevelOpen(int levelId)
    {
    	int levelInChapter = getLevel(levelId);
        Chapter stage = findStage(levelId >> 16 & 0xFFFF);
        return (stage != null && stage.isOpen()) ? stage.findLevel(levelInChapter).unlocked : false;
    }
}
