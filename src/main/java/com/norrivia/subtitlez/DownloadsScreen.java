/*
 * Activity that lists the downloaded subtitle files kept in the app's folder under public
 * Documents and in a folder of the same name at the external storage root. onCreate passes each
 * folder to FileLoader.loadSubFiles, then checks the shared static Constants.downloadList to
 * choose between a "no downloads" text and a RecyclerView backed by DownloadListAdapter. onDestroy
 * empties that list, so each visit starts from a new scan.
 */
package com.norrivia.subtitlez;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivia.subtitlez.utils.Constants;
import com.norrivia.subtitlez.utils.DownloadListAdapter;
import com.norrivia.subtitlez.utils.FileLoader;
import com.norrivia.subtitlez.utils.OnItemClickListener;

import java.io.File;

public class DownloadsScreen extends AppCompatActivity {
    final String TAG = "DownloadAd";
    boolean isAdloaded = false;
    private OnItemClickListener onItemClickListener;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.downloads_fragment);
        // Both folders are named by Constants.appDirName: one sits directly on external storage,
        // the other inside the public Documents directory.
        File oldAppDir = new File(Environment.getExternalStorageDirectory(), Constants.appDirName);
        File documentsAppDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + Constants.appDirName);
        // The Documents folder is always scanned, while the root-level folder is scanned only when
        // it exists.
        FileLoader.loadSubFiles(documentsAppDir);
        if (oldAppDir.exists()) {
            FileLoader.loadSubFiles(oldAppDir);
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DownloadsScreen.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final String langSelected) {
            }
        };
        // Constants.downloadList is shared static state and is read after both scans. When it is
        // empty, only the placeholder text is shown and no adapter is attached.
        if (Constants.downloadList.isEmpty()) {
            findViewById(R.id.no_downloads_text).setVisibility(View.VISIBLE);
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.download_recyclerview);
        // The adapter is given only this activity and the click listener, not the list, so it
        // takes its rows from elsewhere; the empty check above keeps it from being attached when
        // there is nothing to show.
        DownloadListAdapter downloadListAdapter = new DownloadListAdapter(this, this.onItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(downloadListAdapter);
        recyclerView.setHasFixedSize(true);
    }

    public void onDestroy() {
        super.onDestroy();
        // Emptying the static list here means entries from this visit are gone from the shared
        // list before onCreate scans the folders again.
        Constants.downloadList.clear();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }
}
