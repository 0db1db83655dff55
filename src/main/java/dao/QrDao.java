package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import app.history.HistoryItem;

import java.util.List;

@Dao
public interface QrDao {

    @Insert
    void insert(HistoryItem item);

    @Delete
    void delete(HistoryItem item);

    /**
     * Rows of one source ("Create" or "Scan") in the order they were written.
     */
    @Query("SELECT * FROM wifi_qr_table WHERE result_type = :source ORDER BY id")
    LiveData<List<HistoryItem>> getHistory(String source);
}
