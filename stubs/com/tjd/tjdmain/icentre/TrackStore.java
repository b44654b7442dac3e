package com.tjd.tjdmain.icentre;

import com.tjd.tjdmain.icentre.bean.TrackInfo;
import com.tjd.tjdmain.icentre.bean.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the watch maker's SDK class of the same name, which no registry serves: the store
 * of GPS track summaries and track points, kept in memory.
 */
public class TrackStore {

    private static final List<TrackInfo> trackInfos = new ArrayList<>();
    private static final List<TrackPoint> trackPoints = new ArrayList<>();

    /** The stored summary of a device's track, or null. */
    public static TrackInfo GetTrackInfo(String devCode, String trackId) {
        for (TrackInfo info : trackInfos) {
            if (info.mAE_DevCode.equals(devCode) && info.mTrackID.equals(trackId)) {
                return info;
            }
        }
        return null;
    }

    public static void SaveTrackInfo(TrackInfo info) {
        trackInfos.add(info);
    }

    /** The stored points of a device's track, in the order they were saved. */
    public static List<TrackPoint> GetTrackHis(String devCode, String trackId) {
        List<TrackPoint> found = new ArrayList<>();
        for (TrackPoint point : trackPoints) {
            if (point.mAE_DevCode.equals(devCode) && point.mTrackID.equals(trackId)) {
                found.add(point);
            }
        }
        return found;
    }

    public static void SaveTrackHis(TrackPoint point) {
        trackPoints.add(point);
    }
}
