// Stand-in for the UI script machine (com.galvoria.brave.script, also imported as loader.FileStore and script.ScriptContext), whose machine and compiled .ui scripts are not part of the project.
package com.galvoria.brave.script;

import com.mibetra.brave.ui.PanelScreen;

import java.io.IOException;

/**
 * The script host of one loaded screen. It keeps the script's bytes but runs none of them: the
 * script exports no function, so findFunction answers -1, a call answers 0 and an object handle
 * resolves to null. The Java side of every scripted form works without it.
 */
public class FileStore {

    /** The screen the script belongs to. */
    public PanelScreen owner;
    /** 0 once attached to its screen, 2 once the screen is built. */
    public int state;
    /** The compiled script as loaded. */
    public byte[] script;

    public FileStore(PanelScreen screen) {
        owner = screen;
    }

    public void load(byte[] data) throws IOException {
        script = data;
    }

    public void setOwner(PanelScreen screen) {
        owner = screen;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The index of the exported function of that name, or -1: the stand-in exports none. */
    public int findFunction(String name) {
        return -1;
    }

    /** Calls an exported function with argc arguments; with no function to run it answers 0. */
    public int call(String name, int argc, Object[] args) {
        return 0;
    }

    public void callScript(String name, int argc, Object[] args) {
        call(name, argc, args);
    }

    public void invoke(String name, int argc, Object[] args) {
        call(name, argc, args);
    }

    public void b(String name, int argc, Object[] args) {
        call(name, argc, args);
    }

    /** The object a call's answer refers to; the stand-in holds none. */
    public Object getObject(int handle) {
        return null;
    }
}
