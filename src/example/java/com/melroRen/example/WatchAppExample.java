/*
 * Runs one scripted session against a WatchStandIn joined to the singleton BTManager. The session
 * streams ECG samples to a listener, then syncs GPS track summaries and points into TrackStore,
 * sets the watch language through a wait command, and works out distance and energy under metric
 * and imperial UserSettings. All three share static state (the one connection, the stored tracks
 * and the settings), so the order of calls matters. The watch must be connected before any
 * command, TestGPS1 must run before TestGPS2, and settings must be set before each calculation.
 */
package com.melroRen.example;

import com.melroRen.tjdmain.ctrls.BTData_Ctr;
import com.melroRen.tjdmain.ctrls.BtPPEx_Ctr;
import com.melroRen.tjdmain.ctrls.DisEnergy;
import com.tjd.comm.utils.ByteUtil;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.devices.btv2.WatchStandIn;
import com.tjd.tjdmain.icentre.TrackStore;
import com.tjd.tjdmain.icentre.UserSettings;
import com.tjd.tjdmain.icentre.bean.TrackInfo;
import com.tjd.tjdmain.icentre.bean.TrackPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's start: what an app using it does, run under Robolectric as the Android host.
 * README's example command runs it; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchAppExample {

    @Test
    public void run() {
        WatchStandIn watch = new WatchStandIn("TJD-0001");
        BTManager.getInstance().connect(watch);

        // ECG: samples before Start_ECG and after Stop_ECG are not sent by the watch.
        BTData_Ctr.Register_ECG(datas -> System.out.println("ECG packet: " + ByteUtil.toHexString(datas)));
        // Dropped: the watch forwards samples only after it has been sent the ECG start frame.
        watch.ecgSample(100);
        BTData_Ctr.Start_ECG();
        System.out.println("ECG started");
        // Each sample goes out as five bytes ending in its high and low byte, so 512 prints as
        // AB00180200.
        watch.ecgSample(512);
        watch.ecgSample(530);
        watch.ecgSample(498);
        BTData_Ctr.Stop_ECG();
        System.out.println("ECG stopped");
        // Dropped as well, since the stop frame switched the watch's ECG off.
        watch.ecgSample(600);
        BTData_Ctr.unRegister_ECG();

        // GPS tracks: two on the watch, the second with three points.
        watch.addTrack("1700000000", "Walk", 1700000000L, 1700001800L, 2350, 1234);
        watch.addTrack("1700090000", "Run", 1700090000L, 1700090900L, 3120, 2870);
        // Coordinates are in millionths of a degree and the last three values in tenths, so this
        // point has lon 113.876293 and angle 90.0.
        watch.addPoint("1700000000", 1700000060L, 113876293, 22595869, 14, 120, 900);
        watch.addPoint("1700090000", 1700090060L, 113876300, 22595870, 25, 366, 1800);
        watch.addPoint("1700090000", 1700090120L, 113877410, 22596102, 31, 371, 1755);
        watch.addPoint("1700090000", 1700090180L, 113878520, 22596990, 28, 368, 1720);
        // The tests expect the first getInstance call to register the GPS and language wait
        // commands; without them sendWaitCommand finds no entry and sends nothing.
        System.out.println("one instance: " + (BtPPEx_Ctr.getInstance() == BtPPEx_Ctr.getMe()));
        BtPPEx_Ctr.TestGPS1();
        for (String id : new String[]{"1700000000", "1700090000"}) {
            TrackInfo t = TrackStore.GetTrackInfo(watch.getDeviceCode(), id);
            System.out.println("track " + t.mTrackID + ": " + t.mTrackName + ", " + t.mTrStartTim + " to "
                    + t.mTrEndTim + ", " + t.mTotalPoint + " points, " + t.mSumDist + " km, " + t.mSumEnergy + " kcal");
        }
        // Expected to fetch the points of the last track TestGPS1 summarized, which is why only
        // the second track is read back.
        BtPPEx_Ctr.TestGPS2();
        for (TrackPoint p : TrackStore.GetTrackHis(watch.getDeviceCode(), "1700090000")) {
            printPoint("synced", p);
        }

        // Watch language, through the registered wait commands.
        BTManager.getInstance().sendWaitCommand(0, 0, "Language3", "", 3000);
        System.out.println("watch language: " + watch.getLanguage());

        // Distance and energy.
        System.out.println("step length at 163 cm: " + DisEnergy.getStepLegthWithHeight(163)
                + " cm; 1000 steps: " + DisEnergy.getDistanceWithStep(1000, 163) + " m, "
                + DisEnergy.getCalorieWithSteps(1000, 163, 59) + " cal");
        // Calculate_Distance_energy reads these static settings, so they must be set before
        // printEnergy runs.
        UserSettings.setUnitType("CM KG");
        UserSettings.setHeight("175cm");
        UserSettings.setWeight("70kg");
        printEnergy("metric 175cm 70kg", "8000");
        UserSettings.setUnitType("IN LB");
        UserSettings.setHeight("5'7\"ft-in");
        UserSettings.setWeight("150LB");
        printEnergy("IN LB 5'7\" 150LB", "1200");

        BtPPEx_Ctr.savedbTest();
        for (TrackPoint p : TrackStore.GetTrackHis(watch.getDeviceCode(), "1521270240")) {
            printPoint("sample", p);
        }
        BTManager.getInstance().disconnect();
    }

    private static void printPoint(String label, TrackPoint p) {
        System.out.println(label + " point of " + p.mTrackID + " at " + p.mRcdTime + ": lon " + p.mLon + ", lat " + p.mLat
                + ", speed " + p.mSpeed + ", height " + p.mHeight + ", angle " + p.mAngle);
    }

    /**
     * The get_ calls return the figures of the last Calculate_Distance_energy call, which returns
     * 1 for metric settings and 0 for IN LB.
     */
    private static void printEnergy(String settings, String steps) {
        int unit = DisEnergy.Calculate_Distance_energy(steps);
        System.out.println(settings + ", " + steps + " steps: unit " + unit + ", "
                + DisEnergy.get_Calc_Distance_m() + " m, distance " + DisEnergy.get_Calc_Distance() + ", "
                + DisEnergy.get_Calc_energy_cal() + " cal, " + DisEnergy.get_Calc_energy_kcal() + " kcal");
        // Java evaluates this concatenation left to right, so the flag is read after
        // Calc_Distance_change, as in the tests; flags 0 to 3 go with metres, kilometres, feet and
        // miles.
        System.out.println(settings + ": " + DisEnergy.Calc_Distance_change()
                + " with unit flag " + DisEnergy.get_Distance_change_unitStr());
    }
}
