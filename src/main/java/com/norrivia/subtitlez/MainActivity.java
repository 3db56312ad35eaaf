/*
 * Builds the home screen. It has a search box, a downloads shortcut, a link to a screen of other
 * apps, a custom toolbar whose menu icon opens a navigation drawer, and a back handler that asks
 * before closing. Every search goes through performSearch, which opens SearchActivity only when
 * isStoragePermissionGranted reports true; otherwise it asks for read and write storage under
 * request code 101. On creation, initiateLoad reads lang.json from the assets and stores a map
 * from language name to ID in Constants.languages. Drawer items show either an info dialog or a
 * rating prompt that opens a store page in a browser.
 */
package com.norrivia.subtitlez;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norrivia.subtitlez.utils.Constants;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * The drawer root. onCreate assigns it before setCustomAppbar runs, because the menu-icon
     * listener set up there opens it; drawerNavigation looks up its own local copy instead.
     */
    DrawerLayout drawer;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer= findViewById(R.id.drawer_layout);

        ImageButton searchButton=findViewById(R.id.searchButton);
        EditText searchEditText=findViewById(R.id.searchEditText);
        LinearLayout uiDown=findViewById(R.id.uiDownBtn);
        LinearLayout otherApps=findViewById(R.id.otherAppsCard);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStoragePermissionGranted();
                // Trimming makes input of only spaces count as empty, so "  " becomes "" and
                // nothing opens.
                String searchTerm=searchEditText.getText().toString().trim();
                if (!searchTerm.isEmpty()) {
                    performSearch(searchTerm);
                }
            }
        });

        // Handles the keyboard's search action. Returning true consumes the action; any other
        // action returns false, so the editor's default handling still runs. Unlike the button,
        // this path passes the text untrimmed and has no empty check.
        searchEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                dismissKeyboard(searchEditText);
                performSearch(searchEditText.getText().toString());
                return true;
            }
            return false;
        });



        uiDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden here so it is closed by the time the downloads screen
                // opens.
                dismissKeyboard(searchEditText);
                Intent intent = new Intent(MainActivity.this, DownloadsScreen.class);
                MainActivity.this.startActivity(intent);
            }
        });

        otherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, OtherAppsActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        // The drawer field was assigned at the top of onCreate, so the menu-icon listener created
        // in setCustomAppbar can open it.
        setCustomAppbar();
        drawerNavigation();
        // Runs on every creation of this activity and replaces Constants.languages each time.
        initiateLoad();





        // The callback is tied to this activity's lifecycle and enabled from the start. Every back
        // press therefore shows the exit dialog instead of finishing directly.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showExitDialog();
            }
        });


        // From API 29 on, the check always reports true, so this prompt only appears on older
        // versions when either storage permission is missing. It uses the same request code, 101,
        // as performSearch.
        if(!isStoragePermissionGranted()){
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    101
            );
        }



    }
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(parent,name,context,attrs);
    }

    /**
     * Replaces the toolbar title with an inflated layout that holds a title text and a menu icon;
     * tapping the icon opens the drawer from the left edge.
     */
    void setCustomAppbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customTitle = inflater.inflate(R.layout.custom_appbar_title, null);
        TextView titleText = customTitle.findViewById(R.id.customTitle);
        ImageView menuIcon = customTitle.findViewById(R.id.menuIcon);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        titleText.setText(R.string.app_name);
        // Setting DISPLAY_SHOW_CUSTOM on its own clears the other display flags, so only the
        // custom title view is shown, filling the bar's width and height.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(customTitle, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }

    /**
     * Three drawer items each show a dialog built from their own layout, with an Ok button that
     * only dismisses it. The rate item shows openDialogueDark instead. Each matched item then
     * closes the drawer. Returning false leaves the tapped item unmarked as selected.
     */
    void drawerNavigation() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                int id = menuItem.getItemId();
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // A fresh builder is made on each tap, so each dialog carries only the view for
                // the tapped item.
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
                if (id == R.id.about_menu) {
                    View customLayout = inflater.inflate(R.layout.about_layout, null);
                    builder.setView(customLayout);
                    builder.setNegativeButton("Ok", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    drawer.closeDrawer(Gravity.LEFT);
                } else if (id == R.id.privacy_menu) {
                    View customLayout = inflater.inflate(R.layout.privacy_layout, null);
                    builder.setView(customLayout);
                    builder.setNegativeButton("Ok", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    drawer.closeDrawer(Gravity.LEFT);
                } else if (id == R.id.contact_us_menu) {
                    View customLayout = inflater.inflate(R.layout.contact_us_layout, null);
                    builder.setView(customLayout);
                    builder.setNegativeButton("Ok", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    drawer.closeDrawer(Gravity.LEFT);
                } else if (id == R.id.rate_menu) {
                    openDialogueDark(MainActivity.this);
                    drawer.closeDrawer(Gravity.LEFT);
                }


                return false;
            }
        });
    }

    /**
     * Shows a rating prompt themed with the given context. "Rate" opens the app's store listing
     * through startBrowser; "Cancel" closes the dialog with no other effect.
     */
    public void openDialogueDark(final Context ctx) {
        View customLayout = LayoutInflater.from(ctx).inflate(R.layout.rate_us_layout, null);
        new MaterialAlertDialogBuilder(ctx, R.style.AlertDialogTheme)
                .setTitle(R.string.rate_us)
                .setView(customLayout)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startBrowser("https://play.google.com/store/apps/details?id=com.norrivia.subtitlez", ctx);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                }).show();
    }

    public void startBrowser(String link, final Context ctx) {

        if (!link.startsWith("http://") && !link.startsWith("https://"))
            link = "https://" + link;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ctx.startActivity(browserIntent);
    }

    /**
     * Passes the term to SearchActivity under the "SearchTerm" extra only when storage access is
     * granted. Otherwise the permission prompt appears and the term is not kept, so the user has
     * to search again after granting.
     */
    void performSearch(String searchTerm) {
        if(isStoragePermissionGranted()) {
            Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
            searchIntent.putExtra("SearchTerm", searchTerm);
            startActivity(searchIntent);
        }else{
            ActivityCompat.requestPermissions(
                    MainActivity.this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    101
            );
        }
    }

    /**
     * Maps each LanguageName in the "languages" array to its SubLanguageID. If a name repeats, the
     * later ID wins: two entries named "A" with IDs "x" then "y" leave A mapped to "y". On a
     * JSONException the stack trace is printed and Constants.languages keeps its previous value.
     */
    public void initiateLoad() {
        try{
            JSONObject myObj = new JSONObject(loadJSONFromAsset());
            JSONArray languageArray = myObj.getJSONArray("languages");
            ArrayList<HashMap<String, String>> languages = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> languageIds = new HashMap<String, String>();
            for (int i = 0; i < languageArray.length(); i++) {
                JSONObject c = languageArray.getJSONObject(i);

                String lang_id = c.getString("SubLanguageID");
                String name = c.getString("LanguageName");
                languageIds.put(name, lang_id);
                languages.add(languageIds);
            }

            // The map is published only after the whole array has parsed, so a failure partway
            // through leaves the earlier map in place.
            Constants.languages=languageIds;
        }catch (JSONException e) {
            e.printStackTrace();

        }
    }



    /**
     * Reads the whole lang.json asset and decodes it as UTF-8. Returns null if opening or reading
     * throws an IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("lang.json");

            // The buffer is sized from available(), and a single read call fills it.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
    /**
     * Hides the soft keyboard attached to the given field's window. A flags value of 0 asks for no
     * special hide behaviour.
     */
    void dismissKeyboard(EditText searchEditText){

        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * Builds the exit prompt anew on each back press. "Yes" finishes this activity; "No" only
     * dismisses the dialog.
     */
    void showExitDialog(){
        AlertDialog.Builder exitDialogBuilder;
        AlertDialog exitDialog;
        LayoutInflater inflater = LayoutInflater.from(this);
        exitDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        View customExitLayout = inflater.inflate(R.layout.exist_confirm_layout, null);
        exitDialogBuilder.setView(customExitLayout);
        exitDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();

            }
        });


        exitDialogBuilder.setNegativeButton("No", null);

        // Create the alert dialog using alert dialog builder
        exitDialog = exitDialogBuilder.create();
        exitDialog.show();
    }

    /**
     * Used as a gate in performSearch and in onCreate to decide whether to ask for storage access.
     */
    private boolean isStoragePermissionGranted() {
        // Below API 29 (Q), both read and write storage must be granted. From Q on, this reports
        // true without checking either permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
                return true;
        } else {
            return true;
        }
        return false;
    }
}
