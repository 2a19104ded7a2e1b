package com.galvoria.brave.display;

/**
 * The font set an item list row shows for an item (Avatar.getFontSet, ItemList.getFontSet). The
 * callers only pass it along; nothing reads a member of it.
 */
public class FontSet {
}
