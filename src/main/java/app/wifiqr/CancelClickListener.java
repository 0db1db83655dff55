/*
 * Closes the clicked dialog by cancelling it, so any cancel listener on it fires.
 */
package app.wifiqr;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
