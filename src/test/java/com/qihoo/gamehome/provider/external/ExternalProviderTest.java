/*
 * Checks the content provider behind ExternalContract.contentUri in two ways: through
 * LoginUserStore's helpers and directly through a ContentResolver. The first test saves two users
 * in turn and expects exactly one row afterwards, which shows that a save replaces the stored user
 * rather than appending one. The second test inserts a key/value pair and expects the returned row
 * URI to end in /1. It then checks that a path outside the contract URI gets null from insert and
 * query and 0 from update.
 */
package com.qihoo.gamehome.provider.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExternalProviderTest {

    /** The current user as LoginUserStore keeps it: the first update inserts, the next replaces. */
    @Test
    public void currentUserIsInsertedThenUpdated() {
        Context context = RuntimeEnvironment.getApplication();
        // No user has been saved yet in this test's application, so the lookup yields null.
        assertNull(LoginUserStore.getCurrentUser(context));
        assertTrue(LoginUserStore.saveCurrentUser(context, "u1"));
        assertEquals("u1", LoginUserStore.getCurrentUser(context));
        assertTrue(LoginUserStore.saveCurrentUser(context, "u2"));
        assertEquals("u2", LoginUserStore.getCurrentUser(context));

        // A null projection, selection and sort order ask for every row, so a count of 1 after two
        // saves proves the second save overwrote the first.
        Cursor c = context.getContentResolver().query(ExternalContract.contentUri, null, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void insertGivesRowUriAndOtherPathsAreRefused() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("key", "k");
        values.put("value", "v");
        Uri row = resolver.insert(ExternalContract.contentUri, values);
        assertNotNull(row);
        // The row id is appended to the contract URI, and 1 is expected because this is the first
        // row inserted into this test's provider.
        assertEquals(ExternalContract.contentUri.toString() + "/1", row.toString());

        // This URI has the same authority but a path the provider does not match, so each
        // operation declines instead of touching the table.
        Uri other = Uri.parse("content://com.qihoo.gamehome.provider.external/other");
        assertNull(resolver.insert(other, values));
        assertNull(resolver.query(other, null, null, null, null));
        assertEquals(0, resolver.update(other, values, null, null));
    }
}
