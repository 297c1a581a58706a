/*
 * Wraps a Cursor from a DownloadManager query and reads each column of the current row by its
 * DownloadManager column name. Callers move with moveToFirstRow and moveToNextRow, which return
 * false when there is no row, and should call the getters only while on a row.
 */
package unnamed;

import android.app.DownloadManager;
import android.database.Cursor;

import java.io.Closeable;

/**
 * Reads the rows of a DownloadManager query; closing it closes the cursor.
 */
public class DownloadCursor implements Closeable {
    private final Cursor cursor;

    public DownloadCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean moveToFirstRow() {
        return cursor.moveToFirst();
    }

    public boolean moveToNextRow() {
        return cursor.moveToNext();
    }

    public long getDownloadId() {
        // Each getter looks up the column index by name on every call.
        return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
    }

    public String getUrl() {
        return cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
    }

    public String getLocalUri() {
        return cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
    }

    public String getMediaType() {
        return cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
    }

    public int getStatus() {
        // This is one of DownloadManager's STATUS_ values.
        return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
    }

    public int getReason() {
        // This is DownloadManager's reason code for a failed or paused download.
        return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
    }

    @Override
    public void close() {
        // Closeable lets callers read inside try-with-resources, so the cursor is closed when they
        // are done.
        cursor.close();
    }
}
