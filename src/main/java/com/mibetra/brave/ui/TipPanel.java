package com.mibetra.brave.ui;

/**
 * A tip built line by line with addText, such as a lottery slot's price or an item's detail.
 */
public class TipPanel extends ItemDescription {
}
