/*
 * Shows the history of created codes from an activity-scoped HistoryViewModel in a reversed list,
 * and supports multi-select delete. A plain tap opens the code's result screen unless a selection
 * is in progress; then taps, and always long presses, toggle selection. Selection lives in two
 * places, this fragment's selectedItems and the adapter's position map, and toggleSelection
 * updates both together. The delete bar starts one InsertCodeTask per selected item, then clears
 * both selections.
 */
package app.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HistoryAdapter;
import app.history.HistoryItem;
import app.viewmodel.HistoryViewModel;
import app.wifiqr.InsertCodeTask;
import app.wifiqr.PermissionHelper;
import com.zallazo.wifiscanner.R;
import com.zallazo.wifiscanner.activity.CreatedCodeResultActivity;
import com.zallazo.wifiscanner.activity.ResultActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class GeneratedHistoryFragment extends Fragment implements HistoryAdapter.HistoryListener, View.OnClickListener {

    public HistoryViewModel viewModel;
    public ArrayList items;
    /**
     * Selected HistoryItem objects. While non-empty, taps toggle selection instead of opening an
     * item.
     */
    public ArrayList<HistoryItem> selectedItems = new ArrayList<>();
    public TextView noHistoryText;
    public RelativeLayout deleteContainer;
    public TextView deleteCountText;
    public RecyclerView historyList;
    public HistoryAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate_history, container, false);


        // Scoped to the activity, so this fragment shares one HistoryViewModel instance with the
        // activity and its other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(HistoryViewModel.class);

        noHistoryText = view.findViewById(R.id.no_create_history_found_text_view);
        deleteCountText = view.findViewById(R.id.layout_delete_count_text_view);

        deleteContainer = view.findViewById(R.id.delete_generated_history_container);
        deleteContainer.setOnClickListener(this);


        historyList = view.findViewById(R.id.generate_history_recycler_view);

        items = new ArrayList();
        adapter = new HistoryAdapter(requireActivity(), items, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        // With reverse layout and stack-from-end both set, the list's last element is drawn first,
        // at the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        historyList.setLayoutManager(layoutManager);
        historyList.setAdapter(adapter);


        // The observer is bound to the activity's lifecycle, not the fragment's view.
        history().observe(requireActivity(), historyItems -> {
            // A null list only shows the empty text. A non-null list replaces the rows wholesale,
            // and the empty text is not hidden again here.
            if (historyItems == null) {

                noHistoryText.setVisibility(View.VISIBLE);

            } else {
                items.clear();
                items.addAll(historyItems);
                adapter.notifyDataSetChanged();
            }
        });


        return view;
    }

    /**
     * The rows this list shows: the created codes.
     */
    public LiveData<List<HistoryItem>> history() {
        return viewModel.history;
    }

    /**
     * Keeps selectedItems and adapter.selectedItems in step. The delete bar shows the count,
     * for example "3" for three items, and it hides at zero.
     */
    public void toggleSelection(int position, HistoryItem item) {

        // contains and remove use HistoryItem.equals, so two equal items count as one selection.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }

        // The adapter map is keyed by position and flipped on its own, so the two selections agree
        // only while each position keeps the same item.
        if (adapter.selectedItems.get(position, false)) {
            adapter.selectedItems.delete(position);
        } else {
            adapter.selectedItems.put(position, true);
        }
        adapter.notifyItemChanged(position);

        if (selectedItems.size() > 0) {
            deleteContainer.setVisibility(View.VISIBLE);
            // Shows the count, e.g. three selected items show "3".
            deleteCountText.setText(new StringBuilder().append(selectedItems.size()).toString());
        } else {
            deleteContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(int position, HistoryItem item) {
        toggleSelection(position, item);
    }

    @Override
    public void onItemLongClick(int position, HistoryItem item) {
        toggleSelection(position, item);
    }

    @Override
    public void onItemSelect(int position, HistoryItem item) {

        // With any item selected, a tap extends or shrinks the selection instead of opening the
        // code.
        if (selectedItems.size() > 0) {
            toggleSelection(position, item);
        } else {
            Intent intent = null;
            Log.e("tag", "qr " + item.title);
            // WiFi content must hold network, password and auth separated by "|", e.g.
            // "Home|secret|WPA". StringTokenizer skips empty fields, so "Home||WPA" yields two
            // tokens and the third nextToken throws NoSuchElementException.
            if (item.title.equalsIgnoreCase("WiFi")) {
                StringTokenizer tokenizer = new StringTokenizer(item.content, "|");
                intent = new Intent(requireActivity(), ResultActivity.class).putExtra("network", tokenizer.nextToken()).putExtra("password", tokenizer.nextToken()).putExtra("auth", tokenizer.nextToken());
            } else {
                intent = new Intent(requireActivity(), CreatedCodeResultActivity.class).putExtra("title", item.title).putExtra("url", item.content).putExtra("icon", item.icon).putExtra("type", item.type);
            }

            // is_insert is false when reopening saved history, while the create form sends true.
            this.startActivity(intent.putExtra("is_insert", false));
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.delete_generated_history_container) {

            // One delete task is started per selected item, each with its own PermissionHelper.
            for (HistoryItem item : selectedItems) {
                PermissionHelper helper = new PermissionHelper(requireActivity());
                new InsertCodeTask(helper, item).execute();
            }

            // The adapter map is cleared as a whole and the list is redrawn, since positions of
            // many rows may have changed state at once.
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();

            // The rows themselves are not removed here. items changes only when the observed
            // history delivers a new list.
            selectedItems.clear();
            deleteContainer.setVisibility(View.GONE);

        }

    }

}
