package com.galvoria.brave.uimanager;

/**
 * The loading notice of the scene: SceneHelper.showMessage sets one while queued UI files load,
 * and SceneHelper.clearMainScene drops it when they are in.
 */
public final class MainScene {
}
