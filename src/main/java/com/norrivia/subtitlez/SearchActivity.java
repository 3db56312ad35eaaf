/*
 * Searches for subtitles by query and language and lists the results. onCreate makes the storage
 * folder and wires the views, then either shows the list held in Constants.subTitles or starts a
 * search from the "SearchTerm" extra. The Enter key and the search button both go through
 * onSearch, which checks the network and the input before calling getSubtitles("Org").
 * getSubtitles runs SubExtractor through TaskRunner, and after an empty reply it asks once more
 * with "Temp". The language dialog shares searchString and selectedLang with these methods, so
 * picking a language reruns the last query.
 */
package com.norrivia.subtitlez;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivia.TaskHandler.TaskRunner;
import com.norrivia.subtitlez.utils.Constants;
import com.norrivia.subtitlez.utils.DownloadFinishListener;
import com.norrivia.subtitlez.utils.LanguageListAdapter;
import com.norrivia.subtitlez.utils.OnItemClickListener;
import com.norrivia.subtitlez.utils.SubExtractor;
import com.norrivia.subtitlez.utils.SubTitle;
import com.norrivia.subtitlez.utils.SubtitleListAdapter;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.util.List;

public class SearchActivity extends AppCompatActivity{
    private ImageButton searchBtn;
    private RecyclerView recyclerView;
    private LinearLayout langView ,noResults;
    private TextView selectedLangView;
    private ProgressBar progressBar;
    private TextInputEditText searchTextView;
    private SubtitleListAdapter subtitleListAdapter;
    /**
     * Display name of the chosen language. It is used as a key into Constants.languages, except
     * for "All", which getSubtitles sends as "all".
     */
    private String selectedLang = "English";
    ViewGroup mViewGroup;
    private ImageView langImage;
    /**
     * The last query given to onSearch, stored even when it is empty. The language dialog and
     * getSubtitles read it, so changing the language searches this text and not whatever is typed
     * in the field.
     */
    private String searchString;
    final String TAG = "HomeAd";
    /**
     * The dialog last opened by showLanguageDialog. Picking a language cancels it, which works
     * because it is assigned before the list of languages can be tapped.
     */
    private AlertDialog alert;
    /**
     * Only onItemClickListener changes state. It is handed to the language dialog, and the
     * download listener is handed to every result adapter.
     */
    private OnItemClickListener onItemClickListener,onItemClickListenerDownload,onItemClickListenerSub;
    DownloadFinishListener downloadFinishListener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the app folder before the layout loads, so it exists before any screen can list or
        // save files.
        createDir();
        setContentView(R.layout.search_main);
        searchTextView = findViewById(R.id.search_txt);
        searchBtn = findViewById(R.id.btn_search);
        recyclerView = findViewById(R.id.search_list_recyclerview);
        langView = findViewById(R.id.lang_view);
        selectedLangView = findViewById(R.id.selected_lang);
        progressBar = findViewById(R.id.loadingProgressBar);
        noResults = findViewById(R.id.empty_results);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        selectedLangView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguageDialog();
            }
        });
        langImage = findViewById(R.id.lang_image);
        langImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguageDialog();
            }
        });
        searchTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down of Enter starts a search. Returning true consumes it, so no
                // newline reaches the field, and the key-up and all other keys fall through to
                // false.
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_ENTER:
                            onSearch(searchTextView.getText().toString().trim());
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearch(searchTextView.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismissKeyboard(searchTextView);
                Intent intent = new Intent(SearchActivity.this, DownloadsScreen.class);
                startActivity(intent);

            }
        });
        // Picking a language reruns the current query through onSearch and closes the dialog held
        // in alert.
        onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, String langToSelect) {
                selectedLang = langToSelect;
                selectedLangView.setText(selectedLang);
                onSearch(searchString);
                alert.cancel();
                recyclerView.removeAllViews();
            }
        };

        onItemClickListenerSub = new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, String langToSelect) {

                Log.i("Msg", "Language selected");

            }
        };
        onItemClickListenerDownload = new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, String langToSelect) {
            }
        };
        downloadFinishListener = new DownloadFinishListener() {
            @Override
            public void onDownloadFinished(Context context) {
                Toast.makeText(context,"Download Completed",Toast.LENGTH_SHORT).show();
            }
        };
        // A list kept from an earlier search is shown at once, labelled with the language stored
        // in Constants.selectLang, before any new request.
        if(Constants.subTitles != null){
            langView.setVisibility(View.VISIBLE);
            subtitleListAdapter = new SubtitleListAdapter(this,Constants.subTitles,onItemClickListenerDownload);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(subtitleListAdapter);
            selectedLangView.setText(Constants.selectLang);
        }
        // A search term passed in the intent fills the field and starts a search right away,
        // replacing any restored list once results arrive.
        String searchTerm = getIntent().getStringExtra("SearchTerm");
        if(searchTerm != null){
            searchString = searchTerm;
            searchTextView.setText(searchString);
            onSearch(searchString);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The settings item is consumed without doing anything, and other items go to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds Documents/<appDirName> under the shared external storage and creates it, with any
     * missing parents, only when it is absent. Each branch logs which case ran.
     */
    void createDir(){
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)+File.separator+Constants.appDirName);
        if(!dir.exists()){
            dir.mkdirs();
            Log.i("createDir","createDir");
        }else {
            Log.i("createDir","noDir");
        }
    }

    /**
     * Inflates the language list into a dialog and keeps the shown dialog in alert so a selection
     * can close it. The adapter reports taps to onItemClickListener.
     */
    void showLanguageDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.language_list_layout,mViewGroup,false);
        AlertDialog.Builder langDialog = new AlertDialog.Builder(this).setView(dialogView);
        alert = langDialog.show();
        RecyclerView langRecyclerView = dialogView.findViewById(R.id.lang_list);
        LanguageListAdapter langListAdapter = new LanguageListAdapter(this,searchString,onItemClickListener);
        langRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        langRecyclerView.setAdapter(langListAdapter);
    }

    /**
     * Sends the query, a language code and the list type to SubExtractor on a background task and
     * draws the result in onFetchComplete. For example, "English" is sent as
     * Constants.languages.get("English"), and a name missing from the map gives null.
     */
    public void getSubtitles(String listType){
        // Stored so that a later instance of this screen can label a restored list with the same
        // language.
        Constants.selectLang = selectedLang;
        String langToSend;
        if(selectedLang.equals("All")){
            langToSend ="all";
        }else {
            langToSend = Constants.languages.get(selectedLang);
        }
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new SubExtractor(searchString,langToSend,listType) {
            @Override
            public void onFetchComplete(List<SubTitle> subTitles) {
                // The progress bar is hidden in every case, and both a null and an empty reply
                // show the empty view. Only an empty "Org" reply triggers the single "Temp" retry,
                // because the retry runs with "Temp" and so cannot repeat.
                progressBar.setVisibility(View.INVISIBLE);
                if(subTitles == null){
                    noResults.setVisibility(View.VISIBLE);
                }else if(subTitles.isEmpty()){
                    noResults.setVisibility(View.VISIBLE);
                    // An empty "Org" reply keeps the empty view and asks once more with "Temp".
                    if (listType.equals("Org")) getSubtitles("Temp");
                }else {
                    noResults.setVisibility(View.INVISIBLE);
                    langView.setVisibility(View.VISIBLE);
                    subtitleListAdapter = new SubtitleListAdapter(SearchActivity.this,subTitles,onItemClickListenerDownload);
                    recyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
                    recyclerView.setAdapter(subtitleListAdapter);
                }
            }
        });
    }

    void dismissKeyboard(TextInputEditText inputTxtField){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputTxtField.getWindowToken(), 0);
    }

    /**
     * Reports a connection when any network of type WIFI or MOBILE is connected. Networks of other
     * types never count.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
        boolean internetAvailable = false;
        for (NetworkInfo ni:networks) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    internetAvailable = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    internetAvailable = true;
        }
        return internetAvailable;
    }

    /**
     * Hides the keyboard, stores the query and clears the list before any check runs, so a search
     * without a network or with empty text still leaves the list blank.
     */
    void onSearch(String query){
        dismissKeyboard(searchTextView);
        searchString = query;
        recyclerView.setAdapter(null);
        selectedLangView.setText(selectedLang);
        // Without a network only a toast is shown, and getSubtitles is not called.
        if(!isNetworkAvailable()){
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }else if(query == null || query.isEmpty() || query.equals("")){
            // nothing to search for
        }else {

            progressBar.setVisibility(View.VISIBLE);
            noResults.setVisibility(View.INVISIBLE);
            getSubtitles("Org");
        }
    }

}
