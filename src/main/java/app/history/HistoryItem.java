package app.history;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of wifi_qr_table. content is the input that made the code (read back to reopen it), result
 * the encoded or parsed value, source "Create" or "Scan", and timestamp epoch milliseconds as text.
 */
@Entity(tableName = "wifi_qr_table")
public final class HistoryItem {

    @PrimaryKey(autoGenerate = true)
    public int id;
    public String title;
    @ColumnInfo(name = "sub_title")
    public String content;
    public String result;
    @ColumnInfo(name = "result_type")
    public String source;
    public String type;
    public int icon;
    public String timestamp;

}
