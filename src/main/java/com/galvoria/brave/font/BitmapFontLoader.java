package com.galvoria.brave.font;

import com.galvoria.brave.GameView;
import com.galvoria.brave.graphics.BitmapFont;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Reads a bitmap font file such as "battleFont.pip" from the resource "/" + name. Format
 * (big-endian):
 * <pre>
 * short frameCount
 * frameCount x { short x; short width }     (the frame's columns on the strip)
 * the rest: the strip image (PNG), as tall as every frame
 * </pre>
 * A missing file gives a font without frames.
 */
public final class BitmapFontLoader {
    public static BitmapFont load(String name) {
        byte[] data = GameView.loadResource("/" + name, false);
        int[] x = new int[0];
        int[] width = new int[0];
        byte[] image = null;
        if (data != null) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                x = new int[in.readShort()];
                width = new int[x.length];
                for (int i = 0; i < x.length; i++) {
                    x[i] = in.readShort();
                    width[i] = in.readShort();
                }
                image = Arrays.copyOfRange(data, 2 + 4 * x.length, data.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new BitmapFont(new FontFace(image), x, width);
    }
}
