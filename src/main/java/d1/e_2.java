/*
 * Interface for types that hand out a SupportSQLiteOpenHelper through a().
 */
package d1;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface e_2 {

    SupportSQLiteOpenHelper a();
}
