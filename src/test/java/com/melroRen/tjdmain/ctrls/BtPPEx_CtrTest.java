/*
 * Tests how BtPPEx_Ctr syncs GPS summaries and points from the watch into TrackStore, and how its
 * language wait commands reach the watch. Each test builds a watch with two tracks, only the
 * second having points, and connects it. TrackStore and the command registry are static, so every
 * test uses its own device code to keep its stored tracks apart.
 */
package com.melroRen.tjdmain.ctrls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.tjd.tjdmain.devices.btv1.BtCommands;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.devices.btv2.WatchStandIn;
import com.tjd.tjdmain.icentre.TrackStore;
import com.tjd.tjdmain.icentre.bean.TrackInfo;
import com.tjd.tjdmain.icentre.bean.TrackPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BtPPEx_CtrTest {

    private WatchStandIn watch;

    @Before
    public void connect() {
        // Track times are formatted in the default time zone, so pinning UTC makes the expected
        // date-time strings fixed.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Creating the instance registers the wait commands that every test below sends.
        BtPPEx_Ctr.getInstance();
    }

    @After
    public void disconnect() {
        BTManager.getInstance().disconnect();
    }

    private void connectWatch(String code) {
        watch = new WatchStandIn(code);
        watch.addTrack("100", "Walk", 1700000000L, 1700001800L, 2350, 1234);
        // The 12340 m and 366 tenths of kcal come back as "12.34" km and "36.60" kcal.
        watch.addTrack("200", "Run", 1700090000L, 1700090900L, 12340, 366);
        watch.addPoint("200", 1700090060L, 113876293, 22595869, 25, 366, 1800);
        watch.addPoint("200", 1700090120L, 113877410, 22596102, 31, 371, 1755);
        BTManager.getInstance().connect(watch);
    }

    @Test
    public void waitCommandsRegisteredOnFirstInstance() {
        assertSame(BtPPEx_Ctr.getInstance(), BtPPEx_Ctr.getMe());
        for (String name : new String[]{"X1,GPS1", "X1,GPS2", "Language0", "Language8"}) {
            assertNotNull(name, BtCommands.get(name));
        }
    }

    @Test
    public void gps1StoresEachTrackSummary() {
        connectWatch("GPS1-WATCH");
        BtPPEx_Ctr.TestGPS1();

        TrackInfo run = TrackStore.GetTrackInfo("GPS1-WATCH", "200");
        assertEquals("Run@NULL", run.mTrackName);
        assertEquals("2023-11-15 23:13:20", run.mTrStartTim);
        assertEquals("2023-11-15 23:28:20", run.mTrEndTim);
        // The count comes from the two points added for track 200.
        assertEquals("2", run.mTotalPoint);
        assertEquals("12.34", run.mSumDist);
        assertEquals("36.60", run.mSumEnergy);
        assertEquals("Walk@NULL", TrackStore.GetTrackInfo("GPS1-WATCH", "100").mTrackName);
        // TrackIDS lists the track ids in the order the watch replied.
        assertArrayEquals(new String[]{"100", "200"}, BtPPEx_Ctr.TrackIDS);
    }

    @Test
    public void gps1SkipsStoredTracksAndMissingDeviceAndLateReplies() {
        connectWatch("SKIP-WATCH");
        BtPPEx_Ctr.TestGPS1();
        // The same device code is reconnected with a renamed track 100 and a new track 250; the
        // stored summary of 100 keeps its old name.
        WatchStandIn renamed = new WatchStandIn("SKIP-WATCH");
        renamed.addTrack("100", "Renamed", 1700000000L, 1700001800L, 2350, 1234);
        renamed.addTrack("200", "Run", 1700090000L, 1700090900L, 12340, 366);
        renamed.addTrack("250", "Hike", 1700100000L, 1700103600L, 5000, 2500);
        BTManager.getInstance().connect(renamed);
        BtPPEx_Ctr.TestGPS1();
        assertEquals("Walk@NULL", TrackStore.GetTrackInfo("SKIP-WATCH", "100").mTrackName);
        // A track added since the last sync is kept, though the first ones were stored then.
        assertEquals("Hike@NULL", TrackStore.GetTrackInfo("SKIP-WATCH", "250").mTrackName);
        assertEquals("250", BtPPEx_Ctr.TrackIDS[2]);

        WatchStandIn slow = new WatchStandIn("SLOW-WATCH");
        slow.addTrack("300", "Swim", 1700000000L, 1700001800L, 2350, 1234);
        // Every reply arrives 3001 ms after the request, past the wait window, so the test expects
        // nothing to be stored.
        slow.replyDelayMs = 3001;
        BTManager.getInstance().connect(slow);
        BtPPEx_Ctr.TestGPS1();
        assertNull(TrackStore.GetTrackInfo("SLOW-WATCH", "300"));

        BTManager.getInstance().disconnect();
        // With no device connected, a reply passed straight to the callback is expected to store
        // no summary.
        new BtPPEx_Ctr.Gps1Callback().onResponse(0, "X1,GPS1",
                "$LHBT D A 0 66 X1,GPS1,1,1,400,Ride,1700000000,1700001800,0,100,10#");
        assertNull(TrackStore.GetTrackInfo(null, "400"));
    }

    @Test
    public void gps2StoresPointsOfLastSummarizedTrack() {
        connectWatch("GPS2-WATCH");
        BtPPEx_Ctr.TestGPS1();
        // Fetches points for track 200, the last track the GPS1 sync summarized.
        BtPPEx_Ctr.TestGPS2();

        List<TrackPoint> points = TrackStore.GetTrackHis("GPS2-WATCH", "200");
        assertEquals(2, points.size());
        TrackPoint first = points.get(0);
        assertEquals("2023-11-15 23:14:20", first.mRcdTime);
        // Scaling as stored: lon 113876293 millionths becomes "113.876293", speed 25 tenths
        // becomes "2.50", height 366 becomes "36.6" and angle 1800 becomes "180.0".
        assertEquals("113.876293", first.mLon);
        assertEquals("22.595869", first.mLat);
        assertEquals("2.50", first.mSpeed);
        assertEquals("36.6", first.mHeight);
        assertEquals("180.0", first.mAngle);
        assertEquals("175.5", points.get(1).mAngle);
    }

    @Test
    public void languageCommandsSetWatchLanguage() {
        connectWatch("LANG-WATCH");
        for (int i = 0; i <= 8; i++) {
            // Each LanguageN command is expected to leave "0N" on the watch, from Language0 to
            // Language8.
            BTManager.getInstance().sendWaitCommand(0, 0, "Language" + i, "", 3000);
            assertEquals("0" + i, watch.getLanguage());
        }
    }

    @Test
    public void savedbTestStoresSamplePoint() {
        connectWatch("SAMPLE-WATCH");
        // Stores one fixed point under the connected device's code; its time string depends on the
        // UTC zone set above.
        BtPPEx_Ctr.savedbTest();

        List<TrackPoint> points = TrackStore.GetTrackHis("SAMPLE-WATCH", "1521270240");
        assertEquals(1, points.size());
        assertEquals("2018-03-17 07:05:12", points.get(0).mRcdTime);
        assertEquals("113.876293", points.get(0).mLon);
        assertEquals("36.6", points.get(0).mAngle);
    }
}
