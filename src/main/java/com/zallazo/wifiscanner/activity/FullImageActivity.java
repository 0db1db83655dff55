/*
 * Shows a swipeable pager of saved code images, taken from the "path_list" extra and starting at
 * "image_position", and acts on the page in view. pageListener keeps currentPosition pointing at
 * the visible page and puts its file name in the toolbar. onClick uses that index to decode the
 * file and then shares it, sends it to the system print service, or asks through a dialog before
 * deleting.
 */
package com.zallazo.wifiscanner.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zallazo.wifiscanner.R;

import app.adapter.FullImagePagerAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.wifiqr.PermissionHelper;

import app.listener.ActivityActionListener;
import app.listener.DialogCancelListener;
import app.listener.DialogDeleteListener;

import print.BitmapPrinter;

import java.io.File;
import java.util.ArrayList;

public class FullImageActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView titleView;
    public static final int DEFAULT_VALUE = 0;
    public ImageView navIconView;
    public ViewPager slider;
    /**
     * currentPosition is the index that onClick reads. It stays 0 until a page callback changes
     * it.
     */
    public int startPosition, currentPosition = 0;
    public LinearLayout shareLayout, infoLayout, deleteLayout;
    public PermissionHelper permissionHelper;

    /**
     * Must not be null, since the adapter and both page callbacks index into it.
     */
    public ArrayList<String> paths;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        permissionHelper = new PermissionHelper(FullImageActivity.this);
        paths = getIntent().getStringArrayListExtra("path_list");
        startPosition = getIntent().getIntExtra("image_position", DEFAULT_VALUE);
        initViews();
    }


    private void initViews() {
        titleView = findViewById(R.id.toolbar_app_title_text_view);
        navIconView = findViewById(R.id.tool_bar_navigation_icon_image_view);
        titleView.setText(getString(R.string.my_codes));
        Glide.with(this).load(R.drawable.ic_round_arrow_back_24).into(navIconView);
        navIconView.setOnClickListener(new ActivityActionListener(1, this));

        slider = findViewById(R.id.full_image_slider_view_pager);
        FullImagePagerAdapter fullImagePagerAdapter = new FullImagePagerAdapter(this, paths);
        slider.setAdapter(fullImagePagerAdapter);
        // pageListener is a field initialised where it is declared, so it already exists when
        // initViews runs.
        slider.addOnPageChangeListener(pageListener);
        // Called after setAdapter so the pager can select the page at this index.
        slider.setCurrentItem(startPosition);

        shareLayout = findViewById(R.id.full_image_share_lin_layout);
        infoLayout = findViewById(R.id.full_image_info_lin_layout);
        deleteLayout = findViewById(R.id.full_image_delete_lin_layout);
        shareLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);


    }


    /**
     * Both page callbacks keep currentPosition in step; onPageScrolled also sets the title to the page's file
     * name.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a swipe, position is the leftmost page being drawn, so the title can show the
            // page being left until the swipe settles.
            File file = new File(paths.get(position));
            titleView.setText(file.getName());
            currentPosition = position;
        }

        @Override
        public final void onPageScrollStateChanged(int state) {

        }

        @Override
        public final void onPageSelected(int position) {
            currentPosition = position;
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.full_image_share_lin_layout:
                // The file is decoded from disk on every tap, using the page index tracked by
                // pageListener.
                Bitmap bitmap = BitmapFactory.decodeFile((paths.get(currentPosition)));
                permissionHelper.shareBitmap(bitmap);
                break;
            case R.id.full_image_info_lin_layout:
                // This button prints the current image rather than showing details about it.
                Bitmap bitmap1 = BitmapFactory.decodeFile((paths.get(currentPosition)));
                BitmapPrinter printHelper = new BitmapPrinter(this);
                printHelper.scaleMode = 1;
                // If the file can't be decoded, decodeFile returns null and nothing is printed.
                if (bitmap1 != null) {
                    PrintManager printManager = (PrintManager) this
                            .getSystemService(Context.PRINT_SERVICE);

                    // A square image counts as portrait; for example, an 800 by 800 code is
                    // printed on a portrait page.
                    boolean isPortrait = bitmap1.getWidth() <= bitmap1.getHeight();
                    PrintAttributes.MediaSize size = isPortrait ? PrintAttributes.MediaSize.UNKNOWN_PORTRAIT : PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE;

                    PrintAttributes printAttrs = new PrintAttributes.Builder()
                            .setMediaSize(size)
                            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                            .build();

                    // The print job is named "WiFiQrCode.jpg" whichever file is printed.
                    // BitmapAdapter is an inner class of BitmapPrinter, so it is created through
                    // the printHelper instance.
                    printManager.print("WiFiQrCode" + ".jpg", printHelper.new BitmapAdapter(printHelper.scaleMode, bitmap1), printAttrs);
                }
                break;
            case R.id.full_image_delete_lin_layout:

                // Deleting always asks first; what happens on "Yes" is handled by
                // DialogDeleteListener.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(FullImageActivity.this);
                alertDialog.setTitle("Delete!");
                alertDialog.setMessage("Do you want to delete!");
                alertDialog.setPositiveButton("Yes", new DialogDeleteListener(this, 0));
                alertDialog.setNegativeButton("No", new DialogCancelListener(0));

                AlertDialog alertDialog1 = alertDialog.create();
                alertDialog1.show();
                break;
        }
    }

}
