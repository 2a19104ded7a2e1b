package com.galvoria.brave.handler.chat;

import com.galvoria.brave.entity.Avatar;

/**
 * An item on sale in an instance stage's morale panel: the item (template), its price in crystal
 * and the data its widgets carry back to the use request.
 */
public class MoraleItem
{
    public Avatar template;
    public int price;
    public int data;

    public String getName() {
        return this.template.getName();
    }
}
