package com.galvoria.brave;

import engine.core.graphics.GameImage;

import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.handler.PackedResourceReader;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public final class StageLevel
{
    public int id;
    public String name;
    public String label;
    public int rank;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public int sortOrder;
    public String imageFile;
    public GameImage image;
    public boolean unlocked;
    public int count;
    public int[] imageIds;
    public boolean completed;
    public Vector slots;

    public StageLevel()
    {
        completed = false;
        slots = new Vector();
    }

    public final Rect2 getBounds()
    {
        int imgW = 20 + image.getWidth();
        int imgH = 20 + image.getHeight();
        return new Rect2(posX - (imgW / 2), posY - (imgH / 2), imgW, imgH);
    }

    public final void markSlotDone(int slotId)
    {
        StageSlot slot = findSlot(slotId);
        if (slot != null) {
            slot.selected = true;
        }
        if (!completed)
        {
            // 任一已选中且已完成的格子即视为完成
            Iterator it = slots.iterator();
            while (it.hasNext())
            {
                StageSlot ss = (StageSlot)it.next();
                if ((ss.selected) && (ss.done)) {
                    completed = true;
                    return;
                }
            }
        }
    }

    public final StageSlot findSlot(int slotId)
    {
        Iterator it = slots.iterator();
        while (it.hasNext())
        {
        	StageSlot slot = (StageSlot)it.next();
            if (slot.slotId == slotId) {
                return slot;
            }
        }
        return null;
    }

    public final GameImage loadImage(int index)
    {
        GameImage image = null;
        try
        {
            PackedResourceReader prr = new PackedResourceReader("stage.img");
            String name = "image_" + String.valueOf(imageIds[(index - 1)]) + ".jpg";
            byte[] imgData = prr.readEntry(name);
            image = GameImage.createImage(imgData, imgData.length);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return image;
    }
}
