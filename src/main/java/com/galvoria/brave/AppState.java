package com.galvoria.brave;

/**
 * Whether the app is in the foreground: LoongActivity reports its onPause and onResume here.
 */
public final class AppState
{
    public static boolean foreground = true;

    public static void onPause()
    {
        foreground = false;
    }

    public static void onResume()
    {
        foreground = true;
    }
}
