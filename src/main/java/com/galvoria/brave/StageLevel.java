package com.galvoria.brave;

import engine.core.graphics.GameImage;

import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.handler.PackedResourceReader;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * One level of a chapter: its flag on the chapter map (x, y), its name and description, the
 * stamina a fight costs, the layer images of its instance map and the slots on them.
 */
public final class StageLevel
{
    /** The level id (bits 8-15 of a level key). */
    public int id;
    public String name;
    public String description;
    /** The level's music, or "" for the chapter's. */
    public String music;
    public int x;
    public int y;
    public int staminaCost;
    /** The flag drawn for the level on the chapter map (passed or not). */
    public GameImage flagImage;
    public boolean unlocked;
    public int[] imageIds;
    public boolean passed;
    public Vector slots;

    public StageLevel()
    {
        passed = false;
        slots = new Vector();
    }

    public final Rect2 getBounds()
    {
        int imgW = 20 + flagImage.getWidth();
        int imgH = 20 + flagImage.getHeight();
        return new Rect2(x - (imgW / 2), y - (imgH / 2), imgW, imgH);
    }

    /**
     * Marks the slot cleared; the level is passed once a slot that opens the next layer is cleared
     * on the top layer.
     */
    public final void markSlotDone(int slotId)
    {
        StageSlot slot = getSlot(slotId);
        if (slot != null) {
            slot.cleared = true;
        }
        int top = 0;
        Iterator it = slots.iterator();
        while (it.hasNext())
        {
            top = Math.max(top, ((StageSlot) it.next()).layer);
        }
        it = slots.iterator();
        while (it.hasNext())
        {
            StageSlot ss = (StageSlot)it.next();
            if ((ss.cleared) && (ss.opensNextLayer) && ss.layer == top) {
                passed = true;
                return;
            }
        }
    }

    public final StageSlot getSlot(int slotId)
    {
        Iterator it = slots.iterator();
        while (it.hasNext())
        {
        	StageSlot slot = (StageSlot)it.next();
            if (slot.id == slotId) {
                return slot;
            }
        }
        return null;
    }

    /** The map image of layer {@code index} (1-based) from the "stage.img" pack. */
    public final GameImage getLayerImage(int index)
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
