// Stand-in for the UI script machine's full-screen script file (com.galvoria.brave.uimanager.UiFile), whose machine and compiled .ui scripts are not part of the project.
package com.galvoria.brave.uimanager;

import engine.core.graphics.Graphics;

/**
 * A full-screen UI file that its script would run. The stand-in runs no script: the file draws
 * nothing, takes no keys and is finished once parsed or closed, so UiManager drops it on its next
 * update.
 */
public class UiFile {

    public String name;
    /** The form that opened the file; none without a script. */
    public Object owner;
    /** The compiled script as loaded; dropped by dispose. */
    public byte[] data;
    private boolean finished;

    public UiFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    /** Reads the script; with no function to run, the file is done at once. */
    public void parse() {
        finished = true;
    }

    public void update() {
    }

    public void draw(Graphics g) {
    }

    public void handleKey() {
    }

    public void focus() {
    }

    public void close() {
        finished = true;
    }

    public void dispose() {
        data = null;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isVisible() {
        return false;
    }

    public boolean isTransparent() {
        return true;
    }

    public boolean isMain() {
        return false;
    }
}
