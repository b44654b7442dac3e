package com.tjd.tjdmain.devices.btv2;

import android.os.SystemClock;

import com.tjd.tjdmain.devices.btv1.BtCommands;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the watch itself (a device), connected through BTManager.connect(). It
 * answers the frames it is sent from the data its caller gives it: ECG samples, GPS tracks and
 * their points. Replies are frames "$LHBT D A 0 66 body#"; ECG samples go out as binary packets
 * whose byte 2 is 24.
 */
public class WatchStandIn {

    private final String deviceCode;
    private final List<String[]> tracks = new ArrayList<>();
    private final Map<String, List<String>> points = new HashMap<>();
    private boolean ecgRunning;
    private String language = "";
    BTManager link;

    /** How long the watch takes before each reply. */
    public long replyDelayMs = 0;

    public WatchStandIn(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    /** The two-digit language code last set on the watch. */
    public String getLanguage() {
        return language;
    }

    /** A track summary: times in epoch seconds, distance in metres, energy in tenths of kcal. */
    public void addTrack(String id, String name, long startSec, long endSec, int distanceM, int energyTenths) {
        tracks.add(new String[]{id, name, startSec + "," + endSec, distanceM + "," + energyTenths});
        points.putIfAbsent(id, new ArrayList<>());
    }

    /** A track point: coordinates in millionths of a degree, speed, height and angle in tenths. */
    public void addPoint(String trackId, long timeSec, long lon, long lat, int speed, int height, int angle) {
        points.computeIfAbsent(trackId, id -> new ArrayList<>())
                .add(timeSec + "," + lon + "," + lat + "," + speed + "," + height + "," + angle);
    }

    /** Sends one ECG sample while a measurement runs; outside one the sample is dropped. */
    public void ecgSample(int sample) {
        if (link != null && ecgRunning) {
            link.onWatchData(new byte[]{(byte) 0xAB, 0, 24, (byte) (sample >> 8), (byte) sample});
        }
    }

    /** Sends a raw notify packet as it stands, such as a short acknowledgement. */
    public void sendPacket(byte[] packet) {
        if (link != null) {
            link.onWatchData(packet);
        }
    }

    void write(String frame) {
        String body = frame.substring(frame.lastIndexOf(' ') + 1, frame.length() - 1);
        if (body.equals(BtCommands.ECG_START)) {
            ecgRunning = true;
        } else if (body.equals(BtCommands.ECG_STOP)) {
            ecgRunning = false;
        } else if (body.startsWith("X1,LANG,")) {
            language = body.substring("X1,LANG,".length());
        } else if (body.equals("X1,GPS1")) {
            for (int i = 0; i < tracks.size(); i++) {
                String[] t = tracks.get(i);
                reply("X1,GPS1," + tracks.size() + "," + (i + 1) + "," + t[0] + "," + t[1] + "," + t[2] + ","
                        + points.get(t[0]).size() + "," + t[3]);
            }
        } else if (body.startsWith("X1,GPS2,")) {
            String id = body.substring("X1,GPS2,".length());
            List<String> track = points.getOrDefault(id, new ArrayList<>());
            for (int i = 0; i < track.size(); i++) {
                reply("X1,GPS2," + id + "," + (i + 1) + "," + track.size() + "," + track.get(i));
            }
        }
    }

    private void reply(String body) {
        SystemClock.sleep(replyDelayMs);
        link.onWatchData(("$LHBT D A 0 66 " + body + "#").getBytes(StandardCharsets.UTF_8));
    }
}
