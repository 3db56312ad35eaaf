/*
 * Shows subtitle search results in a RecyclerView and turns a tap on a row into a download. Rows
 * are bound from the list given to the constructor, while the tap path reads Constants.subTitles
 * at the tapped position, opens a confirmation dialog and, on confirm, enqueues the file with the
 * system DownloadManager into a folder under public Documents. The parent ViewGroup captured when
 * rows are created is reused as the dialog's inflation parent and the Snackbar anchor.
 */
package com.norrivia.subtitlez.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivia.subtitlez.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.List;

public class SubtitleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private List<SubTitle> subtitleList;
    /**
     * Told "Download" on every accepted tap, right after the dialog opens and before the user
     * confirms or cancels.
     */
    OnItemClickListener onItemClickListener;
    ViewGroup mParent;

    public SubtitleListAdapter(Context context,List<SubTitle> subtitleList,OnItemClickListener onItemClickListener) {

        this.mContext=context;
        this.subtitleList = subtitleList;
        this.onItemClickListener= onItemClickListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subtitle_list_item,parent,false);
        // Kept for inflating the dialog and anchoring the Snackbar; a tap can only come from a
        // created row, so it is set by then.
        mParent = parent;
        return new SubtitleLayoutHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SubtitleLayoutHolder subtitleLayoutHolder = (SubtitleLayoutHolder) holder;
        // Four fields are shown as received, with no formatting; a null field leaves that text
        // empty.
        subtitleLayoutHolder.subtitleNameText.setText(subtitleList.get(position).subFileName);
        subtitleLayoutHolder.subtitleDwnText.setText(subtitleList.get(position).subDownloadsCnt);
        subtitleLayoutHolder.subtitleAddedDateText.setText(subtitleList.get(position).subAddDate);
        subtitleLayoutHolder.subtitleLangText.setText(subtitleList.get(position).languageName);

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // The constructor's list must be non-null, since size() is called on it directly.
        return subtitleList.size();
    }

    class SubtitleLayoutHolder extends RecyclerView.ViewHolder {

        TextView subtitleNameText;
        TextView subtitleDwnText;
        TextView subtitleLangText;
        TextView subtitleAddedDateText;

        public SubtitleLayoutHolder(@NonNull View itemView) {

            super(itemView);

            subtitleNameText = itemView.findViewById(R.id.sutittle_name);
            subtitleDwnText = itemView.findViewById(R.id.subtitle_downloads);
            subtitleLangText = itemView.findViewById(R.id.subtitle_lang);
            subtitleAddedDateText =itemView.findViewById(R.id.subadded_date);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Can be RecyclerView.NO_POSITION (-1) during a layout pass; that tap is ignored.
                    final int position = getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    showDownloadAlert(position);

                    onItemClickListener.onItemClick(v,"Download");

                }
            });
        }
    }

    /**
     * Indexes Constants.subTitles with the row position, so it must hold the same entries in the
     * same order as the adapter's list; when it is shorter, get() throws.
     */
    void showDownloadAlert(final int position)
    {
        // Taken as the dialog opens, so a search started meanwhile can't change what is downloaded.
        final SubTitle subTitle = Constants.subTitles.get(position);

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        View subDownloadAlert = layoutInflater.inflate(R.layout.download_dialog_layout,mParent,false);

        AlertDialog downloadAlertDialog = new AlertDialog.Builder(mContext,R.style.AlertDialogTheme)
                .setView(subDownloadAlert)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Only the confirm button starts a download; cancel just closes the dialog.
                downloadSubtitleFromUrl(subTitle.subDownloadLink,subTitle.subFileName);

            }
        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();


        // Looked up on the inflated view after show(), where the chosen file name is written as
        // the dialog text.
        TextView downloadAlertText = subDownloadAlert.findViewById(R.id.download_confirmtext);
        downloadAlertText.setText(subTitle.subFileName);


    }

    /**
     * Returns the DownloadManager id of the queued request, or 0 when permissions are missing or
     * the name is rejected. Once permissions pass, a null link or name throws before any request
     * is built.
     */
    public long downloadSubtitleFromUrl(String subtitleUrl, String fileName)
    {

        long downloadId = 0;

        // From API 29 no storage permission is checked. Below that, both read and write must be
        // granted, because && binds tighter than ||.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED )
        {

            // Drop the ".gz" part so the plain subtitle file is downloaded
            String plainSubtitleUrl = subtitleUrl.replace(".gz","");

            // The destination folder is Constants.appDirName inside the public Documents
            // directory.
            File subFilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + Constants.appDirName);

            // Only the last path segment is kept, so "subs/../movie.srt" becomes "movie.srt" and
            // the file lands in the app folder; an empty name, "." or ".." returns 0 without
            // queueing.
            String destFileName = new File(fileName).getName();
            if (destFileName.isEmpty() || ".".equals(destFileName) || "..".equals(destFileName))
            {
                return downloadId;
            }

            // Example: ".../sub/123.gz" becomes ".../sub/123"; every occurrence of ".gz" in the
            // link is removed, not just a trailing one.
            Uri uri = Uri.parse(plainSubtitleUrl);


            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationUri(Uri.fromFile(new File(subFilePath.getAbsolutePath(), destFileName)));
            // The system shows a notification while the download runs and keeps it after
            // completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            DownloadManager downloadManager = (DownloadManager) mContext.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

            // Shown on the RecyclerView's parent before the request is queued.
            Snackbar.make(mParent,"Downloading Started",Snackbar.LENGTH_SHORT)
                    .setAction("Action",null)
                    .show();


             downloadId = downloadManager.enqueue(request);

        }

        return downloadId;

    }


}
