/*
 * Checks the engine's Graphics and GameImage against J2ME drawing rules: anchor constants placing
 * images, the clip limiting fills and image draws, the eight transform codes, drawRegion, and
 * scaling. Each test draws onto a fresh ARGB bitmap whose untouched pixels read 0, or a known fill
 * colour. It then probes pixels on both edges of the expected area, so an off-by-one placement
 * fails.
 */
package engine.core.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Anchors, clip and J2ME transforms as the game's drawing code relies on them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
    private static final int RED = Color.RED;

    /**
     * Fills the whole bitmap with one colour so any covered pixel reads exactly argb.
     */
    private static GameImage solid(int w, int h, int argb) {
        GameImage img = GameImage.create(w, h);
        img.getBitmap().eraseColor(argb);
        return img;
    }

    /** A 3 x 2 image whose every pixel has its own colour. */
    private static GameImage numbered() {
        int[] px = new int[6];
        for (int i = 0; i < 6; i++) {
            // Every pixel gets distinct red and green values, so mapping from a wrong source pixel
            // shows up as a mismatch.
            px[i] = Color.rgb(40 * i, 255 - 40 * i, 20 + i);
        }
        return GameImage.createRgb(px, 3, 2);
    }

    @Test
    public void anchorsPlaceImagesAsJ2meDoes() {
        Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Graphics g = new Graphics(screen);
        GameImage img = solid(4, 2, RED);

        // Anchor 3 is HCENTER (1) | VCENTER (2): left 10 - 4/2 = 8, top 10 - 2/2 = 9.
        g.drawImage(img, 10, 10, 3); // HCENTER | VCENTER: x 8..11, y 9..10
        assertEquals(RED, screen.getPixel(8, 9));
        assertEquals(RED, screen.getPixel(11, 10));
        assertEquals(0, screen.getPixel(7, 9));
        assertEquals(0, screen.getPixel(12, 10));
        assertEquals(0, screen.getPixel(8, 11));

        screen.eraseColor(0);
        // Anchor 40 is BOTTOM (32) | RIGHT (8): left 10 - 4 = 6, top 10 - 2 = 8, so the point
        // itself stays empty.
        g.drawImage(img, 10, 10, 40); // BOTTOM | RIGHT: x 6..9, y 8..9
        assertEquals(RED, screen.getPixel(6, 8));
        assertEquals(RED, screen.getPixel(9, 9));
        assertEquals(0, screen.getPixel(10, 9));
        assertEquals(0, screen.getPixel(9, 10));

        screen.eraseColor(0);
        g.drawImage(img, 10, 10); // TOP | LEFT
        assertEquals(RED, screen.getPixel(10, 10));
        assertEquals(0, screen.getPixel(9, 10));
    }

    @Test
    public void drawingOutsideTheClipLeavesPixelsUntouched() {
        Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.BLUE);
        Graphics g = new Graphics(screen);
        // The clip spans x and y 2..6 inclusive, so (6, 6) gets red and (7, 6) does not.
        g.setClip(2, 2, 5, 5);
        // The colour is given as 0xRRGGBB with no alpha, yet the fill reads back as opaque
        // Color.RED.
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 20, 20);
        // The green image starts at row 10, wholly below the clip's rows 2..6, so none of it
        // lands.
        g.drawImage(solid(20, 20, Color.GREEN), 0, 10);
        assertEquals(RED, screen.getPixel(2, 2));
        assertEquals(RED, screen.getPixel(6, 6));
        assertEquals(Color.BLUE, screen.getPixel(7, 6));
        assertEquals(Color.BLUE, screen.getPixel(1, 2));
        assertEquals(Color.BLUE, screen.getPixel(5, 12));

        g.clipRect(0, 0, 20, 20); // replaces the clip, as the callers restore it
        g.fillRect(0, 0, 20, 20);
        // The fill reaches the far corner, so the new rectangle did not intersect with the earlier
        // 2..6 clip.
        assertEquals(RED, screen.getPixel(19, 19));
    }

    @Test
    public void transformsMapPixelsAsJ2meTransDo() {
        GameImage in = numbered();
        int w = 3;
        int h = 2;
        for (int t = 0; t < 8; t++) {
            GameImage out = GameImage.transform(in, t);
            // Codes 4..7 swap the axes, so a 3x2 source comes out 2x3.
            boolean turned = t >= 4;
            assertEquals("width for " + t, turned ? h : w, out.getWidth());
            assertEquals("height for " + t, turned ? w : h, out.getHeight());
            for (int x = 0; x < out.getWidth(); x++) {
                for (int y = 0; y < out.getHeight(); y++) {
                    int[] s; // the source pixel that J2ME puts at (x, y)
                    switch (t) {
                        case 1: s = new int[] {x, h - 1 - y}; break;         // MIRROR_ROT180
                        case 2: s = new int[] {w - 1 - x, y}; break;         // MIRROR
                        case 3: s = new int[] {w - 1 - x, h - 1 - y}; break; // ROT180
                        case 4: s = new int[] {y, x}; break;                 // MIRROR_ROT270
                        case 5: s = new int[] {y, h - 1 - x}; break;         // ROT90
                        case 6: s = new int[] {w - 1 - y, x}; break;         // ROT270
                        case 7: s = new int[] {w - 1 - y, h - 1 - x}; break; // MIRROR_ROT90
                        default: s = new int[] {x, y}; break;
                    }
                    assertEquals("transform " + t + " at " + x + "," + y,
                            in.getBitmap().getPixel(s[0], s[1]), out.getBitmap().getPixel(x, y));
                }
            }
        }

        // A mirrored region of a strip: pixels 1..2 of the top row, drawn from (0, 0).
        Bitmap screen = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Anchor 20 is TOP (16) | LEFT (4); the two source pixels land mirrored at (0, 0) and (1,
        // 0), and the region is too narrow to reach (2, 0).
        new Graphics(screen).drawRegion(in, 1, 2, 1, 2, 0, 0, 20);
        assertEquals(in.getBitmap().getPixel(2, 0), screen.getPixel(0, 0));
        assertEquals(in.getBitmap().getPixel(1, 0), screen.getPixel(1, 0));
        assertEquals(0, screen.getPixel(2, 0));
    }

    @Test
    public void scalingGivesTheAskedSize() {
        GameImage img = solid(3, 2, RED);
        // A factor of 2.0 doubles each side: 3x2 becomes 6x4.
        GameImage big = GameImage.scale(img, 2.0);
        assertEquals(6, big.getWidth());
        assertEquals(4, big.getHeight());

        Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // Anchor 33 is BOTTOM (32) | HCENTER (1): target width 8 gives x 10 - 4 = 6..13, and
        // height 6 gives y 10 - 6 = 4..9, so row 10 stays empty.
        new Graphics(screen).drawImageScaled(img, 10, 10, 8, 6, 33); // bottom centre: x 6..13, y 4..9
        assertEquals(RED, screen.getPixel(6, 4));
        assertEquals(RED, screen.getPixel(13, 9));
        assertEquals(0, screen.getPixel(5, 9));
        assertEquals(0, screen.getPixel(14, 9));
        assertEquals(0, screen.getPixel(10, 10));
    }
}
