/*
 * Drives the home screen under Robolectric: launching, searching, the drawer dialogs, the exit
 * prompt and the cards that open other screens. launch and click are also used by the other screen
 * tests, which enter through the home screen the same way the app does. Started activities are
 * read back from the shadow one by one, and a null result means the last action started nothing.
 */
package com.norrivia.subtitlez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.norrivia.subtitlez.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest declares as the launcher, as the host does. */
    static MainActivity launch() {
        // The package manager resolves the launcher from the manifest, so the assertion fails if
        // another activity is declared as the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norrivia.subtitlez");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Clicks a dialog button and runs what the click posts to the main looper. */
    static void click(android.widget.Button button) {
        button.performClick();
        // Dialog button clicks post their handling to the main looper, so idling is needed before
        // dismissal or finishing can be seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsWithTitleAndLanguages() {
        MainActivity activity = launch();
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.customTitle);
        assertEquals("Subtitlez", title.getText().toString());
        // The language map is static and is checked here only after launch; it maps a display name
        // to a three-letter code.
        assertEquals("eng", Constants.languages.get("English"));
        assertEquals("fre", Constants.languages.get("French"));
    }

    @Test
    public void searchHandsTheTermToSearchActivity() {
        MainActivity activity = launch();
        EditText input = activity.findViewById(R.id.searchEditText);
        // A term of only spaces starts nothing.
        input.setText("   ");
        activity.findViewById(R.id.searchButton).performClick();
        assertNull(nextStarted(activity));

        // The padded term arrives trimmed, as Dune, under the SearchTerm extra.
        input.setText(" Dune ");
        activity.findViewById(R.id.searchButton).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Dune", intent.getStringExtra("SearchTerm"));

        input.setText("Alien");
        // The keyboard's search action starts the search just as the button does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Alien", nextStarted(activity).getStringExtra("SearchTerm"));
    }

    @Test
    public void drawerItemsOpenTheirDialogs() {
        MainActivity activity = launch();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The two arrays run in parallel: the drawer item at index i must open a dialog whose text
        // is the string at the same index.
        int[] items = {R.id.about_menu, R.id.privacy_menu, R.id.contact_us_menu};
        int[] texts = {R.string.about_text, R.string.privacy_body, R.string.contact_us_body};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // These three dialogs are framework AlertDialogs whose whole custom view is a single
            // TextView.
            TextView text = (TextView) shadowOf(dialog).getView();
            assertEquals(activity.getString(texts[i]), text.getText().toString());
            click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
            assertFalse(dialog.isShowing());
        }

        nav.getMenu().performIdentifierAction(R.id.rate_menu, 0);
        // The rate dialog is an AppCompat dialog instead, so its title is found under AppCompat's
        // alertTitle id.
        androidx.appcompat.app.AlertDialog rate = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = rate.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(R.string.rate_us), title.getText().toString());
        click(rate.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(rate.isShowing());
        // Dismissing the rate dialog must start nothing; only the positive button opens the store
        // page.
        assertNull(nextStarted(activity));

        nav.getMenu().performIdentifierAction(R.id.rate_menu, 0);
        rate = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        click(rate.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent intent = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.norrivia.subtitlez", intent.getDataString());
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity activity = launch();
        // Back goes through the dispatcher and shows a confirmation instead of closing at once.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_conform), ((TextView) shadowOf(dialog).getView()).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        // The negative answer keeps the activity open; the positive one then finishes it.
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardsOpenDownloadsAndOtherApps() {
        MainActivity activity = launch();
        activity.findViewById(R.id.uiDownBtn).performClick();
        assertEquals(DownloadsScreen.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.otherAppsCard).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(OtherAppsActivity.class.getName(), intent.getComponent().getClassName());

        // The second screen is built from the started intent so that its bar and cards can be
        // checked too.
        OtherAppsActivity other = Robolectric.buildActivity(OtherAppsActivity.class, intent).setup().get();
        android.view.View bar = other.getSupportActionBar().getCustomView();
        assertEquals("More Apps", ((TextView) bar.findViewById(R.id.customTitle)).getText().toString());
        ImageView back = bar.findViewById(R.id.menuIcon);
        // The bar's menu icon is replaced by a back arrow, compared by the resource it was created
        // from.
        assertEquals(R.drawable.ic_arrow_back, shadowOf(back.getDrawable()).getCreatedFromResId());
        other.findViewById(R.id.cardMoviePlus).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.norrivia.movieplus2", nextStarted(other).getDataString());
        other.findViewById(R.id.cardTorrenter).performClick();
        intent = nextStarted(other);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.norrivia.torrenter", intent.getDataString());
        // The back arrow finishes the screen.
        back.performClick();
        assertTrue(other.isFinishing());
    }
}
