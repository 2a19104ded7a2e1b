package com.galvoria.home;

/** The player status panel of the home menu (HomeMenu.getStatusPanel); the menu holds none yet. */
public final class StatusPanelHolder
{
}
