package com.norrivia.subtitlez;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.norrivia.subtitlez.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest declares as the launcher, as the host does. */
    static MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norrivia.subtitlez");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startsWithTitleAndLanguages() {
        MainActivity activity = launch();
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.customTitle);
        assertEquals("Subtitlez", title.getText().toString());
        assertEquals("eng", Constants.languages.get("English"));
        assertEquals("fre", Constants.languages.get("French"));
    }
}
