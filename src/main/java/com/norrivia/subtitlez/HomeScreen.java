/*
 * Fragment where the user searches for subtitles by title and language and sees the results in a
 * list. A search can start from the Enter key, the search button, a pick in the language dialog or
 * a "SearchTerm" intent extra, and every one of these goes through onSearch. onSearch checks
 * connectivity and requires a non-empty query before calling getSubtitles. getSubtitles stores the
 * language in Constants.selectLang and runs a SubExtractor on TaskRunner with list type "Org",
 * retrying with "Temp" when the result is empty. Each non-empty result replaces the adapter on the
 * main list, and a non-null Constants.subTitles is shown as the first list when the view is
 * created.
 */
package com.norrivia.subtitlez;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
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

import java.util.List;

public class HomeScreen extends Fragment {
    final String TAG = "HomeAd";
    private AlertDialog alert;
    DownloadFinishListener downloadFinishListener;
    private ImageView langImage;
    private LinearLayout langView;
    ViewGroup mViewGroup;
    private LinearLayout noResults;
    private OnItemClickListener onItemClickListener;
    private OnItemClickListener onItemClickListenerDownload;
    private OnItemClickListener onItemClickListenerSub;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ImageButton searchBtn;
    /**
     * Holds the last query passed to onSearch; it is reused when a new language is picked and is
     * passed to the language dialog's adapter.
     */
    private String searchString;
    private TextInputEditText searchTextView;
    private TextView selectedLangView;
    /**
     * Either "All" or a key of Constants.languages, which getSubtitles uses to find the code it
     * sends with the request.
     */
    private String selectedLang = "English";
    private SubtitleListAdapter subtitleListAdapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The container is kept so the language dialog layout can be inflated with it as parent.
        // Because attachToRoot is false, it only supplies layout params.
        this.mViewGroup = viewGroup;
        return layoutInflater.inflate(R.layout.home_screen_layout, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.searchTextView = view.findViewById(R.id.search_txt);
        this.searchBtn = view.findViewById(R.id.btn_search);
        this.recyclerView = view.findViewById(R.id.search_list_recyclerview);
        this.langView = view.findViewById(R.id.lang_view);
        this.selectedLangView = view.findViewById(R.id.selected_lang);
        this.progressBar = view.findViewById(R.id.loadingProgressBar);
        this.noResults = view.findViewById(R.id.empty_results);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    HomeScreen.this.getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.selectedLangView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                HomeScreen.this.showLanguageDialog();
            }
        });
        this.langImage = view.findViewById(R.id.lang_image);
        this.langImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                HomeScreen.this.showLanguageDialog();
            }
        });
        this.searchTextView.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only Enter on key-down starts a search. Returning false lets key-up and all
                // other keys reach the field normally.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                HomeScreen.this.onSearch(HomeScreen.this.searchTextView.getText().toString().trim());
                return true;
            }
        });
        this.searchBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The button trims the text the same way as the Enter key, so "  matrix " searches
                // for "matrix".
                HomeScreen.this.onSearch(HomeScreen.this.searchTextView.getText().toString().trim());
            }
        });
        view.findViewById(R.id.btn_downloads).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                HomeScreen.this.dismissKeyboard(HomeScreen.this.searchTextView);
                NavHostFragment.findNavController(HomeScreen.this).navigate(R.id.action_FirstFragment_to_SecondFragment);
            }
        });
        this.onItemClickListener = new OnItemClickListener() {

            @Override
            public void onItemClick(View view, String langToSelect) {
                // Picking a language reruns the current query with the new language. If no search
                // has run yet, searchString is null and onSearch only clears the list.
                HomeScreen.this.selectedLang = langToSelect;
                HomeScreen.this.selectedLangView.setText(HomeScreen.this.selectedLang);
                HomeScreen.this.onSearch(HomeScreen.this.searchString);
                // alert is assigned in showLanguageDialog, which is the only place this listener
                // is handed to an adapter, so the dialog it cancels is the one that was tapped.
                HomeScreen.this.alert.cancel();
                HomeScreen.this.recyclerView.removeAllViews();
            }
        };
        this.onItemClickListenerSub = new OnItemClickListener() {

            @Override
            public void onItemClick(View view, String langToSelect) {
                Log.i("Msg", "Language selected");
            }
        };
        this.onItemClickListenerDownload = new OnItemClickListener() {

            @Override
            public void onItemClick(View view, String langToSelect) {
            }
        };
        this.downloadFinishListener = new DownloadFinishListener() {

            @Override
            public void onDownloadFinished(Context context) {
                Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
            }
        };
        // Constants.subTitles is static, so a list stored there is shown again when this view is
        // recreated, together with the language saved in Constants.selectLang.
        if (Constants.subTitles != null) {
            this.langView.setVisibility(View.VISIBLE);
            this.subtitleListAdapter = new SubtitleListAdapter(getContext(), Constants.subTitles, this.onItemClickListenerDownload);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            this.recyclerView.setAdapter(this.subtitleListAdapter);
            this.selectedLangView.setText(Constants.selectLang);
        }
        // A "SearchTerm" extra on the host activity's intent fills the field and runs the search
        // at once, for example "Matrix" searches for "Matrix" in the current language.
        String searchTerm = getActivity().getIntent().getStringExtra("SearchTerm");
        if (searchTerm != null) {
            this.searchString = searchTerm;
            this.searchTextView.setText(searchTerm);
            onSearch(searchTerm);
        }
    }

    void loadAd() {
    }

    void showLanguageDialog() {
        // A new dialog and adapter are built on each call, and alert is overwritten with the
        // latest dialog.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.language_list_layout, this.mViewGroup, false);
        this.alert = new AlertDialog.Builder(getContext()).setView(dialogView).show();
        RecyclerView langRecyclerView = dialogView.findViewById(R.id.lang_list);
        LanguageListAdapter languageListAdapter = new LanguageListAdapter(getContext(), this.searchString, this.onItemClickListener);
        langRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        langRecyclerView.setAdapter(languageListAdapter);
    }

    /**
     * listType tells SubExtractor which list to fetch: onSearch always passes "Org", and "Temp" is
     * used only as the retry below.
     */
    public void getSubtitles(String listType) {
        String langToSend;
        // The chosen language is saved before the request so the screen can show it again when it
        // is rebuilt from Constants.subTitles.
        Constants.selectLang = this.selectedLang;
        // "All" is sent as the literal "all"; any other name is mapped through
        // Constants.languages, for example "English" becomes the code stored under that key.
        if (this.selectedLang.equals("All")) {
            langToSend = "all";
        } else {
            langToSend = Constants.languages.get(this.selectedLang);
        }
        new TaskRunner().executeAsync(new SubExtractor(this.searchString, langToSend, listType) {

            @Override
            public void onFetchComplete(List<SubTitle> subTitles) {
                // The spinner is hidden before any retry below, so the retry runs without it.
                HomeScreen.this.progressBar.setVisibility(View.INVISIBLE);
                if (subTitles == null) {
                    HomeScreen.this.noResults.setVisibility(View.VISIBLE);
                } else if (subTitles.isEmpty()) {
                    HomeScreen.this.noResults.setVisibility(View.VISIBLE);
                    // Only an empty "Org" result falls back to "Temp". A "Temp" call does not
                    // retry again, so there is at most one extra request, and a null result never
                    // retries.
                    if (listType.equals("Org")) HomeScreen.this.getSubtitles("Temp");
                } else {
                    HomeScreen.this.noResults.setVisibility(View.INVISIBLE);
                    HomeScreen.this.langView.setVisibility(View.VISIBLE);
                    // A new adapter is built for each non-empty result instead of updating the old
                    // one, so the list always matches the latest fetch.
                    HomeScreen.this.subtitleListAdapter = new SubtitleListAdapter(HomeScreen.this.getContext(), subTitles, HomeScreen.this.onItemClickListenerDownload);
                    HomeScreen.this.recyclerView.setLayoutManager(new LinearLayoutManager(HomeScreen.this.getContext()));
                    HomeScreen.this.recyclerView.setAdapter(HomeScreen.this.subtitleListAdapter);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using the field's window token. A flag of 0 sets no extra options.
     */
    void dismissKeyboard(TextInputEditText inputTxtField) {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputTxtField.getWindowToken(), 0);
    }

    /**
     * Checks every network reported by ConnectivityManager and returns true if any network of type
     * WIFI or MOBILE is connected. For example, disconnected WIFI with connected MOBILE gives
     * true, and a device with neither connected gives false.
     */
    private boolean isNetworkAvailable() {
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        for (NetworkInfo networkInfo : ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI") && networkInfo.isConnected()) {
                wifiConnected = true;
            }
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE") && networkInfo.isConnected()) {
                mobileConnected = true;
            }
        }
        return wifiConnected || mobileConnected;
    }

    void onSearch(String query) {
        dismissKeyboard(this.searchTextView);
        this.searchString = query;
        // The old results are cleared even when no search follows, for example when there is no
        // connection or the query is empty.
        this.recyclerView.setAdapter(null);
        this.selectedLangView.setText(this.selectedLang);
        if (!isNetworkAvailable()) {
            Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        } else if (query != null && !query.isEmpty() && !query.equals("")) {
            // The spinner is shown and the no-results view hidden before the request, and
            // onFetchComplete reverses them when the result arrives.
            this.progressBar.setVisibility(View.VISIBLE);
            this.noResults.setVisibility(View.INVISIBLE);
            getSubtitles("Org");
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
