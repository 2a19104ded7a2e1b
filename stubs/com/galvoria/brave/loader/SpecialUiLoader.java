// Stand-in for the UI script machine's loader of screens with effect data (com.galvoria.brave.loader.SpecialUiLoader), which is not part of the project.
package com.galvoria.brave.loader;

import com.galvoria.brave.script.FileStore;
import com.mibetra.brave.ui.PanelScreen;

import java.io.IOException;

/** A script host loaded from a screen's script together with its .etd effect data, which it keeps. */
public class SpecialUiLoader extends FileStore {

    public byte[] effectData;

    public SpecialUiLoader(PanelScreen screen) {
        super(screen);
    }

    public void load(byte[] data, byte[] effectData) throws IOException {
        load(data);
        this.effectData = effectData;
    }
}
