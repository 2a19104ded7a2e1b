/*
 * Runs UpdateManager's download against a port with no listener, then checks that the failure both
 * dismisses the progress dialog and clears the field that held it.
 */
package com.galvoria.brave.handler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.galvoria.brave.LoongActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /** A download that fails (nothing listens at its address) closes its progress dialog. */
    @Test
    public void aFailedDownloadClosesItsProgressDialog() throws Exception {
        LoongActivity.instance = Robolectric.buildActivity(LoongActivity.class).get(); // the dialog's title
        UpdateManager updates = new UpdateManager(Robolectric.buildActivity(Activity.class).setup().get());
        // Port 0 binds a free loopback port, and closing the socket when the try block ends leaves
        // that port refusing connections.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            updates.downloadUrl = "http://localhost:" + closed.getLocalPort() + "/update.apk";
        }
        Dialog prompt = new Dialog(updates.context);
        // The click starts downloadThread and opens progressDialog, which is read at once because
        // the failure path sets the field to null.
        new StartDownloadListener(updates).onClick(prompt, 0);
        Dialog progress = updates.progressDialog;
        updates.downloadThread.join(5000);
        // The thread's dismissal runs on the main looper, so it is idled before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertNull(updates.progressDialog);
    }
}
