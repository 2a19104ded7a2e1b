package com.mibetra.brave.ui;

import engine.core.graphics.GameImage;

/**
 * Something shown as a prize: its icon and its name.
 */
public interface ItemView {

    GameImage getIcon();

    String getName();
}
