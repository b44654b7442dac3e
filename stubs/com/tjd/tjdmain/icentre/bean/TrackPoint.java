package com.tjd.tjdmain.icentre.bean;

/**
 * Stand-in for the watch maker's SDK class of the same name, which no registry serves: one GPS
 * track point, with the fields that BtPPEx_Ctr sets.
 */
public class TrackPoint {
    public String mAE_DevCode;
    public String mTrackID;
    public String mRcdTime;
    public String mLon;
    public String mLat;
    public String mSpeed;
    public String mHeight;
    public String mAngle;
}
