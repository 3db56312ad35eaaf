/*
 * Lists the .srt files in Constants.downloadList and lets the user pick several through a
 * contextual action mode. The first long press starts the mode, and its prepare step sets
 * isEnabled and toggles the pressed row. While the mode is on, taps and long presses toggle rows
 * in selectedList, and the menu selects or clears all, shares the selection or deletes it after
 * confirmation. Ending the mode clears the selection and rebinds every row. The adapter holds the
 * same list object as Constants.downloadList, so deletions here change the list that the rest of
 * the app sees.
 */
package com.norrivia.subtitlez.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivia.subtitlez.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends RecyclerView.Adapter <DownloadListAdapter.DownloadLayoutHolder>{

    private Context mContext;
    /**
     * Replaced in the constructor by the shared Constants.downloadList.
     */
    private List<File> downloadList = new ArrayList<>();
    private AlertDialog.Builder alert;
    private String [] choiceList = {"Share","Delete"};
    private OnItemClickListener onItemClickListener;

    /**
     * True only while the action mode is active. Taps are ignored when it is false.
     */
    private boolean isEnabled = false;
    private boolean isSelectAll = false;

    /**
     * Files picked in the action mode. onBindViewHolder shows each row's check mark from
     * membership in this list.
     */
    List<File> selectedList = new ArrayList<>();


    public DownloadListAdapter(Context context,OnItemClickListener onItemClickListener) {

        mContext = context;
        this.onItemClickListener = onItemClickListener;
        downloadList = Constants.downloadList;
    }

    @Override
    public DownloadLayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_list_item,parent, false);
        return new DownloadLayoutHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DownloadLayoutHolder holder, int position) {

        holder.subtitleText.setText(downloadList.get(position).getName());

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The first long press starts the action mode. Later long presses, made while it
                // is active, toggle the pressed row like a tap.
                if(!isEnabled)
                {
                    ActionMode.Callback callback = new ActionMode.Callback() {
                        @Override
                        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                            MenuInflater menuInflater = actionMode.getMenuInflater();
                            menuInflater.inflate(R.menu.bookmarkmenu, menu);
                            return true;
                        }

                        @Override
                        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                            // The pressed row is toggled here, after the menu exists. Returning
                            // false tells the framework that the menu was not changed.
                            isEnabled=true;
                            clickItem(holder);
                            return false;
                        }

                        @Override
                        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

                            int itemId = menuItem.getItemId();
                            if (itemId == R.id.menu_delete) {
                                    showDeleteDialog(actionMode);
                            } else if (itemId == R.id.menu_selectall) {
                                    // Toggles between every file and none. For example, with 3
                                    // files and 3 selected the selection is cleared, but with 2 of
                                    // the 3 selected all 3 become selected.
                                    if(selectedList.size()==downloadList.size())
                                    {
                                        isSelectAll = false;
                                        selectedList.clear();
                                    }
                                    else
                                    {
                                        isSelectAll = true;
                                        selectedList.clear();
                                        selectedList.addAll(downloadList);

                                    }

                                    // Rebinding draws the checkboxes from selectedList.
                                    notifyDataSetChanged();
                            } else if (itemId == R.id.menu_share) {
                                    shareMedia();
                                    // Finishing the mode after the chooser starts clears the
                                    // selection through onDestroyActionMode.
                                    actionMode.finish();
                            }
                            return true;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode actionMode) {

                            // Leaving the mode in any way resets the selection state and redraws
                            // the rows without check marks.
                            isEnabled=false;
                            isSelectAll = false;
                            selectedList.clear();
                            notifyDataSetChanged();

                        }
                    };
                    ((AppCompatActivity)holder.itemView.getContext()).startActionMode(callback);
                }
                else
                {
                    clickItem(holder);
                }


                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isEnabled)
                    clickItem(holder);
            }
        });

        // Row holders are reused, so the check mark is set both ways on every bind to match
        // selectedList.
        if(selectedList.contains(downloadList.get(position)))
        {
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }



    }

    /**
     * Toggles a row by the current visibility of its check mark and updates selectedList to match.
     * The two stay in step because onBindViewHolder sets the visibility from the list.
     */
    private void clickItem(DownloadLayoutHolder holder){

        File file = downloadList.get(holder.getAdapterPosition());

        if(holder.checkBox.getVisibility()==View.GONE)
        {
            holder.checkBox.setVisibility(View.VISIBLE);
            selectedList.add(file);
        }

        else {
            holder.checkBox.setVisibility(View.GONE);
            selectedList.remove(file);
        }

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list, which is the same object as downloadList, so the
        // count follows deletions.
        return Constants.downloadList.size();
    }

    class DownloadLayoutHolder extends RecyclerView.ViewHolder{

        TextView subtitleText;
        ImageView checkBox;

        public DownloadLayoutHolder(View itemView) {
            super(itemView);
            subtitleText = itemView.findViewById(R.id.downloadedsub_text);
            checkBox = itemView.findViewById(R.id.download_checkbox);

        }
    }

    /**
     * Sends every selected file in one ACTION_SEND_MULTIPLE intent. Before API 24 it uses file
     * URIs, and from API 24 on it uses content URIs from FileProvider under the authority
     * "<package>.provider", with read permission granted to the receiving app.
     */
    void shareMedia(){

        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT,"share files");
        intent.setType("srt/*");
        ArrayList<Uri> files=new ArrayList<Uri>();

        for(File file : selectedList){
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N) {
                Uri uri=Uri.fromFile(file);
                files.add(uri);

            } else {
                files.add(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file));
            }
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,files);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent,null);

        mContext.startActivity(chooser);

    }

    /**
     * On confirmation it deletes each selected file and removes from the list only those files the
     * filesystem actually deleted. It then finishes the action mode, which clears the selection
     * and redraws the list. The "Deleted" toast appears even when some deletions fail, and Cancel
     * closes the dialog without changing anything.
     */
    void showDeleteDialog(final ActionMode actionMode){
        LayoutInflater dialogInflater = LayoutInflater.from(mContext);
        View deleteLayout = dialogInflater.inflate(R.layout.delete_confirm_layout,null);

        androidx.appcompat.app.AlertDialog.Builder deleteDialog = new androidx.appcompat.app.AlertDialog.Builder(mContext,R.style.AlertDialogTheme).setView(deleteLayout);
        deleteDialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                for(File file : selectedList)
                {
                    if(file.delete())
                    {
                        downloadList.remove(file);
                    }

                }

                Toast.makeText(mContext, "Deleted", Toast.LENGTH_SHORT).show();
                actionMode.finish();

            }
        });
        deleteDialog.setNegativeButton(R.string.cancel,null);
        deleteDialog.create().show();

    }
}
