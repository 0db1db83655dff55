package app.wifiqr;

import android.os.AsyncTask;

import com.zallazo.wifiscanner.room.QrDb;

import app.history.HistoryItem;

/**
 * Deletes one history item through the QR DAO off the main thread. Nothing is reported back when
 * it finishes.
 */
public final class InsertCodeTask extends AsyncTask<Void, Void, Void>
{
    public final PermissionHelper helper;
    public final HistoryItem code;

    public InsertCodeTask(PermissionHelper helper, HistoryItem code)
    {
        this.helper = helper;
        this.code = code;
    }

    @Override
    public Void doInBackground(Void... voids)
    {
        QrDb.getInstance(helper.activity).getQrDao().delete(code);
        return null;
    }

    @Override
    public void onPostExecute(Void v)
    {
        super.onPostExecute(v);
    }
}
