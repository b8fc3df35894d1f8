package com.du.qzd.testing;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The host's download manager (set in robolectric.properties): its query cursor answers every column with the
 * getter a device's cursor answers it with (Robolectric's own gives the sizes only through getLong).
 */
@Implements(DownloadManager.class)
public class DeviceDownloadManager extends ShadowDownloadManager {
    private static final String[] COLUMNS = {DownloadManager.COLUMN_STATUS,
            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES};

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        Cursor found = super.query(query);
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        while (found.moveToNext()) {
            cursor.addRow(new Object[]{found.getInt(found.getColumnIndex(COLUMNS[0])),
                    found.getLong(found.getColumnIndex(COLUMNS[1])), found.getLong(found.getColumnIndex(COLUMNS[2]))});
        }
        found.close();
        return cursor;
    }
}
