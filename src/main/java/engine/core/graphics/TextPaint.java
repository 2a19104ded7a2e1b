package engine.core.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The game's font: an anti-aliased Paint of a given pixel size, set on a Graphics with setFont and
 * measured like a J2ME Font (getHeight, stringWidth). Also passed where a Paint is expected.
 */
public class TextPaint extends Paint {
    /** Text size in pixels. */
    public int size;
    /** The font as the callers pass it to Graphics.drawString: its size. */
    public int handle;
    private int leading;

    public TextPaint(Typeface typeface, int size) {
        super(Paint.ANTI_ALIAS_FLAG);
        setTypeface(typeface);
        setSize(size);
    }

    public static TextPaint ofSize(int size) {
        return new TextPaint(null, size);
    }

    public static TextPaint forSize(int size) {
        return ofSize(size);
    }

    public void setSize(int size) {
        this.size = size;
        this.handle = size;
        setTextSize(size);
    }

    /** Font ids are pixel sizes. */
    public void setFontId(int id) {
        setSize(id);
    }

    /** Sets the line height (baseline to baseline) that getHeight reports. */
    public void setLeading(int leading) {
        this.leading = leading;
    }

    /** Line height: the leading if one was set, else ascent plus descent. */
    public int getHeight() {
        if (leading > 0) {
            return leading;
        }
        FontMetricsInt fm = getFontMetricsInt();
        return fm.descent - fm.ascent;
    }

    public int stringWidth(String s) {
        return (int) Math.ceil(measureText(s));
    }
}
