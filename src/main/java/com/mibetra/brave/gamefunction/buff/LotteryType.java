package com.mibetra.brave.gamefunction.buff;

import com.mibetra.brave.base.geom.Rect2;

import engine.core.graphics.GameImage;

/**
 * One ticket type of the lottery board (LotteryFunction): its button images (and gray copies shown
 * while the player cannot pay), the tickets one spin costs, its title and cost text, and whether
 * it is selected and affordable now.
 */
public final class LotteryType
{
    public final GameImage normalImage;
    public final GameImage selectedImage;
    public final GameImage normalGrayImage;
    public final GameImage selectedGrayImage;
    public final int ticketCost;
    public final String title;
    public final String costText;
    public Rect2 bounds;
    public boolean selected;
    public boolean affordable;

    public LotteryType(GameImage normal, GameImage selected, int ticketCost, String title, String costText)
    {
        this.normalImage = normal;
        this.selectedImage = selected;
        this.normalGrayImage = GameImage.createGray(normal);
        this.selectedGrayImage = GameImage.createGray(selected);
        this.ticketCost = ticketCost;
        this.title = title;
        this.costText = costText;
    }
}
