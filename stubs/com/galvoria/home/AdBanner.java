// Stand-in for the advertising banner (com.galvoria.home.AdBanner), whose ad service is not part of the project.
package com.galvoria.home;

import engine.core.graphics.Graphics;

/** The home and result screens' ad banner. No ad is ever available, so it is never shown. */
public final class AdBanner {

    public static void load() {
    }

    public static void refresh() {
    }

    public static void show() {
    }

    public static void release() {
    }

    public static boolean isAvailable() {
        return false;
    }

    public static boolean isShown() {
        return false;
    }

    public static void onClick() {
    }

    public static void paint(Graphics g) {
    }
}
