/*
 * Captures the external storage state once, at construction; both media flags start false and
 * nothing here updates them.
 */
package de.ralvetra.data;

import android.os.Environment;

public final class ExternalStorage {
    public boolean mediaWritable;
    public boolean mediaReadable;
    public String storageState;

    public ExternalStorage() {
        this.mediaWritable = false;
        this.mediaReadable = false;
        this.storageState = Environment.getExternalStorageState();
    }
}
