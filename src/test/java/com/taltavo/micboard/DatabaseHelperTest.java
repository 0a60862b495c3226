/*
 * Reads the styles through the real raw resource under Robolectric and checks the table's shape:
 * eleven rows, 62 entries in each, and a first row that joins back into the plain letters and
 * digits in the documented index order.
 */
package com.taltavo.micboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void everyStyleHoldsSixtyTwoEntriesAndTheFirstIsPlain() {
        ArrayList<ArrayList<String>> styles = new DatabaseHelper(RuntimeEnvironment.getApplication()).getTextStyles();
        assertEquals(11, styles.size());
        for (ArrayList<String> style : styles)
            assertEquals(62, style.size());
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", String.join("", styles.get(0)));
    }
}
