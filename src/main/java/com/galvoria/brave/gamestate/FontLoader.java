package com.galvoria.brave.gamestate;

import com.galvoria.brave.GameView;
import com.galvoria.brave.anim.SpriteFile;

import java.util.HashMap;

/**
 * Cache of parsed sprite files by resource name ("ani_1_0.ctn", "image42.ctn"), so that units of
 * the same kind share one copy of the images. Each load is matched by one release; the images are
 * freed when the last user releases them.
 */
public final class FontLoader {
    private static final HashMap<String, SpriteFile> files = new HashMap<String, SpriteFile>();
    private static final HashMap<String, Integer> users = new HashMap<String, Integer>();

    /** The parsed sprite file of resource "/" + name, read once. */
    public static synchronized SpriteFile load(String name) {
        SpriteFile file = files.get(name);
        if (file == null) {
            file = new SpriteFile(GameView.loadResource("/" + name, false));
            file.parse();
            file.close();
            files.put(name, file);
            users.put(name, 0);
        }
        users.put(name, users.get(name) + 1);
        return file;
    }

    public static synchronized void release(String name) {
        Integer n = users.get(name);
        if (n == null) {
            return;
        }
        if (n > 1) {
            users.put(name, n - 1);
        } else {
            users.remove(name);
            files.remove(name).clear();
        }
    }
}
