/*
 * Handles permission-request errors reported by Dexter by switching on the id fixed at
 * construction. Every branch reads a tag string and then returns.
 */
package app.wifiqr;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import app.scanner.ScanFragment;

public final class PermissionErrorListener implements PermissionRequestErrorListener {
    public final int id;

    public PermissionErrorListener(int id) {
        this.id = id;
    }

    @Override
    public final void onError(DexterError dexterError) {
        // Id 3 reads ScanFragment's tag; 4 and any other id read PermissionHelper's tag.
        switch (id) {
            case 3: {
                String tag = ScanFragment.TAG;
                return;
            }
            case 4: {
                String tag = PermissionHelper.TAG;
                return;
            }
            default: {
                String tag = PermissionHelper.TAG;
                return;
            }
        }
    }
}
