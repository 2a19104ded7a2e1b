package app.res;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The string ids that the code holds as numbers answer from the packaged resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
	@Test
	public void pinnedStringIdsResolve() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("battleguide0", context.getString(ResourceIds.battleguide0));
		assertEquals("thief_tip 3 4", context.getString(ResourceIds.thief_tip, "3", "4"));
	}
}
