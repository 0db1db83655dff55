/*
 * Exposes a camera instance's CameraManager to tests through a same-package static accessor.
 */
package com.journeyapps.barcodescanner.camera;

public final class CameraAccess {
    public static CameraManager manager(CameraInstance ci) {
        return ci.getCameraManager();
    }
}
