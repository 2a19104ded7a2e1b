package com.galvoria.home;

import com.mibetra.brave.ui.ItemDescription;

/** One reward of a reward row as the tap handler reads it: the details a tap shows, or null. */
public class RewardItem
{
    public ItemDescription info;
}
