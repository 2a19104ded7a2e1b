package com.mibetra.brave.ui.panel;

/**
 * A container of tool buttons loaded from a UI file.
 */
public class Toolbar extends Panel
{
}
