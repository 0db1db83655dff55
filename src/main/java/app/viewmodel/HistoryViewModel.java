/*
 * Both lists come from the one QrDao of the QrDb instance, filtered on the source column by
 * "Create" or "Scan". They are built once in the constructor, so every observer of this view model
 * shares the same two queries.
 */
package app.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.history.HistoryItem;

import com.zallazo.wifiscanner.room.QrDb;

import dao.QrDao;

import java.util.List;

/**
 * History of created codes (history) and of scanned codes (scanHistory); inserts run off the main
 * thread.
 */
public class HistoryViewModel extends AndroidViewModel {

    public final QrDao qrDao;
    public final LiveData<List<HistoryItem>> history;
    public final LiveData<List<HistoryItem>> scanHistory;

    public HistoryViewModel(@NonNull Application application) {
        super(application);
        qrDao = QrDb.getInstance(application).getQrDao();
        history = qrDao.getHistory("Create");
        scanHistory = qrDao.getHistory("Scan");
    }

    public void insert(HistoryItem item) {
        // Room refuses database work on the main thread by default, so the insert goes to the
        // shared AsyncTask pool. The caller gets no result or error, and observers of history or
        // scanHistory see the row once the table changes.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> qrDao.insert(item));
    }
}
