package com.galvoria.brave.handler;

/**
 * Whether screen clicks are held back: while the scene loads queued UI files.
 */
public final class InputLock {

    public static boolean isLocked() {
        return !SceneHelper.getScene().isSceneReady();
    }
}
