package app.scanner;

import android.content.Intent;

import androidx.lifecycle.LiveData;

import app.history.HistoryItem;

import com.zallazo.wifiscanner.activity.ScanResultActivity;

import java.util.List;

/**
 * Lists scanned codes; the twin of GeneratedHistoryFragment. With no selection, a tap reopens the
 * scan result with its kind, icon and text.
 */
public class ScanHistoryFragment extends GeneratedHistoryFragment {

    @Override
    public LiveData<List<HistoryItem>> history() {
        return viewModel.scanHistory;
    }

    @Override
    public void onItemSelect(int position, HistoryItem item) {
        if (selectedItems.size() > 0) {
            toggleSelection(position, item);
        } else {
            startActivity(new Intent(requireActivity(), ScanResultActivity.class)
                    .putExtra("type_title", item.type)
                    .putExtra("type_icon", item.icon)
                    .putExtra("result", item.content)
                    .putExtra("is_insert", false));
        }
    }
}
