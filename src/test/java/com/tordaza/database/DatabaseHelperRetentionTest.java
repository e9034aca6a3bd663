/*
 * Checks how DatabaseHelper retires stored sessions by age, by total size and by count. Each test
 * builds sessions through the session helper, runs one retention call and reads each status back
 * through the status helper. A discarded session reads as status 4 and an untouched one as 0.
 */
package com.tordaza.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tordaza.models.ondemand.OnDemandSessionData;
import com.tordaza.utilities.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperRetentionTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private DatabaseHelper database;
    private String dir;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the helper is built, so anything that reads AppContext during construction
        // finds the application.
        AppContext.setContext(app);
        database = new DatabaseHelper(app);
        // Session keys are absolute paths under this directory, the same form the helper is given
        // in normal use.
        dir = app.getFilesDir().getAbsolutePath() + "/TordaZa/";
    }

    /**
     * Stores an empty JSON body, a "NORMAL" type and metadata holding the size and added time that
     * retention decisions read, and returns the key.
     */
    private String session(String name, long size, long dateAdded) {
        String key = dir + name;
        database.saveOnDemandSession("{}", key);
        database.saveOnDemandSessionType(key, "NORMAL");
        database.updateSessionMetadata(new OnDemandSessionData("user", size, dateAdded), key);
        return key;
    }

    /**
     * Opens the database around the read and closes it afterwards, so each lookup stands alone.
     */
    private int status(String key) {
        database.openDatabase();
        int status = database.getSessionStatus(key);
        database.closeDatabase();
        return status;
    }

    @Test
    public void expiredSessionsAreDiscarded() {
        long now = System.currentTimeMillis();
        String old = session("old", 10, now - 8 * DAY);
        String fresh = session("fresh", 10, now - DAY);
        // The limit is seven days, so the 8-day-old session is past it and the 1-day-old one is
        // within it.
        database.discardExpiredSessions(7 * DAY);
        assertEquals(4, status(old));
        assertEquals(0, status(fresh));
    }

    @Test
    public void oldestSessionsGoWhenStorageIsOverLimit() {
        long now = System.currentTimeMillis();
        String a = session("a", 60, now - 3000);
        String b = session("b", 50, now - 2000);
        String c = session("c", 10, now - 1000);
        // Sizes total 60 + 50 + 10 = 120, over 100; dropping the oldest (a, 60) leaves 60, so b
        // and c stay.
        database.trimStorageToLimit(100);
        assertEquals(4, status(a));
        assertEquals(0, status(b));
        assertEquals(0, status(c));
    }

    @Test
    public void sessionsPastMaxVisitsAreDiscarded() {
        long now = System.currentTimeMillis();
        String a = session("a", 1, now - 3000);
        String b = session("b", 1, now - 2000);
        String c = session("c", 1, now - 1000);
        // With a limit of one, only the newest session (c) is kept and both older ones are
        // discarded.
        database.trimToMaxVisits(1);
        assertEquals(4, status(a));
        assertEquals(4, status(b));
        assertEquals(0, status(c));
    }

    // A session being sent (status 2) is neither counted nor discarded past max visits: the
    // oldest pending one goes.
    @Test
    public void maxVisitsDiscardOnlyPendingSessions() {
        long now = System.currentTimeMillis();
        String sending = session("sending", 1, now - 4000);
        // Marks the oldest session as being sent before the two pending ones are added.
        database.updateSessionStatus(sending, 2);
        String a = session("a", 1, now - 3000);
        String b = session("b", 1, now - 2000);
        // Only a and b count towards the limit of one, so the older of them (a) goes.
        database.trimToMaxVisits(1);
        assertEquals(2, status(sending));
        assertEquals(4, status(a));
        assertEquals(0, status(b));
    }
}
