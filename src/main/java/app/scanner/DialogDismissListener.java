/*
 * Click listener that cancels the AlertDialog it was built with. The stored kind picks a switch
 * branch, but both branches call cancel, so kind 0 and any other value behave alike.
 */
package app.scanner;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements View.OnClickListener {

    public final int kind;
    public final AlertDialog dialog;


    public DialogDismissListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                dialog.cancel();
                break;
            }
            default:
                dialog.cancel();
        }
    }
}
