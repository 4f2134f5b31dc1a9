/*
 * Implements onAddExtra of interface a for a stored file and name. Mode 0 passes the name, file
 * and extra value to static method d of class q, and any other mode passes them to method i.
 */
package unnamed;

import java.io.File;

public final class FileOperation implements com.sigmob.sdk.base.common.ad.a {
    public final int mode;
    public final String name;
    public final File file;

    public FileOperation(File file, String name, int mode) {
        this.mode = mode;
        this.name = name;
        this.file = file;
    }

    @Override
    public final void onAddExtra(Object extra) {
        int mode = this.mode;
        File file = this.file;
        String name = this.name;
        switch (mode) {
            case 0:
                com.sigmob.sdk.base.common.q.d(name, file, extra);
                return;
            default:
                com.sigmob.sdk.base.common.q.i(name, file, extra);
                return;
        }
    }
}
