/*
 * Drives the downloads screen under Robolectric against real files on the host's emulated storage.
 * Each case writes subtitle files, opens the screen through the home screen's Downloads card, and
 * waits until the expected rows appear before working them. A row counts as selected when its
 * checkbox is visible, and the selection mode is read from the AppCompat delegate. The static
 * download list and FileProvider's root cache are reset before each case, because both outlive a
 * single activity.
 */
package com.norrivia.subtitlez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivia.subtitlez.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The 1000dp height lets the list lay out every row of the small fixtures at once, and more than
 * ten of the sixty files, which the child counts below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DownloadsScreenTest {
    /**
     * The app's folder inside the public Documents directory, rebuilt before each case because the
     * storage root is set again each time.
     */
    File documents;

    /**
     * Runs before every case, so files and list entries from one case never show up in the next.
     */
    @Before
    public void clearList() {
        // The list is static, so entries from an earlier screen would otherwise still be there
        // when the next screen loads.
        Constants.downloadList.clear();
        // On a device the public Documents folder lies inside the external storage; give the host
        // that layout, so that FileProvider's external-path covers it.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        documents = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Subtitlez");
        // FileProvider keeps the roots it resolved in an earlier test, whose folders are gone.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Writes the file's own name as its content and creates any missing parent folders, so a
     * nested name such as season1/Gamma.srt works.
     */
    private static File write(File folder, String name) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Writes .srt and other files, one in a subfolder and one in the older top-level folder, then
     * opens the screen and waits for its four rows.
     */
    private DownloadsScreen openWithFiles() throws Exception {
        // Mixed-case extensions check that matching ignores case, and notes.txt must be left out.
        write(documents, "Alpha.srt");
        write(documents, "BETA.SRT");
        write(documents, "notes.txt");
        // A file one folder down checks that the scan goes into subfolders.
        write(documents, "season1/Gamma.srt");
        // The top-level folder under external storage, read alongside the Documents folder.
        write(new File(Environment.getExternalStorageDirectory(), "Subtitlez"), "Old.srt");
        DownloadsScreen screen = open();
        // Blocks until exactly four rows show: the three .srt files under Documents plus Old.srt,
        // and not notes.txt.
        names(screen, 4);
        return screen;
    }

    /** Opens the screen from the home screen's Downloads card, as the app does. */
    private static DownloadsScreen open() {
        MainActivity home = MainActivityTest.launch();
        home.findViewById(R.id.uiDownBtn).performClick();
        // Builds the screen from the very intent the card started, so any extras the home screen
        // adds reach it.
        return Robolectric.buildActivity(DownloadsScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(DownloadsScreen screen) {
        return screen.findViewById(R.id.download_recyclerview);
    }

    /**
     * Sorts the names because the screen's own order is not asserted; natural String order puts
     * Alpha, BETA, Gamma, Old in that order.
     */
    private static List<String> names(DownloadsScreen screen, int count) {
        List<String> names = SearchActivityTest.rows(list(screen), count, R.id.downloadedsub_text);
        names.sort(null);
        return names;
    }

    /** The row that shows the named file, or null while it is scrolled away. */
    private static View row(DownloadsScreen screen, String name) {
        RecyclerView list = list(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SearchActivityTest.text(list.getChildAt(i), R.id.downloadedsub_text).equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Selection is judged by the checkbox being visible, not by its checked state; calling this
     * for a row that is scrolled away throws, because row returns null.
     */
    private static boolean checked(DownloadsScreen screen, String name) {
        return row(screen, name).findViewById(R.id.download_checkbox).getVisibility() == View.VISIBLE;
    }

    /** Long-presses the row, which starts the selection mode, and returns that mode. */
    private static ActionMode select(DownloadsScreen screen, String name) {
        row(screen, name).performLongClick();
        SearchActivityTest.waitFor(() -> checked(screen, name));
        // The activity does not hand out its ActionMode, so the private field of AppCompat's
        // delegate is read instead.
        return ReflectionHelpers.getField(screen.getDelegate(), "mActionMode");
    }

    @Test
    public void listsSrtFilesOfBothFolders() throws Exception {
        DownloadsScreen screen = openWithFiles();
        assertEquals(Arrays.asList("Alpha.srt", "BETA.SRT", "Gamma.srt", "Old.srt"), names(screen, 4));
        assertEquals(View.GONE, screen.findViewById(R.id.no_downloads_text).getVisibility());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFolderShowsNoDownloads() {
        DownloadsScreen screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_downloads_text).getVisibility());
        assertEquals(0, list(screen).getChildCount());
    }

    @Test
    public void selectionModeTogglesRows() throws Exception {
        DownloadsScreen screen = openWithFiles();
        ActionMode mode = select(screen, "Alpha.srt");
        Menu menu = mode.getMenu();
        // Three items: share, delete and select all.
        assertEquals(3, menu.size());
        assertTrue(menu.findItem(R.id.menu_share) != null && menu.findItem(R.id.menu_delete) != null);
        // While the mode is active a plain tap toggles a row, so two taps leave Old.srt unselected
        // again.
        row(screen, "Old.srt").performClick();
        assertTrue(checked(screen, "Old.srt"));
        row(screen, "Old.srt").performClick();
        assertFalse(checked(screen, "Old.srt"));

        // Select all works as a toggle: the first press checks every row and the second clears
        // them all.
        menu.performIdentifierAction(R.id.menu_selectall, 0);
        SearchActivityTest.waitFor(() -> checked(screen, "Gamma.srt") && checked(screen, "Old.srt"));
        menu.performIdentifierAction(R.id.menu_selectall, 0);
        SearchActivityTest.waitFor(() -> !checked(screen, "Alpha.srt") && !checked(screen, "Gamma.srt"));

        // BETA.SRT is selected just before the mode ends, so the next lines show that ending the
        // mode clears it and a fresh long press starts with only the pressed row.
        row(screen, "BETA.SRT").performClick();
        mode.finish();
        SearchActivityTest.waitFor(() -> !checked(screen, "BETA.SRT"));
        row(screen, "Old.srt").performLongClick();
        SearchActivityTest.waitFor(() -> checked(screen, "Old.srt"));
        assertFalse(checked(screen, "BETA.SRT"));
    }

    @Test
    public void shareSendsEachSelectedFile() throws Exception {
        DownloadsScreen screen = openWithFiles();
        ActionMode mode = select(screen, "Alpha.srt");
        row(screen, "Gamma.srt").performClick();
        mode.getMenu().performIdentifierAction(R.id.menu_share, 0);

        // The share goes out wrapped in a chooser whose EXTRA_INTENT holds an ACTION_SEND_MULTIPLE
        // intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The read-grant flag lets the receiving app open the content URIs.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        List<String> shared = new ArrayList<>();
        for (Uri uri : share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            assertEquals("content", uri.getScheme());
            // Querying each URI through the content resolver shows it resolves to a real file;
            // this depends on the storage layout and cache reset done before each case.
            try (Cursor file = screen.getContentResolver().query(uri, null, null, null, null)) {
                assertTrue(file.moveToFirst());
                shared.add(file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            }
        }
        shared.sort(null);
        assertEquals(Arrays.asList("Alpha.srt", "Gamma.srt"), shared);
    }

    @Test
    public void selectionSurvivesScrollingAway() throws Exception {
        // Sixty files named Sub00.srt to Sub59.srt, many more than the screen can show at once.
        for (int i = 0; i < 60; i++) {
            write(documents, String.format("Sub%02d.srt", i));
        }
        DownloadsScreen screen = open();
        RecyclerView list = list(screen);
        SearchActivityTest.waitFor(() -> list.getChildCount() > 10);
        // Takes the sixth and seventh rows shown, both near the top, so scrolling to the end moves
        // them off screen.
        String first = SearchActivityTest.text(list.getChildAt(5), R.id.downloadedsub_text);
        String second = SearchActivityTest.text(list.getChildAt(6), R.id.downloadedsub_text);
        ActionMode mode = select(screen, first);
        row(screen, second).performClick();

        // Scrolling away recycles the two rows' views, so their selection has to be kept per file
        // rather than per view to be shown again on the way back.
        list.scrollToPosition(59);
        SearchActivityTest.waitFor(() -> row(screen, first) == null && row(screen, second) == null);
        list.scrollToPosition(0);
        SearchActivityTest.waitFor(() -> row(screen, first) != null && row(screen, second) != null);
        assertTrue(checked(screen, first) && checked(screen, second));

        // Unselecting the first file leaves only the second, so the share carries exactly one URI
        // whose last path segment is that file's name.
        row(screen, first).performClick();
        mode.getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> shared = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, shared.size());
        assertEquals(second, shared.get(0).getLastPathSegment());
    }

    @Test
    public void deleteRemovesSelectedFilesAfterConfirming() throws Exception {
        DownloadsScreen screen = openWithFiles();
        ActionMode mode = select(screen, "Alpha.srt");
        row(screen, "Old.srt").performClick();

        // Cancelling the confirmation keeps the files and also keeps the selection, so the same
        // menu item can be used again right after.
        mode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        MainActivityTest.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(new File(documents, "Alpha.srt").exists());

        mode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // Confirming deletes both selected files even though they sit in two different folders;
        // the unselected BETA.SRT stays.
        MainActivityTest.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(documents, "Alpha.srt").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Subtitlez/Old.srt").exists());
        assertTrue(new File(documents, "BETA.SRT").exists());
        // Waits for the list to drop to the two remaining rows.
        assertEquals(Arrays.asList("BETA.SRT", "Gamma.srt"), names(screen, 2));
    }
}
