/*
 * Provides an empty corruption callback, so a corrupt database file is neither deleted nor
 * replaced here.
 */
package app.location;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

/**
 * Ignores database corruption.
 */
final class CorruptionHandler implements DatabaseErrorHandler {
    @Override
    public void onCorruption(SQLiteDatabase corruptedDb) {
    }
}
