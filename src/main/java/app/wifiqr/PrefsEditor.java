/*
 * Opens the app-private SharedPreferences file named doctor-app and keeps one editor on it;
 * changes made through that editor persist only once a caller applies or commits them.
 */
package app.wifiqr;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsEditor
{
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public PrefsEditor(Context context)
    {
        sharedPreferences = context.getSharedPreferences("doctor-app", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
}
