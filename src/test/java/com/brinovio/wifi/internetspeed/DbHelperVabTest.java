/*
 * Takes one table through its whole life: two days are added, the second is updated by id and read
 * back by date, by listing and by id, then a row is deleted and the table dropped.
 */
package com.brinovio.wifi.internetspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperVabTest {

    /**
     * Reads column 1, the date, from each row in cursor order, then closes the cursor, so each
     * call needs a fresh query.
     */
    private static String dates(Cursor c) {
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(c.getString(1)).append(' ');
        }
        c.close();
        return sb.toString().trim();
    }

    @Test
    public void storesUpdatesListsAndDeletesDays() {
        DbHelperVab db = new DbHelperVab(RuntimeEnvironment.getApplication());
        db.addHOMEDATA("2026/12/14", "1.0 KB", "2.0 KB", "3.0 KB");
        db.addHOMEDATA(" 2026/12/15 ", "0 KB", "0 KB", "0 KB");
        // Ids start at 1 in insertion order, so id 2 is the second day; the trailing space after
        // 1.5 MB is gone when the value is read back.
        db.updateDB(2, "2026/12/15", "1.5 MB ", "2.0 KB", "1.5 MB");

        Cursor day = db.getAllHOMEDATAsSingle("2026/12/15");
        day.moveToFirst();
        assertEquals("1.5 MB|2.0 KB|1.5 MB", day.getString(2) + "|" + day.getString(3) + "|" + day.getString(4));
        day.close();
        assertEquals("2026/12/15 2026/12/14", dates(db.getAllHOMEDATAs()));
        assertEquals(2, db.rowcount());
        assertEquals(2, db.getCount());

        // singleData takes the id as a string; id 1 is the first day added.
        Cursor first = db.singleData("1");
        first.moveToFirst();
        assertEquals("2026/12/14", first.getString(1));
        first.close();

        db.deleterawDB(1);
        assertEquals("2026/12/15", dates(db.getAllHOMEDATAs()));
        db.dropTable();
        assertEquals(0, db.rowcount());
        // After dropTable a date lookup gives an empty cursor rather than an error.
        assertFalse(db.getAllHOMEDATAsSingle("2026/12/15").moveToFirst());
    }
}
