package com.galvoria.home;

import com.mibetra.brave.ui.PanelScreen;

/**
 * The widget layer of the scene that lies under the screens and over the game: UiManager draws it
 * and hands it the taps that no screen takes while it is on.
 */
public final class UiLayer extends PanelScreen {
}
