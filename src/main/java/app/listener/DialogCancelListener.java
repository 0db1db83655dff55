/*
 * Dialog button handler that cancels the dialog whichever button was pressed. Case 0 drops out of
 * the switch to the same cancel() call the default makes, so every action value behaves alike.
 */
package app.listener;

import android.content.DialogInterface;

public final class DialogCancelListener
implements DialogInterface.OnClickListener {
    public final int action;

    public DialogCancelListener(int n) {
        this.action = n;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.action) {

            default:
                dialogInterface.cancel();
                return;

            case 0:
        }
        dialogInterface.cancel();
    }
}
