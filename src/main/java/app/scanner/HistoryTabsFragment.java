/*
 * Hosts two history tabs, "Scanned" and "Generated", in a ViewPager linked to a TabLayout, plus a
 * custom indicator view. After layout, the indicator's width is set to one tab's width. On every
 * scroll step, its left margin is moved in proportion to the pager position.
 */
package app.scanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.zallazo.wifiscanner.R;

public class HistoryTabsFragment extends Fragment {

    public TabLayout tabLayout;
    public View indicator;
    public ViewPager viewPager;
    /**
     * Width of one tab in pixels. It stays 0 until the posted layout runnable has run.
     */
    public int indicatorWidth;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_history, container, false);

        tabLayout = v.findViewById(R.id.tab);
        indicator = v.findViewById(R.id.indicator);
        viewPager = v.findViewById(R.id.viewPager);


        // Initialize ViewPager and TabLayout
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.fragments.add(new ScanHistoryFragment());
        adapter.titles.add("Scanned");
        adapter.fragments.add(new GeneratedHistoryFragment());
        adapter.titles.add("Generated");

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Calculate the width of the indicator to match the tab width
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
                // Set the width of the indicator to match the tab width
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                params.width = indicatorWidth;
                indicator.setLayoutParams(params);
            }
        });

        // Add a page change listener to handle the indicator animation
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
                // Ignore
            }

            @Override
            public void onPageSelected(int state) {
                // Ignore
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Calculate the new margin for the indicator
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                // The margin tracks the fractional page position. With a width of 540, position 0
                // and offset 0.5 give a 270 px margin, halfway to the second tab.
                int offset = (int) (indicatorWidth * (position + positionOffset));
                params.leftMargin = offset;
                indicator.setLayoutParams(params);
            }
        });


        return v;
    }
}
