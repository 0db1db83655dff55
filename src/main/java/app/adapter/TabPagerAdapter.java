package app.adapter;

import androidx.fragment.app.e0_2;
import androidx.fragment.app.z_2;

import java.util.ArrayList;

/**
 * fragments and titles are parallel lists. The count comes from fragments, so titles needs an
 * entry for every index.
 */
public final class TabPagerAdapter extends e0_2 {
    public final ArrayList fragments;
    public final ArrayList titles;

    public TabPagerAdapter(z_2 manager) {
        super(manager);
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }

    @Override
    public final int c() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence d(int position) {
        return (CharSequence) this.titles.get(position);
    }
}
