/*
 * Robolectric tests of PlatformService's static singleton. Each test resets its instance, media
 * player and two switches, then checks that the switches are saved in the "soundsetting" store and
 * that effects and music play only while their switch is on.
 */
package engine.core.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import bgn.gogohero.dk.R;

import com.galvoria.brave.LoongActivity;

import engine.core.storage.DataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

/** The sound service plays effects and music by raw id and name, and keeps its switches. */
@RunWith(RobolectricTestRunner.class)
public class PlatformServiceTest {
	private LoongActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(LoongActivity.class).get();
		// The service and its fields are static, so without this reset one test's player and
		// switches would carry into the next.
		PlatformService.instance = null;
		PlatformService.mediaPlayer = null;
		PlatformService.mediaEnabled = true;
		PlatformService.soundEnabled = true;
		// Gives every data source a default MediaInfo, so the shadow player can prepare any raw
		// track.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
	}

	@Test
	public void switchesAreSavedWhereGameViewReadsThem() {
		PlatformService.getInstance().setMusicEnabled(false);
		PlatformService.getInstance().setSoundEnabled(false);
		DataStore store = new DataStore(activity, "soundsetting");
		// The first stored value above 0 means on, so 0 here means each switch was saved as off.
		assertFalse(store.read("media")[0] > 0);
		assertFalse(store.read("sound")[0] > 0);

		PlatformService.getInstance().setSoundEnabled(true);
		assertTrue(new DataStore(activity, "soundsetting").read("sound")[0] > 0);
		// Another store name has no "sound" entry, which shows the switch is kept only under
		// "soundsetting".
		assertNull(new DataStore(activity, "hunt").read("sound"));
	}

	@Test
	public void playsByIdAndNameOnlyWhileSwitchedOn() {
		PlatformService service = PlatformService.getInstance();
		ShadowSoundPool pool = shadowOf(service.soundPool);
		service.playSound(R.raw.click2, 0);
		// The shadow pool counts the effect as played only after it reports the resource loaded.
		pool.notifyResourceLoaded(R.raw.click2, true);
		assertTrue(pool.wasResourcePlayed(R.raw.click2));

		service.playMusic("home_day", true);
		assertEquals(R.raw.home_day, shadowOf(PlatformService.mediaPlayer).getSourceResId());
		assertTrue(PlatformService.mediaPlayer.isPlaying());
		service.stopMusic("home_day");
		assertFalse(PlatformService.mediaPlayer.isPlaying());
		// A name with no matching raw resource leaves the service with no player at all.
		service.playMusic("no_such_track", true);
		assertNull(PlatformService.mediaPlayer);

		service.setSoundEnabled(false);
		service.setMusicEnabled(false);
		// Forgets the earlier click, so the next check sees only plays made while switched off.
		pool.clearPlayed();
		service.playSound(R.raw.click2, 0);
		assertFalse(pool.wasResourcePlayed(R.raw.click2));
		// With music off, the player is still set up for the track but not started; switching
		// music back on starts it.
		service.playMusic("logo", true);
		assertFalse(PlatformService.mediaPlayer.isPlaying());
		service.setMusicEnabled(true);
		assertTrue(PlatformService.mediaPlayer.isPlaying());
	}
}
