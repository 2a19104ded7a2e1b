/*
 * Drives LogoFunction's title buttons without running its own setup. The first test builds the
 * four voice frames and the sound button by hand, then feeds raw event codes to the button. The
 * second test runs a short action sequence on the shared ActionManager, which ends in the callback
 * that moves the menu to state 3. Both tests depend on static state: PlatformService's sound flags
 * and the single ActionManager instance.
 */
package com.mibetra.brave.gamefunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.LoongActivity;
import com.mibetra.brave.engine.action.instant.CallbackAction;
import com.mibetra.brave.engine.action.interval.Delay;
import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.graphics.action.instant.ShowAction;
import com.mibetra.brave.scene.sprite.Button;

import engine.core.platform.PlatformService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The title screen's buttons: the sound button turns music and effects off and on and shows which;
 * the menu takes input (state 3) once its last button has been shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoFunctionTest {

    @Test
    public void soundButtonTogglesSoundAndMusicAndShowsIt() {
        LoongActivity.instance = Robolectric.buildActivity(LoongActivity.class).get();
        // Both flags start on, so the first click has a known state to turn off.
        PlatformService.soundEnabled = true;
        PlatformService.mediaEnabled = true;
        LogoFunction logo = new LogoFunction();
        logo.voice1 = new SpriteFactory("voice_1", null);
        logo.voice2 = new SpriteFactory("voice_2", null);
        logo.voice3 = new SpriteFactory("voice_3", null);
        logo.voice4 = new SpriteFactory("voice_4", null);
        // voice1 and voice2 are the normal and pressed frames while sound is on; once it is off,
        // the listener shows voice3 and voice4 instead.
        logo.background = new Button(logo.voice1, logo.voice2);
        logo.background.setListener(new VoiceClickListener(logo));

        // Event 3 is the click that reaches VoiceClickListener and flips both flags together.
        logo.background.handleEvent(3);
        assertFalse(PlatformService.soundEnabled);
        assertFalse(PlatformService.mediaEnabled);
        assertSame(logo.voice3, logo.background.frame);
        logo.background.handleEvent(32768); // pressed shows the "off" pressed image
        assertSame(logo.voice4, logo.background.frame);
        logo.background.handleEvent(32769);

        logo.background.handleEvent(3);
        assertTrue(PlatformService.soundEnabled);
        assertTrue(PlatformService.mediaEnabled);
        assertSame(logo.voice1, logo.background.frame);
    }

    @Test
    public void menuTakesInputOnceItsLastButtonIsShown() {
        LogoFunction logo = new LogoFunction();
        // Starting in state 2 shows that the callback alone raises the state to 3.
        logo.state = 2;
        logo.lightAnimation = new Delay(2f);
        Sprite light = new Sprite();
        light.setVisible(false);
        Sprite lastButton = new Sprite();
        // ShowAction is instant, the Delay waits 0.1 s, and only then does MenuLightCallback run
        // with the logo and the hidden light sprite.
        lastButton.runAction(new Sequence(new ShowAction(), new Delay(0.1f),
                new CallbackAction(new MenuLightCallback(logo, light))));

        // No update has run yet, so the callback has not fired.
        assertEquals(2, logo.state);
        // Ten updates of 0.05 s add up to 0.5 s, well past the 0.1 s delay, so the callback has
        // run before the checks below.
        for (int i = 0; i < 10; i++) {
            ActionManager.getInstance().update(0.05f);
        }
        assertEquals(3, logo.state);
        assertTrue(light.visible);
    }
}
