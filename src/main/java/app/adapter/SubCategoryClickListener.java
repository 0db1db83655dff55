/*
 * Turns a tap on a grid entry into starting a create screen. It follows the listener fields from
 * the adapter to CategoryAdapter to CreateCategoryFragment. It then picks the target activity by
 * matching the item's value case-insensitively, and passes the key, type and value as the title,
 * icon and type extras.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Item;
import app.scanner.CreateCategoryFragment;

import com.zallazo.wifiscanner.activity.CreateCodeActivity;
import com.zallazo.wifiscanner.activity.PhoneCodeActivity;

public final class SubCategoryClickListener implements View.OnClickListener {
    public final SubCategoryAdapter adapter;
    public final SubCategoryAdapter.SubCategoryViewHolder viewHolder;
    public final Item item;

    public SubCategoryClickListener(SubCategoryAdapter subCategoryAdapter, SubCategoryAdapter.SubCategoryViewHolder subCategoryViewHolder, Item item) {
        this.adapter = subCategoryAdapter;
        this.viewHolder = subCategoryViewHolder;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent;
        SubCategoryAdapter subCategoryAdapter = this.adapter;
        RecyclerView.ViewHolder holder = this.viewHolder;
        Item item = this.item;
        holder.getAdapterPosition();
        // Both casts rely on the chain CategoryAdapter builds: each nested adapter's listener is
        // the CategoryAdapter, and that adapter's listener is the fragment.
        CreateCategoryFragment createCategoryFragment = (CreateCategoryFragment) ((CategoryAdapter) subCategoryAdapter.listener).listener;
        createCategoryFragment.getClass();
        // For example, a value of "wifi" or "WIFI" goes to CreateCodeActivity, and "whatsapp" goes
        // to PhoneCodeActivity. value must be non-null, since equalsIgnoreCase is called on it.
        if (item.value.equalsIgnoreCase("Social") || item.value.equalsIgnoreCase("text") || item.value.equalsIgnoreCase("SMS") || item.value.equalsIgnoreCase("Email") || item.value.equalsIgnoreCase("Wifi")) {
            intent = new Intent(createCategoryFragment.requireActivity(), CreateCodeActivity.class);
        } else if (item.value.equalsIgnoreCase("phone") || item.value.equalsIgnoreCase("WhatsApp") || item.value.equalsIgnoreCase("Contact")) {
            intent = new Intent(createCategoryFragment.requireActivity(), PhoneCodeActivity.class);
        } else {
            // Any value outside both groups starts no activity.
            return;
        }
        createCategoryFragment.startActivity(intent.putExtra("title", item.key).putExtra("icon", item.type).putExtra("type", item.value));
    }
}
