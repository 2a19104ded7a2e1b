package com.mibetra.brave.ui;

/**
 * The overlay TransitionFunction draws over its fade from one function to the next; it ticks with
 * the fade (event 12) and shows nothing of its own.
 */
public final class TransitionOverlay extends OverlayScreen {
}
