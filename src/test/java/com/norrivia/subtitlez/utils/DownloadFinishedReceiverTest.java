/*
 * Checks how the download-complete receiver reacts to a finished download. It registers the
 * receiver, marks one enqueued request as successful or failed, and broadcasts the completion
 * intent each time. The toast text is checked in both cases, and so is how often the callback
 * passed to the receiver is called.
 */
package com.norrivia.subtitlez.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadFinishedReceiverTest {

    @Test
    public void finishedDownloadShowsItsLocationOrTheFailure() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The destination is a file under the app's external files folder, whose path the success
        // toast must show.
        File file = new File(app.getExternalFilesDir(null), "Sintel.2010.srt");
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/Sintel.2010.srt"))
                .setDestinationUri(Uri.fromFile(file)));
        Intent finished = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        List<Context> told = new ArrayList<>();
        // Each callback call adds one context to told, so its size counts the calls.
        app.registerReceiver(new DownloadFinishedReceiver(app, told::add),
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);

        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(finished);
        // Idling the main looper delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Downloaded file location: " + file.getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals(1, told.size());

        // After a failed download the failure toast shows, and told stays at one, so the callback
        // runs only on success.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(finished);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed to retrieve download location", ShadowToast.getTextOfLatestToast());
        assertEquals(1, told.size());
    }
}
