/*
 * Reacts to a download-complete broadcast. It looks up the download's row in DownloadManager, and
 * on success it toasts the local path and calls the listener if one was given, otherwise it toasts
 * a failure. queryDownloadedFileUri uses the context stored by onReceive, so that assignment must
 * come first. The no-argument constructor leaves the listener null, and the two-argument one
 * supplies it.
 */
package com.norrivia.subtitlez.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

public class DownloadFinishedReceiver extends BroadcastReceiver {
    Context context;
    long downloadId;
    DownloadFinishListener downloadFinishListener;

    public DownloadFinishedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        this.context=context;
        long reference=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1L);
        downloadId = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);

        // The two reads agree whenever the id extra is present. Without it they give -1 and 0, so
        // nothing is shown.
        if(downloadId==reference)
        {
            Uri fileUri = queryDownloadedFileUri(downloadId);

            if (fileUri != null) {
                Toast.makeText(context, "Downloaded file location: "+fileUri.getPath(), Toast.LENGTH_LONG).show();
                // The receiver registered in the manifest has no listener.
                if (downloadFinishListener != null) downloadFinishListener.onDownloadFinished(context);
            } else {
                Toast.makeText(context, "Failed to retrieve download location", Toast.LENGTH_SHORT).show();
            }

        }



    }
    /**
     * Returns the local URI only for a row whose status is successful. It returns null when there
     * is no row or the download did not succeed, and try-with-resources closes the cursor in every
     * case.
     */
    private Uri queryDownloadedFileUri(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);

                int downloadStatus = cursor.getInt(columnIndex);
                if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                    return Uri.parse(cursor.getString(uriIndex));
                }
            }
        }

        return null;
    }
    /**
     * Used when a caller wants onDownloadFinished run after a confirmed download.
     */
    public DownloadFinishedReceiver(Context context, DownloadFinishListener downloadFinishListener) {
        this.context = context;
        this.downloadFinishListener = downloadFinishListener;
    }
}
