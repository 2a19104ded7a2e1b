package com.galvoria.home;

import bgn.gogohero.dk.R;

import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.text.Label;
import com.mibetra.brave.ui.ItemDescription;
import com.mibetra.brave.ui.panel.Images;

import engine.core.graphics.GameImage;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One reward as a reward row draws it: type 0 money, 1 and 2 crystals, 3 credit (reputation), 4
 * an item, with its count. Read order (read), as the gift-code prize (48/76) carries rewards: int
 * type; for types 0 to 3 an int amount; for type 4 the item (Avatar.read), its count being the
 * amount. An item reward's details (info) are its name in its quality colour.
 */
public final class RewardIcon extends RewardItem
{
    private int type;
    private int count;
    private Avatar item;

    public void read(DataInputStream in) throws IOException
    {
        type = in.readInt();
        if (type == 4)
        {
            item = new Avatar();
            item.read(in);
            count = item.count;
            info = new ItemDescription();
            info.addText(item.name, AudioManager.defaultFont, getNameColor(), Label.OUTLINE, 0);
        }
        else if (type >= 0 && type <= 3)
        {
            count = in.readInt();
        }
    }

    public int getType()
    {
        return type;
    }

    public int getCount()
    {
        return count;
    }

    /** The item of a type 4 reward, else null. */
    public Avatar getItem()
    {
        return item;
    }

    /** The slot drawn behind the icon. */
    public GameImage getBackground()
    {
        return Images.itemSlot;
    }

    public GameImage getIcon()
    {
        switch (type)
        {
            case 0:
                return Images.moneyIcon;
            case 1:
            case 2:
                return Images.crystalIcon;
            case 3:
                return Images.creditIcon;
            default:
                return item.getIcon().texture.image;
        }
    }

    public String getName()
    {
        switch (type)
        {
            case 0:
                return AudioManager.getString(R.string.Gain_money, new String[0]);
            case 1:
            case 2:
                return AudioManager.getString(R.string.Gain_crystal, new String[0]);
            case 3:
                return AudioManager.getString(R.string.Gain_credit, new String[0]);
            default:
                return item.name;
        }
    }

    /** White, or an item's quality colour. */
    public int getNameColor()
    {
        return type == 4 ? TextRenderer.getQualityColor(item.quality) : -1;
    }

    /** Black. */
    public int getOutlineColor()
    {
        return -16777216;
    }
}
