/*
 * Plays the game's opening as a state machine: state 0 is a frame-timed intro of sprites built
 * from key tables, captions and white flashes. States 1 and 4 show intro text, state 2 steps
 * through dialog lines, state 3 is a fade, state 5 opens the actor UI and counts frames, and 99
 * releases everything and switches to function 1. setState runs each state's entry actions and
 * restarts frame at 1, cycle advances the current state, paint draws it, and onClick moves between
 * states. load() must run before start() or setState(2), since dialogBox and the string arrays
 * come from it. init() must run before paint or onClick, which use the skip button images and
 * rect.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import app.res.ids.EffectDrawables;

import bgn.gogohero.dk.R;

import com.mibetra.brave.core.anim.keyframe.AlphaKeyframe;
import com.mibetra.brave.core.anim.keyframe.Animation;
import com.mibetra.brave.core.anim.keyframe.HoldKeyframe;
import com.mibetra.brave.core.anim.keyframe.Keyframe;
import com.mibetra.brave.core.anim.keyframe.MoveKeyframe;
import com.mibetra.brave.core.anim.keyframe.RotateKeyframe;
import com.mibetra.brave.core.anim.keyframe.ScaleKeyframe;
import com.mibetra.brave.core.anim.keyframe.Track;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.graphics.layer.EffectLayer;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.ui.panel.DialogBox;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Placement;
import com.galvoria.brave.BattleScreen;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.ScreenLayout;
import com.galvoria.brave.uimanager.UiManager;
import com.galvoria.brave.handler.PackedResourceReader;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.media.ClipPlayer;
import com.galvoria.text.TextBlock;

import engine.core.platform.PlatformService;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class OpeningScene extends GameFunction
{

    public OpeningScene()
    {
        super(15);
        // 220 is the same frame that paint and onClick compare against literally before offering
        // the skip button in state 0.
        skipAvailableFrame = 220;
        state = 0;
        dialogIndex = 1;
        dialogHidden = false;
        fading = false;
        lastTime = 0L;
    }

    /**
     * Entry actions run only when the state really changes, so repeated calls with the current
     * state do nothing. The switch runs while state still holds the old value, and frame is reset
     * to 1 only after it.
     */
    private void setState(int newState)
    {
        if (state != newState)
        {
            switch (newState)
            {
                case 1:
                    PlatformService.getInstance().stopAll();
                    for (GameImage effectFrame : effectFrames)
                    {
                        if (effectFrame != null)
                        {
                            effectFrame.recycle();
                        }
                    }
                    if (background != null)
                    {
                        background.recycle();
                    }
                    try
                    {
                        background = GameImage.fromData(new PackedResourceReader("stage.img").read("image_8"));
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    effectFrames = null;
                    // introWords[0] is the first intro page; state 4 uses introWords[1].
                    introText = new TextBlock(introWords[0], (byte) 0);
                    break;
                case 2:
                    if (background != null)
                    {
                        background.recycle();
                    }
                    // dialogIndex is 1 only when state 2 is entered from start(). Returning from
                    // state 1 leaves it at 5, so the second image and the "timelimit" music are
                    // chosen. Stopping "stage1" before playing it restarts that track rather than
                    // layering a second copy.
                    if (dialogIndex <= 1)
                    {
                        try
                        {
                            background = GameImage.fromData(new PackedResourceReader("stage.img").read("image_81.jpg"));
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        PlatformService.getInstance().stop("stage1");
                        PlatformService.getInstance().play("stage1", true);
                    } else
                    {
                        try
                        {
                            background = GameImage.fromData(new PackedResourceReader("stage.img").read("image_8.jpg"));
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        PlatformService.getInstance().play("timelimit", true);
                    }
                    // Shows line dialogIndex-1 from the parallel tables. For dialogIndex 1 this is
                    // side dialogSides[0]=0, name speakerNames[speakerIndices[0]]=speakerNames[8]
                    // and portrait 35, so speakerNames needs at least ten entries.
                    dialogBox.show(dialogSides[dialogIndex - 1], speakerNames[speakerIndices[dialogIndex - 1]], dialogLines[dialogIndex - 1], portraitIds[dialogIndex - 1], 0);
                    break;
                // Entered when the last dialog line has been passed. width becomes the frame count
                // of the fade in cycle, so with 60 the scene moves on to state 4 when frame
                // reaches 60. dialogBox is dropped because paint does not draw it in this state.
                case 3:
                    if (background != null)
                    {
                        background.recycle();
                    }
                    background = null;
                    dialogBox = null;
                    stopSounds();
                    PlatformService.getInstance().play("explode", true);
                    width = 60;
                    break;
                case 4:
                    PlatformService.getInstance().play("history", true);
                    introText = new TextBlock(introWords[1], (byte) 0);
                    break;
                // The last step of the opening after the sprite intro or a skip from state 0. It
                // opens the actor UI and fires the "ope" and "cps" effect events, and cycle then
                // only counts frames here.
                case 5:
                    PlatformService.getInstance().play("logo", true);
                    UiManager.getInstance().openUi("frmActorUI", "ui_actorui", false);
                    EffectManager.getInstance().play((String) EffectManager.events.get("ope"));
                    EffectManager.getInstance().play((String) EffectManager.events.get("cps"));
                    break;
                // Final teardown reached from the skip button or the second tap in state 4. It
                // frees the images and text, unloads the three sounds that load() loaded, turns
                // off battle auto exit, switches to function 1 and removes function 15.
                case 99:
                    if (background != null)
                    {
                        background.recycle();
                    }
                    Images.release(skipButtonImages);
                    skipButtonImages = null;
                    background = null;
                    dialogLines = null;
                    openingWords = null;
                    wordBlocks = null;
                    introText = null;
                    introWords = null;
                    fadePaint = null;
                    speakerNames = null;
                    portraitIds = null;
                    dialogSides = null;
                    dialogBox = null;
                    PlatformService.getInstance().unload(R.raw.dragoncry);
                    PlatformService.getInstance().unload(R.raw.opwarn);
                    PlatformService.getInstance().unload(R.raw.honglonglong);
                    BattleScreen.setAutoExit(false);
                    GameFunction.switchToFunction(1);
                    GameFunction.removeFunction(15);
                    EffectManager.getInstance().play((String) EffectManager.events.get("opbe"));
                    break;
                default:
                    break;
            }
            // Every state starts its own frame count at 1, which the fades in states 2 and 3 and
            // the skip threshold rely on.
            frame = 1;
            state = newState;
        }
    }

    /**
     * Pauses the stream of the sound started by the previous call, if the platform still maps that
     * id to a stream, then plays soundId and remembers it. currentSoundId of -1 means nothing
     * needs pausing.
     */
    private void playSound(int soundId, int loop)
    {
        if (currentSoundId != -1)
        {
            PlatformService soundManager = PlatformService.getInstance();
            int playingId = currentSoundId;
            if (soundManager.streamIds.get(playingId) != null)
            {
                soundManager.soundPool.pause((Integer) soundManager.streamIds.get(playingId));
            }
        }
        PlatformService.getInstance().play(soundId, loop);
        currentSoundId = soundId;
    }

    /**
     * autoPause on the Android SoundPool pauses all of its active streams at once. Resetting
     * currentSoundId keeps the next playSound from trying to pause a stream again.
     */
    private void stopSounds()
    {
        PlatformService.getInstance().soundPool.autoPause();
        currentSoundId = -1;
    }

    /**
     * Jumps straight to the dialog, bypassing the state 0 intro. From state 0 this shows the first
     * line with the "stage1" music.
     */
    public final void start()
    {
        setState(2);
    }

    /** 48/60, before the opening is entered: loads what it plays (load()). */
    public final void finish()
    {
        load();
    }

    /**
     * Loads every string table and sound the opening uses, so it must run before any state is
     * entered. wordBlocks gets one block per OpeningWord entry, and paint reads wordBlocks[i] for
     * each of the eight caption spans.
     */
    public final void load()
    {
        openingWords = LoongActivity.instance.getResources().getStringArray(R.array.OpeningWord);
        introWords = LoongActivity.instance.getResources().getStringArray(R.array.OpeningIntroWord);
        wordBlocks = new TextBlock[openingWords.length];
        for (int i = 0; i < openingWords.length; i++)
        {
            wordBlocks[i] = new TextBlock(openingWords[i]);
        }
        dialogLines = LoongActivity.instance.getResources().getStringArray(R.array.OpeningDialog);
        // Colour -1 is opaque white as an Android int colour. Alpha starts at 0 so nothing shows
        // until a fade or flash raises it.
        fadePaint = new Paint();
        fadePaint.setColor(-1);
        fadePaint.setAlpha(0);
        dialogBox = new DialogBox();
        speakerNames = LoongActivity.instance.getResources().getStringArray(R.array.OpeningNames);
        // Looks up the fields op_effect1 to op_effect9 by reflection and stores them in
        // effectFrames[0] to [8]. A missing field or failed load leaves that slot null, because
        // the exception is swallowed.
        for (int i = 1; i <= 9; i++)
        {
            try
            {
                Field field = EffectDrawables.class.getField("op_effect" + String.valueOf(i));
                GameImage effectFrame = GameImage.fromResource(LoongActivity.instance, field.getInt(null));
                effectFrames[i - 1] = effectFrame;
            }
            catch (Exception exception) { }
        }
        // These three sounds are played by id in onClick during the dialog and unloaded again in
        // state 99.
        PlatformService.getInstance().load(GameView.instance.getContext(), R.raw.dragoncry);
        PlatformService.getInstance().load(GameView.instance.getContext(), R.raw.honglonglong);
        PlatformService.getInstance().load(GameView.instance.getContext(), R.raw.opwarn);
        EffectManager.getInstance().play((String) EffectManager.events.get("ops"));
    }

    /**
     * Advances the current state once per game tick. State 0 is clocked by wall time, while states
     * 2, 3 and 5 count ticks.
     */
    @Override
    public final void cycle()
    {
        // frame is 0 only before the first setState, or in state 0 before a full 33 ms step has
        // passed. The clock starts here, so the first step measures from this tick.
        if (frame == 0)
        {
            PlatformService.getInstance().play("op", false);
            if (state == 0 && lastTime == 0L)
            {
                lastTime = System.currentTimeMillis();
            }
        }
        if (state == 0)
        {
            // one frame per 33 ms
            long now = System.currentTimeMillis();
            // Adds whole 33 ms steps and keeps the remainder for the next tick. With lastTime 1000
            // and now 1100, the 100 ms give frame +3 and lastTime becomes 1099, so 1 ms carries
            // over.
            frame = frame + (int)((now - lastTime) / 33L);
            lastTime = now - (now - lastTime) % 33L;
            // spriteStates[i] is -1 before sprite i exists, 0 while it is in the layer and 1 after
            // removal. Each sprite is therefore created once at its first key time and removed
            // once at its last.
            for (int i = 0; i < spriteStates.length; i++)
            {
                if (spriteStates[i] == -1 && frame >= keyTimes[i][0])
                {
                    // Sprite i is loaded under "op" plus its 1-based number, so row 0 of the key
                    // tables loads "op1".
                    String name = "op" + (i + 1);
                    boolean[] flags = spriteFlags;
                    Sprite sprite = Sprite.create(SpriteFactory.load(name, false));
                    sprite.reset();
                    List scaleFrames = new ArrayList();
                    List rotationFrames = new ArrayList();
                    List alphaFrames = new ArrayList();
                    List moveFrames = new ArrayList();
                    // Column 0 of each table sets the starting values directly. Scale is a percent
                    // of 1.0 and alpha a percent of 255, so alphas1[0]=90 gives (90*255)/100 =
                    // 229.5, stored as 229.
                    if (keyScales[i][0] != -1)
                    {
                        sprite.setScale((float)keyScales[i][0] / 100F);
                    }
                    if (keyRotations[i][0] != -1)
                    {
                        sprite.setRotation(keyRotations[i][0]);
                    }
                    if (keyAlphas[i][0] != -1)
                    {
                        sprite.setAlpha((int)((float)(keyAlphas[i][0] * 255) / 100F));
                    }
                    // Positions are offsets from (240, 400). offsetsX4[0]=140 with
                    // offsetsY4[0]=145 places sprite 4 at (380, 545).
                    sprite.setPosition(240.0F, 400.0F);
                    if (keyOffsetsX[i][0] != -1)
                    {
                        sprite.setPosition(keyOffsetsX[i][0] + 240, keyOffsetsY[i][0] + 400);
                    }
                    // -1 in a key table means "no key at this time"; spans between keys become holds
                    int scaleStart = -1;
                    int scaleEnd = -1;
                    boolean scaleHeld = false;
                    int rotationStart = -1;
                    int rotationEnd = -1;
                    boolean rotationHeld = false;
                    int alphaStart = -1;
                    int alphaEnd = -1;
                    boolean alphaHeld = false;
                    int moveStart = -1;
                    int moveEnd = -1;
                    boolean moveHeld = false;
                    int step = 0;
                    // Walks each pair of adjacent keys and turns the frame span into seconds at 33
                    // ms per frame. times1 3 to 15 is 12 frames, so 0.396 s.
                    while (step < keyTimes[i].length - 1) 
                    {
                        // scaleStart stays at the last real key while gaps pass, and scaleEnd
                        // moves forward. For scales1 {130,-1,-1,100} at times {3,15,290,385},
                        // steps 0 and 1 only mark it held. Step 2 then emits one ScaleKeyframe to
                        // 1.0 over (385-3)*33/1000 = 12.606 s.
                        if (scaleStart == -1)
                        {
                            scaleStart = keyTimes[i][step];
                        }
                        if (scaleEnd == -1)
                        {
                            scaleEnd = keyTimes[i][step + 1];
                        }
                        if (keyScales[i][step] != -1 && keyScales[i][step + 1] != -1)
                        {
                            scaleFrames.add(new ScaleKeyframe((float)((scaleEnd - scaleStart) * 33) / 1000F, (float)keyScales[i][step + 1] / 100F, (float)keyScales[i][step + 1] / 100F));
                            scaleStart = -1;
                            scaleEnd = -1;
                        } else
                        if (keyScales[i][step] != -1 && keyScales[i][step + 1] == -1)
                        {
                            if (step == keyTimes[i].length - 2)
                            {
                                scaleFrames.add(new HoldKeyframe((float)((scaleEnd - scaleStart) * 33) / 1000F));
                            }
                            scaleHeld = true;
                            scaleEnd = -1;
                        } else
                        if (keyScales[i][step] == -1 && keyScales[i][step + 1] != -1)
                        {
                            if (scaleHeld)
                            {
                                scaleFrames.add(new ScaleKeyframe((float)((scaleEnd - scaleStart) * 33) / 1000F, (float)keyScales[i][step + 1] / 100F, (float)keyScales[i][step + 1] / 100F));
                            } else
                            {
                                scaleFrames.add(new HoldKeyframe((float)((scaleEnd - scaleStart) * 33) / 1000F));
                            }
                            scaleHeld = false;
                            scaleStart = -1;
                            scaleEnd = -1;
                        } else
                        if (keyScales[i][step] == -1 && keyScales[i][step + 1] == -1)
                        {
                            if (!scaleHeld && step == keyTimes[i].length - 2)
                            {
                                scaleFrames.add(new HoldKeyframe((float)((scaleEnd - scaleStart) * 33) / 1000F));
                            }
                            scaleEnd = -1;
                        }
                        if (rotationStart == -1)
                        {
                            rotationStart = keyTimes[i][step];
                        }
                        if (rotationEnd == -1)
                        {
                            rotationEnd = keyTimes[i][step + 1];
                        }
                        // Two real angle keys give a RotateKeyframe to the later angle. rotations2
                        // {0,-1,-1,30} at times2 {154,240,340,410} reaches the third step held and
                        // emits one 8.448 s turn to 30.
                        if (keyRotations[i][step] != -1 && keyRotations[i][step + 1] != -1)
                        {
                            rotationFrames.add(new RotateKeyframe((float)((rotationEnd - rotationStart) * 33) / 1000F, keyRotations[i][step + 1]));
                            rotationStart = -1;
                            rotationEnd = -1;
                        } else
                        if (keyRotations[i][step] != -1 && keyRotations[i][step + 1] == -1)
                        {
                            if (step == keyTimes[i].length - 2)
                            {
                                moveFrames.add(new HoldKeyframe((float)((moveEnd - moveStart) * 33) / 1000F));
                            }
                            rotationHeld = true;
                            rotationEnd = -1;
                        } else
                        if (keyRotations[i][step] == -1 && keyRotations[i][step + 1] != -1)
                        {
                            if (rotationHeld)
                            {
                                rotationFrames.add(new RotateKeyframe((float)((rotationEnd - rotationStart) * 33) / 1000F, keyRotations[i][step + 1]));
                            } else
                            {
                                rotationFrames.add(new HoldKeyframe((float)((rotationEnd - rotationStart) * 33) / 1000F));
                            }
                            rotationHeld = false;
                            rotationStart = -1;
                            rotationEnd = -1;
                        } else
                        if (keyRotations[i][step] == -1 && keyRotations[i][step + 1] == -1)
                        {
                            if (!rotationHeld && step == keyTimes[i].length - 2)
                            {
                                rotationFrames.add(new HoldKeyframe((float)((rotationEnd - rotationStart) * 33) / 1000F));
                            }
                            rotationEnd = -1;
                        }
                        if (alphaStart == -1)
                        {
                            alphaStart = keyTimes[i][step];
                        }
                        if (alphaEnd == -1)
                        {
                            alphaEnd = keyTimes[i][step + 1];
                        }
                        // Alpha targets are percents of 255. alphas8 {0,100,-1,100,0} at times
                        // {945,986,1000,1020,1050} gives a 1.353 s rise to 255, then a 1.122 s
                        // keyframe to 255 spanning the gap from 986 to 1020, then a 0.99 s fall to
                        // 0.
                        if (keyAlphas[i][step] != -1 && keyAlphas[i][step + 1] != -1)
                        {
                            alphaFrames.add(new AlphaKeyframe((float)((alphaEnd - alphaStart) * 33) / 1000F, (int)((float)(keyAlphas[i][step + 1] * 255) / 100F)));
                            alphaStart = -1;
                            alphaEnd = -1;
                        } else
                        if (keyAlphas[i][step] != -1 && keyAlphas[i][step + 1] == -1)
                        {
                            if (step == keyTimes[i].length - 2)
                            {
                                moveFrames.add(new HoldKeyframe((float)((moveEnd - moveStart) * 33) / 1000F));
                            }
                            alphaHeld = true;
                            alphaEnd = -1;
                        } else
                        if (keyAlphas[i][step] == -1 && keyAlphas[i][step + 1] != -1)
                        {
                            if (alphaHeld)
                            {
                                alphaFrames.add(new AlphaKeyframe((float)((alphaEnd - alphaStart) * 33) / 1000F, (int)((float)(keyAlphas[i][step + 1] * 255) / 100F)));
                            } else
                            {
                                alphaFrames.add(new HoldKeyframe((float)((alphaEnd - alphaStart) * 33) / 1000F));
                            }
                            alphaHeld = false;
                            alphaStart = -1;
                            alphaEnd = -1;
                        } else
                        if (keyAlphas[i][step] == -1 && keyAlphas[i][step + 1] == -1)
                        {
                            if (!alphaHeld && step == keyTimes[i].length - 2)
                            {
                                alphaFrames.add(new HoldKeyframe((float)((alphaEnd - alphaStart) * 33) / 1000F));
                            }
                            alphaEnd = -1;
                        }
                        if (moveStart == -1)
                        {
                            moveStart = keyTimes[i][step];
                        }
                        if (moveEnd == -1)
                        {
                            moveEnd = keyTimes[i][step + 1];
                        }
                        // Only keyOffsetsX decides whether a move key exists, and keyOffsetsY is
                        // read at the same index. Row 8 gives a 1.815 s move to (34, 625) from 945
                        // to 1000, then a 0.66 s move to (187, 625), then a 0.99 s hold on the
                        // final step.
                        if (keyOffsetsX[i][step] != -1 && keyOffsetsX[i][step + 1] != -1)
                        {
                            moveFrames.add(new MoveKeyframe((float)((moveEnd - moveStart) * 33) / 1000F, new PointF(keyOffsetsX[i][step + 1] + 240, keyOffsetsY[i][step + 1] + 400)));
                            moveStart = -1;
                            moveEnd = -1;
                        } else
                        if (keyOffsetsX[i][step] != -1 && keyOffsetsX[i][step + 1] == -1)
                        {
                            if (step == keyTimes[i].length - 2)
                            {
                                moveFrames.add(new HoldKeyframe((float)((moveEnd - moveStart) * 33) / 1000F));
                            }
                            moveHeld = true;
                            moveEnd = -1;
                        } else
                        if (keyOffsetsX[i][step] == -1 && keyOffsetsX[i][step + 1] != -1)
                        {
                            if (moveHeld)
                            {
                                moveFrames.add(new MoveKeyframe((float)((moveEnd - moveStart) * 33) / 1000F, new PointF(keyOffsetsX[i][step + 1] + 240, keyOffsetsY[i][step + 1] + 400)));
                            } else
                            {
                                moveFrames.add(new HoldKeyframe((float)((moveEnd - moveStart) * 33) / 1000F));
                            }
                            moveHeld = false;
                            moveStart = -1;
                            moveEnd = -1;
                        } else
                        if (keyOffsetsX[i][step] == -1 && keyOffsetsX[i][step + 1] == -1)
                        {
                            if (!moveHeld && step == keyTimes[i].length - 2)
                            {
                                moveFrames.add(new HoldKeyframe((float)((moveEnd - moveStart) * 33) / 1000F));
                            }
                            moveEnd = -1;
                        }
                        step++;
                    }
                    // The four lists become parallel tracks of one Animation. A list left empty,
                    // such as the rotation list of most sprites, yields a track with no keyframes.
                    Track track = new Track((Keyframe[])scaleFrames.toArray(new Keyframe[0]));
                    Track track1 = new Track((Keyframe[])rotationFrames.toArray(new Keyframe[0]));
                    Track track2 = new Track((Keyframe[])alphaFrames.toArray(new Keyframe[0]));
                    Track track3 = new Track((Keyframe[])moveFrames.toArray(new Keyframe[0]));
                    sprite.setAnimation(new Animation(track, track1, track2, track3));
                    spriteLayer.add(sprite);
                    sprites[i] = sprite;
                    spriteStates[i] = 0;
                } else
                if (spriteStates[i] == 0 && frame >= keyTimes[i][keyTimes[i].length - 1])
                {
                    if (sprites[i] != null)
                    {
                        spriteLayer.remove(sprites[i]);
                    }
                    sprites[i] = null;
                    spriteStates[i] = 1;
                }
            }

            // From frame 25, a clip whose status is -1 is released and cleared, and paint stops
            // drawing it.
            if (frame >= 25 && clipPlayer != null && clipPlayer.getStatus() == -1)
            {
                clipPlayer.release();
                clipPlayer = null;
            }
            // 1740 is the last key time of sprites 13, 14 and 15, so the intro hands over to state
            // 5 one step after they finish.
            if (frame > 1740)
            {
                setState(5);
            }
            return;
        }
        if (state == 1)
        {
            // Intro text advances only while no UI screen is on top.
            if (UiManager.getInstance().topScreen() == null && introText != null)
            {
                introText.update();
            }
        } else
        if (state == 2)
        {
            if (fading)
            {
                frame = frame + 1;
                fadePaint.setAlpha((frame * 255) / width);
                if (frame >= width)
                {
                    fading = false;
                    dialogHidden = false;
                    width = 40;
                }
            }
        } else
        if (state == 3)
        {
            // Ramps the overlay up over the first 19 frames, so frame 10 gives 127, then holds it
            // at 255 until frame 100. After that it falls linearly toward 0 at frame width, and
            // reaching width moves on to state 4.
            frame = frame + 1;
            if (frame < 20)
            {
                fadePaint.setAlpha((frame * 255) / 20);
            } else
            if (frame < 100)
            {
                fadePaint.setAlpha(255);
            } else
            {
                fadePaint.setAlpha(((width - frame) * 255) / (width - 100));
            }
            if (frame >= width)
            {
                setState(4);
            }
        } else
        if (state == 4)
        {
            if (introText != null)
            {
                introText.update();
            }
        } else
        {
            // States 5 and 99 only count ticks here.
            frame = frame + 1;
        }
    }

    /**
     * Hides the quick button and clears the UI overlay and front flags before the opening draws.
     * Coming back in state 2, such as after the battle, it restarts the "stage1" music.
     */
    @Override
    public final void init()
    {
        GameView.instance.closeQuicklyButton();
        UiManager.getInstance().setOverlayFlags(false, false, false);
        UiManager.getInstance().setFrontFlags(false, false, false);
        if (state == 2)
        {
            PlatformService.getInstance().play("stage1", true);
        }
        try
        {
            skipButtonImages = new GameImage[2];
            skipButtonImages[0] = GameImage.fromResource(LoongActivity.instance, R.drawable.tiaoguo);
            skipButtonImages[1] = GameImage.fromResource(LoongActivity.instance, R.drawable.tiaoguox);
            // The skip rect sits at (350, 40) and is sized from the unpressed image. onClick tests
            // taps against it, so init must run before the first tap.
            skipButtonRect = new Rect2(350, 40, skipButtonImages[0].getWidth(), skipButtonImages[0].getHeight());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public final boolean isPrepared()
    {
        return true;
    }

    /**
     * Draws the current state. The background appears only in states 2, 5 and 99 and is centred on
     * half of the layout's design size.
     */
    @Override
    public final void paint(Graphics graphics)
    {
        Point point = ScreenLayout.getInstance().designSize;
        if (state != 0 && state != 1 && state != 4 && state != 3 && background != null)
        {
            graphics.drawImage(background, point.x >> 1, point.y >> 1, 3);
        }
        if (state == 0)
        {
            // The nine flash frames cover frames 1352 to 1360, with effectFrames[frame-1352]
            // selecting slots 0 to 8.
            if (frame >= 1352 && frame < 1361)
            {
                graphics.drawImage(effectFrames[frame - 1352], point.x >> 1, point.y >> 1, 3);
            }
            spriteLayer.draw(graphics);
            if (frame >= 25 && clipPlayer != null)
            {
                clipPlayer.draw(graphics);
            }
            // Caption i shows wordBlocks[i] during captionTimes[i], both ends inclusive. For
            // caption 0 (0 to 160), frame 30 gives alpha 30*255/60 = 127, and frame 150 is 10
            // frames from the end, which also gives 127.
            for (int i = 0; i < captionTimes.length; i++)
            {
                if (frame >= captionTimes[i][0] && frame <= captionTimes[i][1])
                {
                    // fade in over 60 frames, fade out over the last 20
                    int captionAlpha = 255;
                    if (frame - captionTimes[i][0] <= 60)
                    {
                        captionAlpha = (int)((float)((frame - captionTimes[i][0]) * 255) / 60.0F);
                    } else
                    if (captionTimes[i][1] - frame <= 20)
                    {
                        captionAlpha = (int)((float)((captionTimes[i][1] - frame) * 255) / 20.0F);
                    }
                    int alpha = graphics.getPaint().getAlpha();
                    graphics.getPaint().setAlpha(captionAlpha);
                    TextBlock block = wordBlocks[i];
                    graphics.getFont().setFontId(22);
                    int line = 0;
                    // Draws one character at a time so that each line is shifted left from x 240
                    // by half of its own width. line counts the newlines passed to pick that
                    // width, and newlines themselves are not drawn. Font and paint alpha are
                    // restored afterwards.
                    for (int c = 0; c < block.text.length(); c++)
                    {
                        char[] chars = {block.text.charAt(c)};
                        if (chars[0] == '\n')
                        {
                            line++;
                        } else
                        {
                            TextRenderer.drawText(graphics, new String(chars), block.xs[c] + 240 - block.lineWidths[line] / 2, block.ys[c] + 700, 16513272, 0, 17, TextRenderer.defaultStyle);
                        }
                    }
                    graphics.getFont().setFontId(20);
                    graphics.getPaint().setAlpha(alpha);
                }
            }
            // Each row holds rise start, rise end, hold end and fall end. Alpha climbs from 20 to
            // 255, stays at 255, then falls back. For row 0 at frame 663, 235*3/5 + 20 = 161. Only
            // the first matching row is applied.
            for (int i = 0; i < flashTimes.length; i++)
            {
                if (frame >= flashTimes[i][0] && frame <= flashTimes[i][1])
                {
                    fadePaint.setAlpha((int)((235.0F * (float)(frame - flashTimes[i][0])) / (float)(flashTimes[i][1] - flashTimes[i][0])) + 20);
                    graphics.setPaint(fadePaint);
                    break;
                }
                if (frame > flashTimes[i][1] && frame < flashTimes[i][2])
                {
                    fadePaint.setAlpha(255);
                    graphics.setPaint(fadePaint);
                    break;
                }
                if (frame > flashTimes[i][2] && frame < flashTimes[i][3])
                {
                    fadePaint.setAlpha((int)((235.0F * (float)(flashTimes[i][3] - frame)) / (float)(flashTimes[i][3] - flashTimes[i][2])) + 20);
                    graphics.setPaint(fadePaint);
                    break;
                }
            }
        } else
        {
            // States 1 and 4 draw the intro text in font 30 and then restore font 20, the same
            // font the caption code restores.
            if (state == 1 || state == 4)
            {
                graphics.getFont().setFontId(30);
                introText.draw(graphics);
                graphics.getFont().setFontId(20);
            } else
            if (state == 2 && !dialogHidden)
            {
                dialogBox.draw(graphics);
            }
        }
        // The overlay paint is applied during the state 3 fade and the dialog fade. Because both
        // operands are booleans, | gives the same result as ||.
        if (state == 3 | fading)
        {
            graphics.setPaint(fadePaint);
        }
        // In state 0 the button appears from frame 220, the same frame from which onClick accepts
        // it; state 99 has released its images while the loading screen still fades this one out.
        if (state != 99 && (state != 0 || frame >= 220))
        {
            graphics.drawImage(skipButtonImages[skipButtonState], skipButtonRect.x, skipButtonRect.y);
        }
    }

    @Override
    public final void release()
    {
        dialogHidden = false;
    }

    @Override
    public final void reset()
    {
    }

    /**
     * Taps are tested against skipButtonRect using placement.width and placement.height as the
     * point. A skip button tap is handled before any other tap, and other taps are ignored while
     * the dialog fade runs.
     */
    @Override
    public final void onClick(Placement placement)
    {
        super.onClick(placement);
        if (skipButtonRect.contains(placement.width, placement.height))
        {
            // In the intro the skip button only works from frame 220 and leads to state 5. In
            // every later state it ends the opening through state 99.
            if (state == 0)
            {
                if (frame >= 220)
                {
                    setState(5);
                    EffectManager.getInstance().play((String)EffectManager.events.get("opj"));
                }
            } else
            if (state > 0)
            {
                setState(99);
                EffectManager.getInstance().play((String)EffectManager.events.get("opbj"));
            }
        } else
        if (!fading)
        {
            if (state == 0)
            {
                // A tap anywhere in the intro after frame 1421 also jumps to state 5.
                if (frame > 1421)
                {
                    setState(5);
                }
            } else
            if (state == 1)
            {
                if (introText != null)
                {
                    // Intro text takes two taps. The first sets tapped, and the second moves on,
                    // here back to the dialog.
                    if (introText.tapped)
                    {
                        setState(2);
                    } else
                    {
                        introText.tapped = true;
                    }
                }
            } else
            if (state == 2)
            {
                dialogHidden = false;
                if (dialogIndex == 17)
                {
                    GameFunction.getBattle().setReturnFunction(15);
                    BattleScreen.setAutoExit(true);
                    BattleScreen.initCombat();
                    BattleScreen.setSkipLevel(1);
                    GameFunction.switchToFunction(2);
                    dialogHidden = true;
                    EffectManager.getInstance().play((String)EffectManager.events.get("opbs"));
                } else
                if (dialogIndex == 4)
                {
                    setState(1);
                } else
                if (dialogIndex == 15)
                {
                    playSound(R.raw.dragoncry, 0);
                    dialogHidden = true;
                    fading = true;
                    frame = 1;
                    width = 50;
                } else
                if (dialogIndex == 20)
                {
                    playSound(R.raw.opwarn, -1);
                } else
                if (dialogIndex == 22)
                {
                    stopSounds();
                    playSound(R.raw.honglonglong, -1);
                }
                // The tables hold 23 lines. Passing the last line enters state 3, which nulls
                // dialogBox, so the show call that follows throws and the catch absorbs it.
                dialogIndex = dialogIndex + 1;
                if (dialogIndex > dialogLines.length)
                {
                    setState(3);
                }
                try
                {
                    dialogBox.show(dialogSides[dialogIndex - 1], speakerNames[speakerIndices[dialogIndex - 1]], dialogLines[dialogIndex - 1], portraitIds[dialogIndex - 1], 0);
                }
                catch (Exception exception) { }
            } else
            if (state != 3 && state == 4 && introText != null)
            {
                if (introText.tapped)
                {
                    setState(99);
                } else
                {
                    introText.tapped = true;
                }
            }
        }
    }

    /**
     * Static, so it is shared by every instance. It is the denominator of both fades in cycle and
     * is set by setState(3) and by onClick.
     */
    private static int width = 40;
    private GameImage background;
    private GameImage skipButtonImages[];
    private Rect2 skipButtonRect;
    private String openingWords[];
    private String introWords[];
    private TextBlock wordBlocks[];
    private TextBlock introText;
    private String dialogLines[];
    private String speakerNames[];
    private Paint fadePaint;
    private DialogBox dialogBox;
    private ClipPlayer clipPlayer;
    private int frame = 0;
    private int skipButtonState = 0;
    private final int skipAvailableFrame;
    /**
     * 0 intro, 1 and 4 intro text, 2 dialog, 3 fade, 5 actor UI, 99 teardown.
     */
    private int state;
    /**
     * 1-based number of the dialog line shown. The parallel tables are read at dialogIndex-1.
     */
    private int dialogIndex;
    private boolean dialogHidden;
    private boolean fading;
    private long lastTime;
    /**
     * Parallel per-line tables with 23 entries each, giving the box side, the speakerNames index
     * and the portrait id passed to DialogBox.show.
     */
    private int dialogSides[] = {
        0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 
        0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 
        0, 0, 1
    };
    private int speakerIndices[] = {
        8, 9, 8, 8, 0, 1, 0, 1, 2, 0, 
        3, 4, 5, 1, 1, 6, 7, 0, 1, 1, 
        2, 3, 1
    };
    private int portraitIds[] = {
        35, 1, 35, 35, 35, 156, 35, 156, 146, 35, 
        144, 142, 145, 156, 156, 155, 143, 35, 156, 156, 
        146, 144, 156
    };
    private GameImage effectFrames[] = new GameImage[9];
    /**
     * Frame windows of the two white flashes. The second starts at 1356, inside the 1352 to 1360
     * span of the effect frames.
     */
    private int flashTimes[][] = {
        new int[] {
            660, 665, 680, 690
        }, new int[] {
            1356, 1361, 1376, 1386
        }
    };
    /**
     * Start and end frames of the eight captions, matched to wordBlocks by index.
     */
    private int captionTimes[][] = {
        new int[] {
            0, 160
        }, new int[] {
            170, 330
        }, new int[] {
            375, 523
        }, new int[] {
            540, 663
        }, new int[] {
            665, 835
        }, new int[] {
            875, 1005
        }, new int[] {
            1035, 1170
        }, new int[] {
            1218, 1320
        }
    };
    private EffectLayer spriteLayer = new EffectLayer();
    /**
     * Creation state of each of the 15 intro sprites, in the same order as the key tables.
     */
    private int spriteStates[] = {
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
        -1, -1, -1, -1, -1
    };
    private boolean spriteFlags[] = {
        true, false, false, true, false, true, true, false, false, true, 
        true, true, true, true, true
    };
    private Sprite sprites[] = new Sprite[15];
    /**
     * Key frame numbers at 33 ms per frame, ascending within each row, so every span between keys
     * is positive.
     */
    private int times1[] = {
        3, 15, 290, 385
    };
    private int times2[] = {
        154, 240, 340, 410
    };
    private int times3[] = {
        330, 360, 630, 670
    };
    private int times4[] = {
        400, 460, 535, 560
    };
    private int times5[] = {
        675, 810, 850
    };
    private int times6[] = {
        685, 720, 820, 850
    };
    private int times7[] = {
        860, 890, 1020, 1065
    };
    private int times8[] = {
        945, 986, 1000, 1020, 1050
    };
    private int times9[] = {
        923, 963, 1000, 1020, 1050
    };
    private int times10[] = {
        1080, 1160, 1220
    };
    private int times11[] = {
        1250, 1370
    };
    private int times12[] = {
        1344, 1356
    };
    private int times13[] = {
        1380, 1410, 1425, 1740
    };
    private int times14[] = {
        1383, 1390, 1740
    };
    private int times15[] = {
        1420, 1450, 1480, 1510, 1540, 1570, 1600, 1630, 1660, 1690, 
        1720, 1740
    };
    /**
     * Row i drives sprite "op" plus (i+1). Every scale, alpha, rotation and offset row has the
     * same length as its row here, because cycle reads them all at the same step index.
     */
    private int keyTimes[][] = {
        times1, times2, times3, times4, times5, times6, times7, times8, times9, times10, 
        times11, times12, times13, times14, times15
    };
    /**
     * Scale keys as percents of 1.0, with -1 meaning no key.
     */
    private int scales1[] = {
        130, -1, -1, 100
    };
    private int scales2[] = {
        120, -1, -1, 190
    };
    private int scales3[] = {
        120, -1, -1, 100
    };
    private int scales4[] = {
        -1, -1, -1, -1
    };
    private int scales5[] = {
        -1, -1, -1
    };
    private int scales6[] = {
        -1, -1, -1, -1
    };
    private int scales7[] = {
        120, -1, -1, 100
    };
    private int scales8[] = {
        -1, -1, -1, -1, -1
    };
    private int scales9[] = {
        -1, -1, -1, -1, -1
    };
    private int scales10[] = {
        -1, -1, -1
    };
    private int scales11[] = {
        70, 100
    };
    private int scales12[] = {
        0, 350
    };
    private int scales13[] = {
        -1, -1, -1, -1
    };
    private int scales14[] = {
        300, 100, -1
    };
    private int scales15[] = {
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
        -1, -1
    };
    private int keyScales[][] = {
        scales1, scales2, scales3, scales4, scales5, scales6, scales7, scales8, scales9, scales10, 
        scales11, scales12, scales13, scales14, scales15
    };
    /**
     * Alpha keys as percents of 255, with -1 meaning no key.
     */
    private int alphas1[] = {
        0, 90, 90, 0
    };
    private int alphas2[] = {
        0, 60, 60, 0
    };
    private int alphas3[] = {
        0, 100, 100, 0
    };
    private int alphas4[] = {
        0, 100, 100, 0
    };
    private int alphas5[] = {
        70, 30, 0
    };
    private int alphas6[] = {
        0, 100, 100, 0
    };
    private int alphas7[] = {
        0, 70, 30, 0
    };
    private int alphas8[] = {
        0, 100, -1, 100, 0
    };
    private int alphas9[] = {
        0, 100, -1, 100, 0
    };
    private int alphas10[] = {
        0, 100, 0
    };
    private int alphas11[] = {
        0, 100
    };
    private int alphas12[] = {
        -1, -1
    };
    private int alphas13[] = {
        0, 0, 80, 80
    };
    private int alphas14[] = {
        20, 100, 100
    };
    private int alphas15[] = {
        20, 80, 20, 80, 20, 80, 20, 80, 20, 80, 
        20, 80
    };
    private int keyAlphas[][] = {
        alphas1, alphas2, alphas3, alphas4, alphas5, alphas6, alphas7, alphas8, alphas9, alphas10, 
        alphas11, alphas12, alphas13, alphas14, alphas15
    };
    /**
     * Rotation keys passed to the sprite as given, with -1 meaning no key.
     */
    private int rotations1[] = {
        -1, -1, -1, -1
    };
    private int rotations2[] = {
        0, -1, -1, 30
    };
    private int rotations3[] = {
        -1, -1, -1, -1
    };
    private int rotations4[] = {
        -1, -1, -1, -1
    };
    private int rotations5[] = {
        -1, -1, -1
    };
    private int rotations6[] = {
        -1, -1, -1, -1
    };
    private int rotations7[] = {
        -1, -1, -1, -1
    };
    private int rotations8[] = {
        -1, -1, -1, -1, -1
    };
    private int rotations9[] = {
        -1, -1, -1, -1, -1
    };
    private int rotations10[] = {
        -1, -1, -1
    };
    private int rotations11[] = {
        -1, -1
    };
    private int rotations12[] = {
        -1, -1
    };
    private int rotations13[] = {
        -1, -1, -1, -1
    };
    private int rotations14[] = {
        -1, -1, -1
    };
    private int rotations15[] = {
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
        -1, -1
    };
    private int keyRotations[][] = {
        rotations1, rotations2, rotations3, rotations4, rotations5, rotations6, rotations7, rotations8, rotations9, rotations10, 
        rotations11, rotations12, rotations13, rotations14, rotations15
    };
    /**
     * X offsets from 240, with -1 meaning no key. They also decide whether the matching Y entry is
     * used.
     */
    private int offsetsX1[] = {
        -1, -1, -1, -1
    };
    private int offsetsX2[] = {
        -1, -1, -1, -1
    };
    private int offsetsX3[] = {
        -1, -1, -1, -1
    };
    private int offsetsX4[] = {
        140, -1, -1, 68
    };
    private int offsetsX5[] = {
        0, -1, -40
    };
    private int offsetsX6[] = {
        4, -1, -1, 4
    };
    private int offsetsX7[] = {
        -1, -1, -1, -1
    };
    private int offsetsX8[] = {
        -206, -1, -206, -53, -1
    };
    private int offsetsX9[] = {
        207, -1, 207, 12, -1
    };
    private int offsetsX10[] = {
        -1, -1, -1
    };
    private int offsetsX11[] = {
        -1, -1
    };
    private int offsetsX12[] = {
        -1, -1
    };
    private int offsetsX13[] = {
        -1, -1, -1, -1
    };
    private int offsetsX14[] = {
        0, -1, -1
    };
    private int offsetsX15[] = {
        0, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
        -1, -1
    };
    private int keyOffsetsX[][] = {
        offsetsX1, offsetsX2, offsetsX3, offsetsX4, offsetsX5, offsetsX6, offsetsX7, offsetsX8, offsetsX9, offsetsX10, 
        offsetsX11, offsetsX12, offsetsX13, offsetsX14, offsetsX15
    };
    /**
     * Y offsets from 400, read only where the X row has a key.
     */
    private int offsetsY1[] = {
        -1, -1, -1, -1
    };
    private int offsetsY2[] = {
        -1, -1, -1, -1
    };
    private int offsetsY3[] = {
        -1, -1, -1, -1
    };
    private int offsetsY4[] = {
        145, -1, -1, 103
    };
    private int offsetsY5[] = {
        0, -1, 0
    };
    private int offsetsY6[] = {
        246, -1, -1, 218
    };
    private int offsetsY7[] = {
        -1, -1, -1, -1
    };
    private int offsetsY8[] = {
        225, -1, 225, 225, -1
    };
    private int offsetsY9[] = {
        140, -1, 140, 140, -1
    };
    private int offsetsY10[] = {
        -1, -1, -1
    };
    private int offsetsY11[] = {
        -1, -1
    };
    private int offsetsY12[] = {
        -1, -1
    };
    private int offsetsY13[] = {
        -1, -1, -1, -1
    };
    private int offsetsY14[] = {
        120, -1, -1
    };
    private int offsetsY15[] = {
        270, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
        -1, -1
    };
    private int keyOffsetsY[][] = {
        offsetsY1, offsetsY2, offsetsY3, offsetsY4, offsetsY5, offsetsY6, offsetsY7, offsetsY8, offsetsY9, offsetsY10, 
        offsetsY11, offsetsY12, offsetsY13, offsetsY14, offsetsY15
    };
    /**
     * Id of the sound last started by playSound, or -1 after stopSounds or before any call.
     */
    private int currentSoundId = -1;

}
