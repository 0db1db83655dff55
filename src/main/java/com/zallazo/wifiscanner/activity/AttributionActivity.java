/*
 * Sets the shared toolbar's title and loads the back arrow into its navigation icon with Glide. A
 * tap on that icon passes this activity and 0 to ActivityFinishListener.
 */
package com.zallazo.wifiscanner.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zallazo.wifiscanner.R;

import app.listener.ActivityFinishListener;

/**
 * Credits for the icons and libraries, closed by the toolbar's back icon.
 */
public class AttributionActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribution);
        ((TextView) findViewById(R.id.toolbar_app_title_text_view)).setText("Attribution");
        ImageView navigationIcon = findViewById(R.id.tool_bar_navigation_icon_image_view);
        // Glide.with(this) ties the image load to this activity's lifecycle, so it is dropped when
        // the activity is destroyed.
        Glide.with(this).load(R.drawable.ic_round_arrow_back_24).into(navigationIcon);
        navigationIcon.setOnClickListener(new ActivityFinishListener(this, 0));
    }
}
