package com.galvoria.brave.a.chat;

/**
 * A row of the player's skill/function list: its text, the value the server last sent (48/46),
 * and the function it links to (ListPanel opens linkId when linkType is positive). text is
 * {@link #format} (a positional format string) filled with value.
 */
public class SkillState
{
    public int linkId;
    public int linkType;
    public String format = "";
    public String text = "";
    public int value;

    public int getLinkType() {
        return this.linkType;
    }

    public void refresh() {
        this.text = String.format(this.format, this.value);
    }
}
