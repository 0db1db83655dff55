/*
 * Reads the _data column from the first row a content query returns, giving that value as a
 * string, or null when the query yields no cursor or no rows.
 */
package app.wifiqr;

import android.database.Cursor;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

public final class FilePathResolver
{
    public static String getDataColumn(FragmentActivity context, Uri uri, String selection, String[] selectionArgs)
    {
        Cursor cursor = null;
        String[] projection = { "_data" };
        try
        {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst())
            {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the
                // column, and the finally block still closes the cursor on that path.
                int index = cursor.getColumnIndexOrThrow(projection[0]);
                return cursor.getString(index);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }
}
