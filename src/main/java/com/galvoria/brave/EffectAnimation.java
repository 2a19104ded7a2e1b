/*
 * Runs one timed battle effect, chosen by an integer kind, as a per-tick state machine with a
 * matching renderer. advance() first uses up any start delay. It then checks frameIndex against
 * the length of the kind's static table and sets finished when the last row is reached, moving or
 * restyling the attached Actor for kinds that animate it, and finally increments frameIndex.
 * draw(Graphics) reads the same frameIndex and tables to paint the current frame, and paints
 * nothing while delayed or once finished. Instance fields hold the origin captured at
 * construction, which actor-moving kinds return the actor to when they end.
 */
package com.galvoria.brave;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.TextRenderer;

/**
 * Instances are stepped by advance and painted by draw; once finished is true both return at once,
 * so a finished instance has no further effect.
 */
public final class EffectAnimation
{
    /**
     * Ticks to wait before the effect starts; while positive, advance only decrements it and draw
     * paints nothing, so frameIndex stays at 0 and the actor is untouched.
     */
    public int delay = 0;
    /**
     * Selects the branch in advance and draw; a kind with no branch in advance never sets
     * finished, and a kind with no branch in draw paints nothing itself and shows only through
     * actor fields.
     */
    public int kind;
    /**
     * Kind-specific payload: the damage number for kind 5, the amount compared with the actor's
     * attribute for kinds 26 and 27, and the map key for kinds 31 to 33.
     */
    public int value;
    /**
     * Row into the kind's tables; advance increments it after every non-delayed tick, including
     * the one that sets finished, so it ends one past the row last processed.
     */
    public int frameIndex;
    public int counter;
    /**
     * Anchor passed to drawImage only by kinds 31 to 33; it defaults to 3 and only the
     * five-argument constructor changes it.
     */
    public int alignment = 3;
    /**
     * Set by advance when a kind reaches its end; kinds 5, 42 and 44 assign it straight from their
     * comparison on every tick.
     */
    public boolean finished;
    /**
     * Slots 0 and 1 hold the origin, either the given point or the actor's location at
     * construction; actor-moving kinds offset from it each tick and put the actor back there when
     * done, and kind 16 also stores the actor's width and height in slots 2 and 3.
     */
    public int[] position = new int[4];
    public Actor actor;
    /**
     * For kind 5, picks flashFrames over normalFrames, so the number runs 27 rows instead of 19.
     */
    public boolean useAltFrames = false;
    /**
     * Read only by kind 11, which unpauses it on its last row; no constructor sets it, so it must
     * be assigned before a kind-11 effect reaches frameIndex 13.
     */
    public BattleSkillEffect scene;
    public String label;
    /**
     * Makes kind 0 play its pattern once, on its first non-delayed tick.
     */
    public boolean soundPlayed;
    /**
     * One-shot flag shared by kinds 6, 15 and 38 in advance and kind 16 in draw; each uses it for
     * setup done once on its first active tick.
     */
    public boolean firstTick = true;

    /**
     * Only the kind is set, so kinds that need an actor, value or position must have those fields
     * assigned afterwards.
     */
    public EffectAnimation(int kind)
    {
        this.kind = kind;
    }

    /**
     * Kind 42 banner at (x, y); it ends after its table or once its sliding x drops below 0.
     */
    public EffectAnimation(int x, int y)
    {
        kind = 42;
        value = 0;
        position[0] = x;
        position[1] = y;
    }

    /**
     * General form with an explicit anchor, which only kinds 31 to 33 use when drawing.
     */
    public EffectAnimation(int kind, int value, int x, int y, int align)
    {
        this.kind = kind;
        this.value = value;
        delay = 0;
        alignment = align;
        position[0] = x;
        position[1] = y;
    }

    /**
     * Kind 5 damage number showing value at (x, y); isCrit selects the longer flashFrames
     * sequence.
     */
    public EffectAnimation(int value, int x, int y, boolean isCrit)
    {
        kind = 5;
        this.value = value;
        position[0] = x;
        position[1] = y;
        useAltFrames = isCrit;
    }

    /**
     * Snapshots the actor's current position as the origin that moving kinds return it to, so
     * building this while the actor is already displaced makes that displaced spot the return
     * point.
     */
    public EffectAnimation(Actor actor, int kind)
    {
        this.kind = kind;
        this.actor = actor;
        position[0] = actor.getX();
        position[1] = actor.getY();
    }

    /**
     * Kind 16 that waits delay ticks before starting; the actor's size is captured alongside its
     * position.
     */
    public EffectAnimation(Actor actor, int delay, byte dummy)
    {
        kind = 16;
        this.actor = actor;
        this.delay = delay;
        position[0] = actor.getX();
        position[1] = actor.getY();
        position[2] = actor.getWidth();
        position[3] = actor.getHeight();
    }

    /**
     * Actor constructor plus a value, the form kinds 26 and 27 need for their bar lag.
     */
    public EffectAnimation(Actor actor, int kind, int value)
    {
        this(actor, kind);
        this.value = value;
        counter = 0;
        useAltFrames = false;
    }

    // Paint whose color matrix adds the given offset to the red, green and blue channels
    private static Paint createTintPaint(int value)
    {
        // The 4x5 matrix is row-major: the first four columns keep each channel as is and the
        // fifth adds value, so 200 lifts each of red, green and blue by 200 on the 0-255 scale
        // while alpha passes through.
        float[] array = new float[]
        { 1f, 0f, 0f, 0f, value, 0f, 1f, 0f, 0f, value, 0f, 0f, 1f, 0f, value, 0f, 0f, 0f, 1f, 0f };
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(array)));
        return paint;
    }

    /**
     * Each branch tests the row it is on: most finish when frameIndex reaches length-1, so that
     * last row is handled here but never drawn, because finished then blocks draw. Since
     * frameIndex is incremented after the switch, a draw that follows sees the next row.
     */
    public final void advance()
    {
        if (finished)
        {
            return;
        }
        // Checked before the switch so frameIndex and any actor changes are held back too, not
        // only drawing.
        if (delay > 0)
        {
            delay -= 1;
            return;
        }
        switch (kind)
        {
            case 0:
                // spriteFrames has 8 entries, so this finishes on the tick where frameIndex is 7.
                if (frameIndex >= spriteFrames.length - 1)
                {
                    finished = true;
                }
                if (!soundPlayed)
                {
                    // Guarded by soundPlayed, so it runs on the first processed tick only, even if
                    // that tick also finishes.
                    long[] pattern =
                    { 0L, 200L, 50L, 100L };
                    AudioManager.playPattern(pattern);
                    soundPlayed = true;
                }
                break;
            case 1:
                if (frameIndex >= pulseFrames.length - 1)
                {
                    finished = true;
                }
                break;
            case 2:
                if (frameIndex >= durations.length - 1)
                {
                    finished = true;
                }
                break;
            case 3:
                if (frameIndex >= fontSizes.length - 1)
                {
                    finished = true;
                }
                break;
            case 4:
                if (frameIndex >= sizes.length - 1)
                {
                    finished = true;
                }
                break;
            case 5:
            {
                // Same rule for both sequences: normal numbers finish at frameIndex 18, crit
                // numbers at 26.
                int[] frames = useAltFrames ? EffectAnimation.flashFrames : EffectAnimation.normalFrames;
                finished = frameIndex >= frames.length - 1;
                break;
            }
            case 6:
                // On the first tick the override flag becomes the opposite of the flipped state;
                // the end branch clears it again.
                if (firstTick)
                {
                    actor.animationOverride = !actor.isFlipped();
                    firstTick = false;
                }
                // jumpTable rows are tint amount, x offset and y offset; row 10 is reached only to
                // finish, so rows 0 to 9 apply, e.g. row 2 tints by 200 and moves the actor to
                // origin plus (3, -7).
                if (frameIndex >= EffectAnimation.jumpTable.length - 1)
                {
                    finished = true;
                    actor.animationOverride = false;
                    actor.setPosition(position[0], position[1]);
                    // A fresh Paint drops the tint filter left on the actor by the last applied
                    // row.
                    actor.paint = new Paint();
                }
                else
                {
                    actor.paint = createTintPaint(EffectAnimation.jumpTable[frameIndex][0]);
                    actor.setPosition(position[0] + EffectAnimation.jumpTable[frameIndex][1],
                            position[1] + EffectAnimation.jumpTable[frameIndex][2]);
                }
                break;
            case 7:
                // Vertical shake: with 4 entries, rows 0 to 2 apply (-5, 0, 5), negated for a
                // flipped actor, and frameIndex 3 returns the actor to its origin.
                if (frameIndex >= EffectAnimation.shakeOffsets.length - 1)
                {
                    finished = true;
                    actor.setPosition(position[0], position[1]);
                }
                else
                {
                    int offset = actor.isFlipped() ? -EffectAnimation.shakeOffsets[frameIndex] : EffectAnimation.shakeOffsets[frameIndex];
                    actor.setPosition(position[0], offset + position[1]);
                }
                break;
            case 8:
                if (frameIndex >= EffectAnimation.sizeSteps.length - 1)
                {
                    finished = true;
                    actor.setPosition(position[0], position[1]);
                }
                else
                {
                    // Sign rule opposite to kind 7: an unflipped actor gets the negated step, e.g.
                    // row 1 puts it at origin y minus 10.
                    int offset = actor.isFlipped() ? EffectAnimation.sizeSteps[frameIndex] : -EffectAnimation.sizeSteps[frameIndex];
                    actor.setPosition(position[0], offset + position[1]);
                }
                break;
            case 10:
                // Kind 10 only counts its 7 rows and has no draw branch; it finishes at frameIndex
                // 6.
                if (frameIndex >= EffectAnimation.recoilOffsets.length - 1)
                {
                    finished = true;
                }
                break;
            case 11:
                // Two thresholds: from frameIndex 7 (blinkFrames has 8 entries) effectTriggered is
                // set again on every tick, and at frameIndex 13 (flashIcons has 14 entries) the
                // effect ends and the scene resumes.
                if (frameIndex >= blinkFrames.length - 1)
                {
                    actor.effectTriggered = true;
                }
                if (frameIndex >= flashIcons.length - 1)
                {
                    finished = true;
                    scene.isPaused = false;
                }
                break;
            case 14:
                // Fixed length of 16 ticks, matching the alpha ramp over 15 steps in draw.
                finished = frameIndex >= 15;
                break;
            case 15:
                // scales has 19 entries, so rows 0 to 17 apply and row 18 (1.0) is never used; the
                // end branch resets scale to 1 and returns the actor to its origin.
                if (frameIndex >= scales.length - 1)
                {
                    actor.animationOverride = false;
                    actor.scale = 1.0F;
                    actor.setPosition(position[0], position[1]);
                    finished = true;
                }
                else
                {
                    if (firstTick)
                    {
                        actor.animationOverride = true;
                        firstTick = false;
                    }
                    int height = actor.getHeight();
                    float scale = scales[frameIndex];
                    // y = origin - height - 10 + height*scale, truncated; for height 100, scale
                    // 0.9 gives origin-20 and 1.15 gives origin+5.
                    actor.setPosition(position[0], (int) (height * scale) + (position[1] - height - 10));
                    actor.scale = scale;
                }
                break;
            case 16:
                // healthRanges has 8 rows, so this ends at frameIndex 7; the shrinking image
                // itself is drawn in draw.
                if (frameIndex >= healthRanges.length - 1)
                {
                    finished = true;
                }
                break;
            case 23:
                // Sweep frames are 0 to 11; the tick at 12 clears the width before finishing.
                if (frameIndex >= 12)
                {
                    actor.sweepWidth = 0;
                    finished = true;
                }
                else
                {
                    // The sweep grows linearly over frames 0 to 11. For example, with actor width
                    // plus flash width equal to 120, frame 0 gives 10 and frame 11 gives 120.
                    actor.sweepWidth = (actor.getWidth() + BattleScreen.flashImage.getWidth()) * (frameIndex + 1) / 12;
                }
                break;
            case 24:
                if (frameIndex >= EffectAnimation.effectFrames.length - 1)
                {
                    finished = true;
                }
                break;
            case 25:
                if (frameIndex >= EffectAnimation.altEffectFrames.length - 1)
                {
                    finished = true;
                }
                break;
            case 26:
                // Ends on > 10 rather than a table length, so frames 0 to 10 all compute a lag and
                // the last one is 0.
                if (frameIndex > 10)
                {
                    actor.primaryBarLag = 0;
                    finished = true;
                }
                else
                {
                    int diff = value - actor.getAttribute((byte) 31);
                    // The gap between value and the current attribute shrinks linearly: value 100
                    // with attribute 60 gives 40 at frame 0, 20 at frame 5 and 0 at frame 10;
                    // integer division truncates toward zero for negative gaps.
                    actor.primaryBarLag = diff * (10 - frameIndex) / 10;
                }
                break;
            case 27:
                if (frameIndex > 10)
                {
                    actor.secondaryBarLag = 0;
                    finished = true;
                }
                else
                {
                    // Same as kind 26, but read from attribute 33 into the secondary lag.
                    int diff = value - actor.getAttribute((byte) 33);
                    actor.secondaryBarLag = diff * (10 - frameIndex) / 10;
                }
                break;
            case 29:
                // Same shape as kind 6 using actionTable's larger offsets; column 0 is not applied
                // to the actor here but tints the screen in draw.
                if (frameIndex >= EffectAnimation.actionTable.length - 1)
                {
                    finished = true;
                    actor.setPosition(position[0], position[1]);
                }
                else
                {
                    actor.setPosition(position[0] + EffectAnimation.actionTable[frameIndex][1], position[1]
                            + EffectAnimation.actionTable[frameIndex][2]);
                }
                break;
            case 31:
                // Frame names come from a BattleScreen map keyed by value; a value with no entry
                // leaves the array null and reading its length throws, so the key must be present
                // before the effect runs.
                if (frameIndex >= ((String[]) BattleScreen.primarySounds.get(Integer.valueOf(value))).length - 1)
                {
                    finished = true;
                }
                break;
            case 32:
                if (frameIndex >= ((String[]) BattleScreen.secondarySounds.get(Integer.valueOf(value))).length - 1)
                {
                    finished = true;
                }
                break;
            case 33:
                if (frameIndex >= ((String[]) BattleScreen.tertiarySounds.get(Integer.valueOf(value))).length - 1)
                {
                    finished = true;
                }
                break;
            case 37:
                // effectIndexA has 22 entries, so this ends at frameIndex 21 and then updates the
                // actor's state.
                if (frameIndex >= effectIndexA.length - 1)
                {
                    finished = true;
                    actor.updateState();
                }
                break;
            case 38:
                // Two phases: the first 28 ticks only draw treasure icons, then the actor fades
                // through fadeAlphas; ending at 35 means fade rows 0 to 6 apply, and the end
                // forces alpha back to 255. actor.paint must not be null.
                if (frameIndex >= effectIndexB.length + fadeAlphas.length - 1)
                {
                    finished = true;
                    actor.paint.setAlpha(255);
                }
                else if (frameIndex >= effectIndexB.length)
                {
                    // Runs once, at frameIndex 28, the first tick of the fade.
                    if (firstTick)
                    {
                        firstTick = false;
                        actor.updateState();
                    }
                    actor.paint.setAlpha(fadeAlphas[frameIndex - effectIndexB.length]);
                }
                break;
            case 39:
                // Same as kind 37 over effectIndexD's 28 entries, ending at frameIndex 27.
                if (frameIndex >= effectIndexD.length - 1)
                {
                    finished = true;
                    actor.updateState();
                }
                break;
            case 40:
                // alphaLevels has 3 entries, so the flash ends at frameIndex 2.
                if (frameIndex >= EffectAnimation.alphaLevels.length - 1)
                {
                    finished = true;
                }
                break;
            case 42:
                // Uses the full length (48), not length-1, and also ends once the shifted x is
                // below 0; the || skips the row lookup at frameIndex 48. With x 200, rows 41 and
                // 42 give 120 and 40, and row 43 gives -40 and ends the banner.
                if (frameIndex >= EffectAnimation.paletteTable.length || position[0] + EffectAnimation.paletteTable[frameIndex][3] < 0)
                {
                    finished = true;
                }
                else
                {
                    finished = false;
                }
                break;
            case 43:
                // Uses < length, so all 9 rows apply; frameIndex 9 returns the actor to its origin
                // and releases the override.
                if (frameIndex < EffectAnimation.yOffsets.length)
                {
                    actor.animationOverride = true;
                    actor.setPosition(position[0], position[1] + EffectAnimation.yOffsets[frameIndex]);
                }
                else
                {
                    finished = true;
                    actor.animationOverride = false;
                    actor.setPosition(position[0], position[1]);
                }
                break;
            case 44:
                // sfxIndices has 9 entries, so this ends at frameIndex 8.
                if (frameIndex >= EffectAnimation.sfxIndices.length - 1)
                {
                    finished = true;
                }
                else
                {
                    finished = false;
                }
                break;
            default:
                break;
        }
        frameIndex += 1;
    }

    /**
     * Paints the row at the current frameIndex for kinds with their own visuals; kinds that only
     * move or restyle the actor have no branch here and show through the actor itself.
     */
    public final void draw(Graphics target)
    {
        if (finished)
        {
            return;
        }
        if (delay > 0)
        {
            return;
        }
        switch (kind)
        {
            case 0:
                // Each frame id is centered on position[0] by subtracting half its width, and y
                // comes from the second column of anchors, e.g. frame 4 at origin y minus 180.
                BattleScreen.font.drawFrame(target, EffectAnimation.spriteFrames[frameIndex], position[0]
                        - BattleScreen.font.getFrameWidth(EffectAnimation.spriteFrames[frameIndex]) / 2, position[1] + EffectAnimation.anchors[frameIndex][1]);
                break;
            case 1:
                BattleScreen.font.drawFrame(target, EffectAnimation.pulseFrames[frameIndex], position[0] - BattleScreen.font.getFrameWidth(EffectAnimation.pulseFrames[frameIndex]) / 2,
                        position[1] + EffectAnimation.offsets[frameIndex][1]);
                break;
            case 2:
                BattleScreen.font.drawFrame(target, EffectAnimation.durations[frameIndex],
                        position[0] - BattleScreen.font.getFrameWidth(EffectAnimation.durations[frameIndex]) / 2,
                        position[1] + EffectAnimation.offsets[frameIndex][1]);
                break;
            case 3:
                BattleScreen.font.drawFrame(target, EffectAnimation.fontSizes[frameIndex], position[0]
                        - BattleScreen.font.getFrameWidth(EffectAnimation.fontSizes[frameIndex]) / 2, position[1] + EffectAnimation.offsets[frameIndex][1]);
                break;
            case 4:
                // Direction 0 shifts right by the offset plus half the frame width; any other
                // direction uses the actor's side offset in place of the half width.
                BattleScreen.font.drawFrame(target, EffectAnimation.sizes[frameIndex], actor.getDirection() == 0 ? position[0] + EffectAnimation.offsets[frameIndex][0]
                        + BattleScreen.font.getFrameWidth(EffectAnimation.sizes[frameIndex]) / 2 : position[0] + actor.getSideOffset()
                        + EffectAnimation.offsets[frameIndex][0], position[1] + EffectAnimation.offsets[frameIndex][1]);
                break;
            case 5:
            {
                // The digits always come from value; only the frame number passed along changes
                // from row to row.
                int frameNumber = useAltFrames ? EffectAnimation.flashFrames[frameIndex] : EffectAnimation.normalFrames[frameIndex];
                BattleScreen.drawDamageNumber(target, String.valueOf(value), position[0], position[1], frameNumber);
                break;
            }
            case 11:
                TextRenderer.drawText(target, label, position[0] - 50, position[1] - actor.getTopOffset() - 60, 16777215, 0);
                break;
            case 14:
            {
                Paint paint = target.getPaint();
                int alpha = paint.getAlpha();
                // Alpha falls from 255 at frame 0 to 0 at frame 15, e.g. frame 5 gives 170; the
                // shared paint's previous alpha is put back after drawing.
                paint.setAlpha(255 - frameIndex * 255 / 15);
                target.drawImage(BattleScreen.blockEffectIcon, position[0], position[1], 33);
                paint.setAlpha(alpha);
                break;
            }
            case 16:
                if (firstTick)
                {
                    BattleScreen.playSound("die");
                    firstTick = false;
                }
                if (frameIndex < healthRanges.length)
                {
                    // Width shrinks from 200 to 2 and height grows from 200 to 300, each against
                    // the actor's size: width never exceeds the actor's and height never falls
                    // below it.
                    int drawWidth = Math.min(healthRanges[frameIndex][0], actor.getWidth());
                    int drawHeight = Math.max(healthRanges[frameIndex][1], actor.getHeight());
                    target.drawImageRegion(actor.getImage(), position[0], position[1], drawWidth, drawHeight, 33);
                }
                break;
            case 24:
                if (frameIndex < EffectAnimation.effectFrames.length)
                {
                    int index = EffectAnimation.effectFrames[frameIndex];
                    target.drawImage(BattleScreen.ballEffects[index], actor.getCenterX(), actor.getCenterY(), 3);
                }
                break;
            case 25:
                if (frameIndex < EffectAnimation.altEffectFrames.length)
                {
                    int index = EffectAnimation.altEffectFrames[frameIndex];
                    target.drawImage(BattleScreen.burstEffects[index], actor.getCenterX(), actor.getCenterY(), 3);
                }
                break;
            case 29:
                if (frameIndex < EffectAnimation.actionTable.length)
                {
                    // Column 0 of actionTable becomes a full-screen tint at alpha 150; rows 0, 9
                    // and 10 hold 0.
                    Paint tintPaint = createTintPaint(EffectAnimation.actionTable[frameIndex][0]);
                    tintPaint.setAlpha(150);
                    target.fillScreen(tintPaint);
                }
                break;
            case 31:
            {
                // Same lookup as in advance; value autoboxes to the same Integer key.
                String[] frames = (String[]) BattleScreen.primarySounds.get(value);
                if (frameIndex < frames.length)
                {
                    GameImage image = (GameImage) BattleScreen.beImages.get(frames[frameIndex]);
                    // Names missing from beImages are skipped, leaving that tick blank.
                    if (image != null)
                    {
                        target.drawImage(image, position[0], position[1], alignment);
                    }
                }
                break;
            }
            case 32:
            {
                String[] frames = (String[]) BattleScreen.secondarySounds.get(value);
                if (frameIndex < frames.length)
                {
                    GameImage image = (GameImage) BattleScreen.beImages.get(frames[frameIndex]);
                    if (image != null)
                    {
                        target.drawImage(image, position[0], position[1], alignment);
                    }
                }
                break;
            }
            case 33:
            {
                String[] frames = (String[]) BattleScreen.tertiarySounds.get(value);
                if (frameIndex < frames.length)
                {
                    GameImage image = (GameImage) BattleScreen.beImages.get(frames[frameIndex]);
                    if (image != null)
                    {
                        target.drawImage(image, position[0], position[1], alignment);
                    }
                }
                break;
            }
            case 37:
                if (frameIndex < effectIndexA.length)
                {
                    target.drawImage(BattleScreen.goldBags[effectIndexA[frameIndex]], position[0], position[1], 3);
                }
                break;
            case 38:
                if (frameIndex < effectIndexB.length)
                {
                    target.drawImage(BattleScreen.treasureIcons[effectIndexB[frameIndex]], position[0], position[1], 3);
                }
                break;
            case 39:
                if (frameIndex < effectIndexD.length)
                {
                    target.drawImage(BattleScreen.treasureCopies[effectIndexD[frameIndex]], position[0], position[1], 3);
                }
                break;
            case 40:
            {
                Paint paint = new Paint();
                // -1 has every bit set, opaque white; setAlpha then replaces only the alpha with
                // 200, 100 or 50 from alphaLevels.
                paint.setColor(-1);
                paint.setAlpha(alphaLevels[frameIndex]);
                target.fillScreen(paint);
                break;
            }
            case 42:
                if (frameIndex < EffectAnimation.paletteTable.length)
                {
                    // Columns 0 to 2 go to drawCritBanner as they are; column 3 is the x shift
                    // that carries the banner left off the screen.
                    int[] row = EffectAnimation.paletteTable[frameIndex];
                    BattleScreen.drawCritBanner(target, position[0] + row[3], position[1], row[0], row[1], row[2]);
                }
                break;
            case 44:
                // Row 0 holds -1, so the first tick draws nothing; the slash is placed at the
                // actor's center x and at baseY plus twice unitHeight.
                if (frameIndex < EffectAnimation.sfxIndices.length && EffectAnimation.sfxIndices[frameIndex] >= 0)
                {
                    target.drawImage(BattleScreen.slashEffects[EffectAnimation.sfxIndices[frameIndex]], actor.getCenterX(), actor.baseY + actor.unitHeight * 2, 17);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Assigns the blank final tables; writing to fields declared further down is legal because
     * nothing here reads them. effectIndexA is set at its own declaration, which runs after this
     * block in textual order.
     */
    static
    {
        effectIndexB = new int[]
        {
                0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6
        };
        fadeAlphas = new int[]
        {
                100, 100, 150, 150, 200, 200, 255, 255
        };
        effectIndexD = new int[]
        {
                0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6
        };
        yOffsets = new int[]
        {
                -2, -10, -35, -40, -45, -42, -30, -20, -10
        };
        sfxIndices = new int[]
        {
                -1, 0, 1, 1, 2, 2, 2, 3, 4
        };
        speeds = new int[]
        {
                9, 7, 6
        };
        hsvTable = new int[][]
        {
            { 110, 100, 100 },
            { 120, 100, 100 },
            { 130, 100, 100 },
            { 140, 100, 100 },
            { 150, 100, 100 },
            { 150, 100, 100 },
            { 140, 100, 100 },
            { 130, 100, 100 },
            { 120, 100, 100 },
            { 110, 100, 100 },
            { 110, 100, 100 }
        };
        alphaLevels = new int[]
        {
                200, 100, 50
        };
        fontSizes = new int[]
        {
                3, 3, 3, 2, 2, 2, 2, 2, 2
        };
        offsets = new int[][]
        {
            { -100, -120 },
            { -110, -130 },
            { -110, -140 },
            { -110, -145 },
            { -110, -150 },
            { -110, -150 },
            { -110, -150 },
            { -110, -150 },
            { -110, -150 }
        };
        spriteFrames = new int[]
        {
                9, 9, 8, 8, 8, 9, 9, 9
        };
        anchors = new int[][]
        {
            { -100, -150 },
            { -110, -160 },
            { -110, -170 },
            { -110, -175 },
            { -110, -180 },
            { -110, -180 },
            { -110, -180 },
            { -110, -180 },
            { -110, -180 }
        };
        pulseFrames = new int[]
        {
                1, 0, 0, 0, 1, 1, 1, 1
        };
        durations = new int[]
        {
                7, 7, 7, 6, 6, 6, 6, 6, 6
        };
        levels = new int[]
        {
                0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 5, 5
        };
        sizes = new int[]
        {
                5, 5, 5, 5, 4, 4, 4, 4, 4
        };
        positionOffsets = new int[][]
        {
            { 8, -135 },
            { 13, -145 },
            { 25, -155 },
            { 30, -160 },
            { 30, -160 },
            { 30, -160 },
            { 30, -160 },
            { 30, -160 }
        };
        normalFrames = new int[]
        {
                0, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 4
        };
        flashFrames = new int[]
        {
                0, 4, 0, 3, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 4
        };
        flashIcons = new int[]
        {
                1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15
        };
        blinkFrames = new int[]
        {
                0, 0, 1, 1, 2, 2, 3, 3
        };
        jumpTable = new int[][]
        {
            { 0, 0, 0 },
            { 150, -3, -7 },
            { 200, 3, -7 },
            { 200, -3, -7 },
            { 200, 3, -7 },
            { 200, -2, -7 },
            { 150, 2, -7 },
            { 70, 2, -7 },
            { 30, -1, -7 },
            { 0, 0, -5 },
            { 0, 1, -3 }
        };
        actionTable = new int[][]
        {
            { 0, 0, 0 },
            { 150, -13, -17 },
            { 200, 13, -17 },
            { 200, -13, -17 },
            { 200, 13, -17 },
            { 200, -12, -17 },
            { 150, 12, -17 },
            { 70, 12, -17 },
            { 30, -11, -17 },
            { 0, 10, -15 },
            { 0, 11, -13 }
        };
        shakeOffsets = new int[]
        {
                -5, 0, 5, 0
        };
        sizeSteps = new int[]
        {
                8, 10, 10, 10, 10, 10, 10, 7, 4, 0
        };
        bounceOffsets = new int[][]
        {
            { 0, 40 },
            { 0, 40 },
            { 0, 40 },
            { 0, 40 },
            { 0, 40 },
            { 0, 0 }
        };
        recoilOffsets = new int[][]
        {
            { -7, -7 },
            { 7, -7 },
            { -7, 7 },
            { 4, 4 },
            { -4, 0 },
            { 4, -4 },
            { 0, 0 }
        };
        xShift = new int[]
        {
                -5, 0
        };
        reverseShift = new int[]
        {
                5, 0
        };
        zoomTable = new int[][]
        {
            { -63, -38 },
            { -71, -139 },
            { -76, -49 },
            { -82, -15 }
        };
        scales = new float[]
        {
                0.95F, 0.9F, 0.88F, 1.15F, 1.15F, 1.15F, 1.15F, 1.15F, 1.15F, 1.15F, 1.15F, 1.15F, 1.15F, 1.15F,
                1.15F, 1.15F, 1.15F, 1.08F, 1.0F
        };
        healthRanges = new int[][]
        {
            { 200, 200 },
            { 150, 200 },
            { 100, 220 },
            { 80, 250 },
            { 50, 280 },
            { 10, 300 },
            { 5, 300 },
            { 2, 300 }
        };
        stepLevels = new int[]
        {
                0, 0, 1, 1, 2, 2, 3, 3
        };
        stepDelays = new int[]
        {
                5, 10, 15, 20, 25, 30, 30, 30
        };
        ramps = new int[]
        {
                5, 10, 15, 20, 25, 30, 30, 30
        };
        colorCurves = new double[][]
        {
            { 100.0, 1.0 },
            { 255.0, 1.0 },
            { -255.0, 1.2 },
            { -255.0, 1.2 },
            { -255.0, 1.2 },
            { -255.0, 1.2 },
            { -255.0, 1.2 },
            { -255.0, 1.2 },
            { -255.0, 1.2 }
        };
        brightnessLevels = new int[]
        {
                -255, 25, 50, 75, 100
        };
        effectFrames = new int[]
        {
                0, 1, 2
        };
        altEffectFrames = new int[]
        {
                0, 1, 2, 3
        };
        frameSequences = new int[][]
        {
            { 0, 1, 2, 3, 4, 5, 6, 7 },
            { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 },
            { 0, 1, 2 },
            { 0, 1, 2, 3 },
            { 0, 1, 2, 3, 4, 5 }
        };
        stepSequences = new int[][]
        {
            { 0, 1, 2, 3, 4 },
            { 0, 1, 2, 3, 4 },
            { 0, 1, 2, 3, 4 },
            { 0, 1, 2, 3, 4 },
            { 0, 1, 2, 3, 4 },
            { 0, 1, 2, 3, 4 }
        };
        countSequences = new int[][]
        {
            { 0, 1, 2 },
            { 0, 1, 2 },
            { 0, 1, 2 },
            { 0, 1, 2 },
            { 0, 1, 2 },
            { 0, 1, 2 }
        };
        tintTables = new int[][]
        {
            { 0, 0, 1, 1, 2, 2 },
            { 0, 0, 1, 1, 2, 2 },
            { 0, 0, 1, 1, 2, 2 },
            { 0, 0, 1, 1, 2, 2 },
            { 0, 0, 1, 1, 2, 2 },
            { 0, 0, 1, 1, 2, 2 }
        };
        paletteTable = new int[][]
        {
            { 0, 50, 0, 0 },
            { 0, 40, 0, 0 },
            { 0, 20, 0, 0 },
            { 0, 1, 0, 0 },
            { 1, 50, 0, 0 },
            { 1, 40, 0, 0 },
            { 1, 20, 0, 0 },
            { 1, 1, 0, 0 },
            { 2, 50, 0, 0 },
            { 2, 40, 0, 0 },
            { 2, 20, 0, 0 },
            { 2, 1, 0, 0 },
            { 3, 50, 0, 0 },
            { 3, 40, 0, 0 },
            { 3, 20, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 150, 0 },
            { 3, 1, 100, 0 },
            { 3, 1, 50, 0 },
            { 3, 1, 50, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, 0 },
            { 3, 1, 0, -80 },
            { 3, 1, 0, -160 },
            { 3, 1, 0, -240 },
            { 3, 1, 0, -320 },
            { 3, 1, 0, -400 },
            { 3, 1, 0, -480 },
            { 3, 1, 0, -540 }
        };
    }

    /**
     * Two ticks per image for gold-bag images 0 to 10, used by kind 37.
     */
    public static final int[] effectIndexA = new int[]
    { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10 };
    /**
     * Two ticks per image for treasure icons 0 to 6, the first phase of kind 38.
     */
    public static final int[] effectIndexB;
    /**
     * Actor alpha per tick for the fade phase of kind 38.
     */
    public static final int[] fadeAlphas;
    public static final int[] effectIndexD;
    public static final int[] yOffsets;
    /**
     * Slash image index per tick for kind 44; -1 means draw nothing on that tick.
     */
    public static final int[] sfxIndices;
    public static final int[] speeds;
    private static int[][] hsvTable;
    private static int[] alphaLevels;
    public static final int[] fontSizes;
    /**
     * Rows of x and y offsets; kinds 1 to 3 use the y column, kind 4 both.
     */
    public static final int[][] offsets;
    public static final int[] spriteFrames;
    public static final int[][] anchors;
    public static final int[] pulseFrames;
    public static final int[] durations;
    public static final int[] levels;
    public static final int[] sizes;
    public static final int[][] positionOffsets;
    /**
     * Frame numbers for a normal damage number, 19 ticks long.
     */
    public static final int[] normalFrames;
    /**
     * Frame numbers for a crit damage number, 27 ticks long.
     */
    public static final int[] flashFrames;
    public static final int[] flashIcons;
    public static final int[] blinkFrames;
    /**
     * Rows of tint amount, x offset and y offset for kind 6.
     */
    public static final int[][] jumpTable;
    /**
     * Same columns as jumpTable with larger offsets; kind 29 moves the actor by them and tints the
     * screen by column 0.
     */
    public static final int[][] actionTable;
    public static final int[] shakeOffsets;
    public static final int[] sizeSteps;
    public static final int[][] bounceOffsets;
    public static final int[][] recoilOffsets;
    public static final int[] xShift, reverseShift;
    public static final int[][] zoomTable;
    /**
     * Actor scale per tick for kind 15.
     */
    public static final float[] scales;
    /**
     * Rows of width limit and height floor for the kind 16 drawing.
     */
    public static final int[][] healthRanges;
    public static final int[] stepLevels, stepDelays, ramps;
    public static final double[][] colorCurves;
    public static final int[] brightnessLevels;
    public static final int[] effectFrames, altEffectFrames;
    public static final int[][] frameSequences, stepSequences, countSequences, tintTables;
    /**
     * Columns 0 to 2 feed drawCritBanner; column 3 is the x shift that starts at row 41 and ends
     * the banner once x drops below 0.
     */
    public static final int[][] paletteTable;
}
