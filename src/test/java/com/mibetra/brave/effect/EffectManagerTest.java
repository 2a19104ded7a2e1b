package com.mibetra.brave.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Named events as the screens fire them: looked up by key, fired under any of the method names. */
@RunWith(RobolectricTestRunner.class)
public class EffectManagerTest {
    @Test
    public void eventsLookedUpByKeyAreCountedUnderOneName() {
        EffectManager manager = EffectManager.getInstance();
        assertSame(manager, EffectManager.getInstance());
        // OpeningScene, LotteryFunction and PacketDispatcher look the name up; a key names itself
        String name = (String) EffectManager.events.get("opj");
        assertEquals("opj", name);
        manager.play(name);
        manager.track((String) EffectManager.EVENTS.get("opj"));
        manager.playEffect((String) EffectManager.effectNames.get("opj"));
        assertEquals(3, manager.counts.get("opj").intValue());
        manager.logEvent("function_" + 7);
        manager.onFormOpened("frm" + "Bag");
        assertEquals(1, manager.counts.get("function_7").intValue());
        assertEquals(1, manager.counts.get("frmBag").intValue());
    }
}
