/*
 * Base for reusable SQLite statements that run against a QrDb instance.
 */
package d1;

import androidx.room.SharedSQLiteStatement;

import com.zallazo.wifiscanner.room.QrDb;

public abstract class f_2 extends SharedSQLiteStatement {
    public f_2(QrDb qrDb) {
        super(qrDb);
    }
}
