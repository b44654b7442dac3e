/*
 * Checks that ECG packets reach a registered listener only between Start_ECG and Stop_ECG, and
 * only while a watch is connected. Each test connects a fresh watch through the singleton
 * BTManager and collects packets into a list. The @After step unregisters and disconnects, so no
 * listener or connection leaks into the next test.
 */
package com.melroRen.tjdmain.ctrls;

import static org.junit.Assert.assertEquals;

import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.devices.btv2.WatchStandIn;
import com.tjd.tjdmain.icentre.TrackStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BTData_CtrTest {

    private final WatchStandIn watch = new WatchStandIn("ECG-WATCH");
    private final List<byte[]> received = new ArrayList<>();

    @Before
    public void connect() {
        BTManager.getInstance().connect(watch);
        BTData_Ctr.Register_ECG(received::add);
    }

    @After
    public void disconnect() {
        BTData_Ctr.unRegister_ECG();
        BTManager.getInstance().disconnect();
    }

    @Test
    public void ecgPacketsReachListenerButRepliesDoNot() {
        BTData_Ctr.Start_ECG();
        // A two-byte packet sent before the sample; the single received packet asserted below
        // shows it is not passed on.
        watch.sendPacket(new byte[]{(byte) 0xAB, 0});
        // 0x0212 goes out as AB, 0, 24, 0x02, 0x12, hence the checks on bytes 2 and 4.
        watch.ecgSample(0x0212);
        watch.addTrack("9100", "Walk", 1700000000L, 1700001800L, 2350, 1234);
        // Registers the GPS wait command, so the GPS1 reply below is handled rather than ignored.
        BtPPEx_Ctr.getInstance();
        BtPPEx_Ctr.TestGPS1();
        BTData_Ctr.unRegister_ECG();
        // The watch still sends this sample, but no listener is registered to count it.
        watch.ecgSample(0x0300);

        assertEquals(1, received.size());
        assertEquals(24, received.get(0)[2]);
        assertEquals(0x12, received.get(0)[4]);
        // The GPS reply went past the ECG listener to its wait command.
        assertEquals("Walk@NULL", TrackStore.GetTrackInfo("ECG-WATCH", "9100").mTrackName);
    }

    @Test
    public void startAndStopReachConnectedWatch() {
        watch.ecgSample(1);
        BTData_Ctr.Start_ECG();
        watch.ecgSample(2);
        BTData_Ctr.Stop_ECG();
        watch.ecgSample(3);

        assertEquals(1, received.size());
        assertEquals(2, received.get(0)[4]);
    }

    @Test
    public void startSendsNothingWhenNotConnected() {
        // With no watch connected, the start frame never reaches the watch, which keeps ECG off
        // even after reconnecting.
        BTManager.getInstance().disconnect();
        BTData_Ctr.Start_ECG();
        BTManager.getInstance().connect(watch);
        watch.ecgSample(2);

        assertEquals(0, received.size());
    }
}
