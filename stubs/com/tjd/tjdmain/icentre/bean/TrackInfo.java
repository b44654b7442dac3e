package com.tjd.tjdmain.icentre.bean;

/**
 * Stand-in for the watch maker's SDK class of the same name, which no registry serves: one GPS
 * track summary, with the fields that BtPPEx_Ctr sets.
 */
public class TrackInfo {
    public String mAE_DevCode;
    public String mTrackName;
    public String mTrackID;
    public String mTrStartTim;
    public String mTrEndTim;
    public String mTotalPoint;
    public String mSumDist;
    public String mSumEnergy;
}
