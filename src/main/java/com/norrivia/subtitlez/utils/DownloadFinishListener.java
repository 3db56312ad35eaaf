/*
 * Callback run after a finished download is confirmed, given the receiving context.
 */
package com.norrivia.subtitlez.utils;

import android.content.Context;

public interface DownloadFinishListener {
    void onDownloadFinished(Context context);
}
