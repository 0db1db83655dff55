/*
 * Builds the fixed menu of code categories and shows it in a vertical RecyclerView. onCreateView
 * inflates the layout, wires a CategoryAdapter to the `items` list, then fills `items` with one
 * Section titled "Social" that holds thirteen hard-coded Items. Each Item's key holds its name,
 * value holds a group label, and type holds a drawable resource id.
 */
package app.scanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter;
import app.model.Section;
import app.model.Item;
import com.zallazo.wifiscanner.R;

import java.util.ArrayList;

public class CreateCategoryFragment extends Fragment implements CategoryAdapter.CategoryListener {


    /**
     * The Items of the single section, in the order they are listed on screen.
     */
    public ArrayList<Item> categories;
    /**
     * Raw list handed to the adapter; here it only ever holds the one Section built in
     * onCreateView.
     */
    public ArrayList items;
    public RecyclerView categoryList;
    public CategoryAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_more, container, false);

        categoryList = v.findViewById(R.id.create_category_recycler_view);
        // The list starts empty and is given to the adapter before any section exists, so the
        // adapter is created first and filled afterwards.
        items = new ArrayList();

        adapter = new CategoryAdapter(requireActivity(), items, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        categoryList.setLayoutManager(layoutManager);
        categoryList.setAdapter(adapter);

        Section section = new Section();
        section.title = "Social";
        categories = new ArrayList<>();

        // Each entry follows the same pattern: key is the name, type a drawable id, value a group
        // label. The six networks and Website use "Social", and the rest repeat their own name
        // (or, for Text, "text").
        Item item =  new Item();
        item.key = "Facebook";
        item.type = R.drawable.facebook;
        item.value = "Social";
        categories.add(item);

        Item item2 =  new Item();
        item2.key = "Instagram";
        item2.type = R.drawable.instagram;
        item2.value = "Social";
        categories.add(item2);

        Item item3 =  new Item();
        item3.key = "Twitter";
        item3.type = R.drawable.twitter;
        item3.value = "Social";
        categories.add(item3);

        Item item5 =  new Item();
        item5.key = "LinkedIn";
        item5.type = R.drawable.linkedin;
        item5.value = "Social";
        categories.add(item5);

        Item item7 =  new Item();
        item7.key = "Pinterest";
        item7.type = R.drawable.pinterest;
        item7.value = "Social";
        categories.add(item7);

        Item item6 =  new Item();
        item6.key = "YouTube";
        item6.type = R.drawable.youtube_ic;
        item6.value = "Social";
        categories.add(item6);

        Item item4 =  new Item();
        item4.key = "WhatsApp";
        item4.value = "WhatsApp";
        item4.type = R.drawable.whatsapp;
        categories.add(item4);

        Item item8 =  new Item();
        item8.key = "Phone";
        item8.value = "Phone";
        item8.type = R.drawable.phone;
        categories.add(item8);

        Item item9 =  new Item();
        item9.key = "Contact";
        item9.value = "Contact";
        item9.type = R.drawable.contacts;
        categories.add(item9);

        Item item10 =  new Item();
        item10.key = "SMS";
        item10.value = "SMS";
        item10.type = R.drawable.sms;
        categories.add(item10);

        Item item11 =  new Item();
        item11.key = "Email";
        item11.value = "Email";
        item11.type = R.drawable.email;
        categories.add(item11);

        Item item12 =  new Item();
        item12.key = "Text";
        item12.value = "text";
        item12.type = R.drawable.text;
        categories.add(item12);

        Item item13 =  new Item();
        item13.key = "Website";
        item13.type = R.drawable.web_link;
        item13.value = "Social";
        categories.add(item13);


        // All thirteen entries, including Phone, SMS and Email, end up under this one "Social"
        // section.
        section.items = categories;

        items.add(section);

        // The section was added after setAdapter, so the adapter is told its data changed; without
        // this the list would stay blank until something else refreshed it.
        adapter.notifyDataSetChanged();

        return v;

    }


}
