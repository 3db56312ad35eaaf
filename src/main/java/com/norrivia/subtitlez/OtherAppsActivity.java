/*
 * Shows cards for two other apps; tapping a card opens that app's store page through startBrowser.
 * The toolbar reuses the home screen's custom title layout, with a back arrow in place of the menu
 * icon that finishes this screen. setCustomAppbar runs after the card listeners are set and sets
 * the title to the "more apps" string.
 */
package com.norrivia.subtitlez;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class OtherAppsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);
        LinearLayout movieplusCard=findViewById(R.id.cardMoviePlus);
        LinearLayout torrenterCard=findViewById(R.id.cardTorrenter);

        movieplusCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startBrowser("https://play.google.com/store/apps/details?id=com.norrivia.movieplus2",OtherAppsActivity.this);
            }
        });

        torrenterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBrowser("https://play.google.com/store/apps/details?id=com.norrivia.torrenter",OtherAppsActivity.this);
            }
        });
        setCustomAppbar();

    }
    void setCustomAppbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customTitle = inflater.inflate(R.layout.custom_appbar_title, null);
        TextView titleText = customTitle.findViewById(R.id.customTitle);
        ImageView menuIcon=customTitle.findViewById(R.id.menuIcon);
        // Swapping the image and the listener turns the layout's drawer icon into a back control
        // that only finishes this activity.
        menuIcon.setImageResource(R.drawable.ic_arrow_back);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherAppsActivity.this.finish();
            }
        });
        titleText.setText(R.string.moreApps);
        // DISPLAY_SHOW_CUSTOM alone clears the other display flags, so only the custom title
        // shows, filling the bar.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(customTitle, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }
    public void startBrowser(String link, final Context ctx){

        if(!link.startsWith("http://") && !link.startsWith("https://"))
             link = "https://"+link;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ctx.startActivity(browserIntent);
    }
}
