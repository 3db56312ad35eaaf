/*
 * Exercises the search screen against a local SubtitleServiceStub that serves the subtitle files
 * under SUBS, with the app pointed at the stub's URL before each case. Each case opens the screen
 * by handing a term over from the home screen, then waits for results that arrive from background
 * work posted to the main looper. The stub records the user agent of each search request, so the
 * number of requests and their order can be asserted. waitFor, rows and text are shared with the
 * downloads screen tests, and setNetworks fakes the connectivity state that the screen checks
 * before it searches.
 */
package com.norrivia.subtitlez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivia.subtitlez.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import subtitleservice.SubtitleServiceStub;

/**
 * The tall screen lets the language picker show more than three rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SearchActivityTest {
    /**
     * Subtitle fixtures sorted into one folder per language code, such as eng.
     */
    static final File SUBS = new File("stubs/subtitleservice/subs");
    SubtitleServiceStub stub;

    @Before
    public void startStub() throws Exception {
        // A new stub for each case, so its recorded agents start empty.
        stub = new SubtitleServiceStub(0, SUBS);
        // The download URL checked below begins with this same stub URL.
        System.setProperty("subtitlez.base_url", stub.url());
        // Cached results are static and would otherwise leak from an earlier case.
        Constants.subTitles = null;
        // Each case starts online over Wi-Fi unless it changes that itself.
        setNetworks(true);
    }

    /** Robolectric's networks carry no type name; a device names them "WIFI" and "MOBILE". */
    static void setNetworks(boolean wifiConnected) {
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Mobile is always reported as disconnected, so false leaves no network connected at
            // all.
            boolean on = wifiConnected && type == ConnectivityManager.TYPE_WIFI;
            NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, on ? NetworkInfo.State.CONNECTED
                    : NetworkInfo.State.DISCONNECTED);
            // The type name lives in a private field with no setter, so reflection sets it.
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(connectivity()).setNetworkInfo(type, info);
        }
    }

    /**
     * Fetched fresh each time from the running application, so it is always the instance of the
     * current case.
     */
    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Stops the stub after every case, pass or fail.
     */
    @After
    public void stopStub() {
        stub.stop();
    }

    /** Hands the term over from the home screen, as the app does, and opens SearchActivity. */
    static SearchActivity search(String term) {
        // Launching the home screen first also runs its start-up work, just as on a device.
        MainActivity home = MainActivityTest.launch();
        ((EditText) home.findViewById(R.id.searchEditText)).setText(term);
        home.findViewById(R.id.searchButton).performClick();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Tries up to 200 rounds; each sleeps 25 ms of real time so background threads can progress,
     * then runs 50 ms of the main looper's time so posted results reach the views. That gives
     * about five seconds of real time, and the final assertion fails the case if the condition is
     * still false.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The text of view id in each row that the list shows, once it shows the given count. */
    static List<String> rows(RecyclerView list, int count, int id) {
        // Waits for exactly count rows, so a list showing more or fewer fails after the timeout.
        waitFor(() -> list.getChildCount() == count);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static RecyclerView results(SearchActivity activity) {
        return activity.findViewById(R.id.search_list_recyclerview);
    }

    @Test
    public void handedOverTermListsEnglishResults() {
        SearchActivity activity = search("bunny");
        RecyclerView list = results(activity);
        // By default only the English result for the term is listed.
        assertEquals(Arrays.asList("Big.Buck.Bunny.2008.srt"), rows(list, 1, R.id.sutittle_name));
        View row = list.getChildAt(0);
        assertEquals("0", ((TextView) row.findViewById(R.id.subtitle_downloads)).getText().toString());
        assertEquals("English", ((TextView) row.findViewById(R.id.subtitle_lang)).getText().toString());
        // The added date shown is the fixture file's modification time, formatted in the default
        // time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(new File(SUBS, "eng/Big.Buck.Bunny.2008.srt").lastModified()));
        assertEquals(date, ((TextView) row.findViewById(R.id.subadded_date)).getText().toString());
        // The language bar shows and names the default, English.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lang_view).getVisibility());
        assertEquals("English", ((TextView) activity.findViewById(R.id.selected_lang)).getText().toString());
    }

    @Test
    public void newTermSearchesAgainByEnterOrButton() {
        SearchActivity activity = search("bunny");
        rows(results(activity), 1, R.id.sutittle_name);
        EditText input = activity.findViewById(R.id.search_txt);
        input.setText("sintel");
        // Enter on the field searches again; the stub's second recorded agent shows a new request
        // was made before the rows are read.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> stub.searchAgents.size() == 2);
        assertEquals(Arrays.asList("Sintel.2010.srt"), rows(results(activity), 1, R.id.sutittle_name));

        // A padded term sent by the button still finds the matching file.
        input.setText(" big buck ");
        activity.findViewById(R.id.btn_search).performClick();
        waitFor(() -> stub.searchAgents.size() == 3);
        assertEquals(Arrays.asList("Big.Buck.Bunny.2008.srt"), rows(results(activity), 1, R.id.sutittle_name));
    }

    /** Opens the picker from the given view and taps the row with that label. */
    private static void pick(SearchActivity activity, int opener, String language) {
        // opener is either the language label or its icon; both open the same picker.
        activity.findViewById(opener).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView langs = dialog.findViewById(R.id.lang_list);
        // Waits until the picker has laid out more than three rows before reading them.
        waitFor(() -> langs.getChildCount() > 3);
        List<String> labels = rows(langs, langs.getChildCount(), R.id.sub_lang);
        // Expected order: All first, then every language name in natural order.
        List<String> sorted = new ArrayList<>(Constants.languages.keySet());
        sorted.sort(null);
        sorted.add(0, "All");
        // The adapter holds one row per language plus All, even when not all of them are laid out.
        assertEquals(sorted.size(), langs.getAdapter().getItemCount());
        // Only the rows on screen are compared, as a prefix of the expected order.
        assertEquals(sorted.subList(0, labels.size()), labels);
        langs.getChildAt(labels.indexOf(language)).performClick();
        assertEquals(language, ((TextView) activity.findViewById(R.id.selected_lang)).getText().toString());
    }

    @Test
    public void languagePickerSearchesAgainInThatLanguage() {
        SearchActivity activity = search("bunny");
        rows(results(activity), 1, R.id.sutittle_name);
        // Picking French sends a second request, and its single result is in French.
        pick(activity, R.id.selected_lang, "French");
        waitFor(() -> stub.searchAgents.size() == 2);
        assertEquals(Arrays.asList("French"), rows(results(activity), 1, R.id.subtitle_lang));

        // Picking All through the icon drops the filter, so both the English and the French file
        // come back.
        pick(activity, R.id.lang_image, "All");
        waitFor(() -> stub.searchAgents.size() == 3);
        assertEquals(Arrays.asList("English", "French"), rows(results(activity), 2, R.id.subtitle_lang));
    }

    @Test
    public void unknownTitleShowsEmptyResultsAfterOneRetry() {
        // An unknown title makes the stub see a second request; after that, a second of waiting
        // shows no third one follows.
        SearchActivity activity = search("nosuchtitle");
        waitFor(() -> stub.searchAgents.size() == 2);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        // The retry goes out under a different user agent from the first request.
        assertEquals(Arrays.asList("subtitlezv1", "TemporaryUserAgent"), stub.searchAgents);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_results).getVisibility());
        assertEquals(0, results(activity).getChildCount());
    }

    @Test
    public void offlineSearchShowsToastAndRequestsNothing() {
        // With no network connected, the screen only shows a toast and never calls the stub.
        setNetworks(false);
        search("bunny");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stub.searchAgents.size());
    }

    @Test
    public void optionsMenuShowsSettings() {
        SearchActivity activity = search("bunny");
        // Letting the looper run lets the toolbar menu get built before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        // Selecting Settings is reported as handled.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void backFinishesAndDownloadsOpensDownloadsScreen() {
        SearchActivity activity = search("bunny");
        activity.findViewById(R.id.btn_downloads).performClick();
        assertEquals(DownloadsScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmEnqueuesTheDownloadIntoDocuments() {
        SearchActivity activity = search("sintel");
        RecyclerView list = results(activity);
        rows(list, 1, R.id.sutittle_name);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Tapping a result opens a confirmation naming the file; cancelling enqueues nothing.
        list.getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sintel.2010.srt", ((TextView) dialog.findViewById(R.id.download_confirmtext)).getText().toString());
        MainActivityTest.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertEquals(0, downloads.getRequestCount());

        list.getChildAt(0).performClick();
        MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, downloads.getRequestCount());
        Cursor enqueued = manager.query(new DownloadManager.Query());
        assertTrue(enqueued.moveToFirst());
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        // The request fetches the stub's download path for the file's language folder and name.
        assertEquals(stub.url() + "/download/eng/Sintel.2010.srt", request.getUri().toString());
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // The file is saved into the app's subfolder of the public Documents folder.
        assertEquals(Uri.fromFile(new File(folder, "Subtitlez/Sintel.2010.srt")), request.getDestination());
        TextView snackbar = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Downloading Started", snackbar.getText().toString());

        // With the cached first result renamed to a path ending in '..', confirming adds no
        // request, so the count stays at one.
        Constants.subTitles.get(0).subFileName = "subs/..";
        list.getChildAt(0).performClick();
        MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void belowAndroid10DownloadWaitsForStoragePermission() {
        // SDK_INT is a static field, so it is saved here and restored in the finally block to keep
        // other cases on the real level.
        int sdk = Build.VERSION.SDK_INT;
        // Pretends to run on Android 9, where writing to shared storage needs a runtime
        // permission.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            MainActivity home = MainActivityTest.launch();
            // Launching the home screen asks for storage permission under request code 101.
            assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
            String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            SearchActivity activity = search("sintel");
            RecyclerView list = results(activity);
            rows(list, 1, R.id.sutittle_name);
            ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));

            // With the permission denied, confirming enqueues nothing; after it is granted again
            // the same tap enqueues one request.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
            list.getChildAt(0).performClick();
            MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(0, downloads.getRequestCount());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            list.getChildAt(0).performClick();
            MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(1, downloads.getRequestCount());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
