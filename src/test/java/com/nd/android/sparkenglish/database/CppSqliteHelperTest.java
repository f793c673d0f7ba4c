/*
 * Exercises the static database handle in CppSqliteHelper under Robolectric. openDb returns a
 * string resource id when the file is missing and 0 on success. queryCpp returns a
 * CppSqliteCursor, or null when the SQL cannot run. The shared handle is closed after every test,
 * so each test opens its own file.
 */
package com.nd.android.sparkenglish.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.sparkenglish.R;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CppSqliteHelperTest {
    @After
    public void close() {
        // The helper keeps one database open statically, so closing it here stops a handle from
        // one test reaching the next.
        CppSqliteHelper.closeDb();
    }

    @Test
    public void missingBookFileIsReportedAndNotCreated() {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "none.db");
        // No file exists at this path, so openDb must return the resource id rather than 0, and
        // the file must not be created as a side effect.
        assertEquals(R.string.dict_file_not_exists, CppSqliteHelper.openDb(f.getPath(), "k"));
        assertFalse(f.exists());
    }

    @Test
    public void queryGivesARowSnapshotThatStopsAfterTheLastRow() {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.db");
        // The book is built and closed with the platform SQLite first, so the helper opens an
        // existing plain file.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        db.execSQL("create table dict(lWordID integer, sWord text)");
        db.execSQL("insert into dict values(1,'apple'),(2,'pear')");
        db.close();
        assertEquals(0, CppSqliteHelper.openDb(f.getPath(), "k"));
        CppSqliteCursor c = CppSqliteHelper.queryCpp("select lWordID, sWord from dict order by lWordID");
        assertEquals(2, c.getCount());
        // Before the first moveToNext the cursor sits before row one, so reading a column yields
        // null.
        assertNull(c.getString("sWord"));
        assertTrue(c.moveToNext());
        assertEquals("apple", c.getString("sWord"));
        assertTrue(c.moveToNext());
        assertEquals(2, c.getInt(0));
        assertFalse(c.moveToNext());
        assertTrue(c.isAfterLast());
        // After moveToNext returns false, the cursor still reads the last row, 'pear', rather than
        // failing.
        assertEquals("pear", c.getString(1));
        assertNull(CppSqliteHelper.queryCpp("select nothing from nowhere"));
    }
}
