/*
 * Parses GPS track replies from the device into TrackStore records and registers language-sync
 * commands. On first access the singleton's constructor registers eleven wait entries with
 * BtCommands. Each entry pairs a key with a handler: buildRequest supplies the outgoing command
 * text and onResponse consumes the reply. Gps1Callback turns an "X1,GPS1" summary into a TrackInfo
 * and remembers its track ID in static fields; Gps2Callback then builds its "X1,GPS2" request from
 * that ID and stores each reply as a TrackPoint. Those static fields are shared by all handler
 * instances, so once any GPS1 reply has arrived, GPS2 requests carry the ID from the most recent
 * one.
 */
package com.melroRen.tjdmain.ctrls;

import android.util.Log;

import com.tjd.tjdmain.devices.btv1.BtCommands;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.TrackStore;
import com.tjd.tjdmain.icentre.bean.TrackInfo;
import com.tjd.tjdmain.icentre.bean.TrackPoint;
import com.melroRen.tjdmain.contr.L4Command;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class BtPPEx_Ctr {
        private static final String TAG = "BtPPEx_Ctr";
        /**
         * Holds the lazily created instance; getInstance and getMe are identical, and the first
         * call to either constructs it, which is when the commands get registered.
         */
        public static BtPPEx_Ctr me_Ins = null;//using for singleton

        BtPPEx_Ctr() {
                Init_Default();
        }

        public static BtPPEx_Ctr getInstance() {
                if (me_Ins == null) {
                        me_Ins = new BtPPEx_Ctr();
                }
                return me_Ins;
        }

        public static BtPPEx_Ctr getMe() {
                if (me_Ins == null) {
                        me_Ins = new BtPPEx_Ctr();
                }
                return me_Ins;
        }


        /**
         * Each entry is built with 0, its key, 0 and 3000 and registered under that same key.
         * TestGPS1 and TestGPS2 pass the same keys and 3000 to sendWaitCommand. Registration runs
         * once per constructed instance.
         */
        private void Init_Default() {
                //定义接收命令：GPS 轨迹
                BtCommands.WaitEntry at2 = new BtCommands.WaitEntry(0, "X1,GPS1", 0, 3000, new Gps1Callback());
                BtCommands.register("X1,GPS1", at2);

                BtCommands.WaitEntry at3 = new BtCommands.WaitEntry(0, "X1,GPS2", 0, 3000, new Gps2Callback());
                BtCommands.register("X1,GPS2", at3);

                //定义语言设置命令
                BtCommands.WaitEntry at4 = new BtCommands.WaitEntry(0, "Language0", 0, 3000, new SynLanguage00Callback());
                BtCommands.register("Language0", at4);

                BtCommands.WaitEntry at5 = new BtCommands.WaitEntry(0, "Language1", 0, 3000, new SynLanguage01Callback());
                BtCommands.register("Language1", at5);

                BtCommands.WaitEntry at6 = new BtCommands.WaitEntry(0, "Language2", 0, 3000, new SynLanguage02Callback());
                BtCommands.register("Language2", at6);

                BtCommands.WaitEntry at7 = new BtCommands.WaitEntry(0, "Language3", 0, 3000, new SynLanguage03Callback());
                BtCommands.register("Language3", at7);

                BtCommands.WaitEntry at8 = new BtCommands.WaitEntry(0, "Language4", 0, 3000, new SynLanguage04Callback());
                BtCommands.register("Language4", at8);

                BtCommands.WaitEntry at9 = new BtCommands.WaitEntry(0, "Language5", 0, 3000, new SynLanguage05Callback());
                BtCommands.register("Language5", at9);

                BtCommands.WaitEntry at10 = new BtCommands.WaitEntry(0, "Language6", 0, 3000, new SynLanguage06Callback());
                BtCommands.register("Language6", at10);

                BtCommands.WaitEntry at11 = new BtCommands.WaitEntry(0, "Language7", 0, 3000, new SynLanguage07Callback());
                BtCommands.register("Language7", at11);

                BtCommands.WaitEntry at12 = new BtCommands.WaitEntry(0, "Language8", 0, 3000, new SynLanguage08Callback());
                BtCommands.register("Language8", at12);
        }

        /**
         * Each SynLanguage handler ignores the reply and builds a single command from
         * L4Command.SynLanguage with its fixed two-digit code; the nine classes differ only in
         * that code.
         */
        public static class SynLanguage08Callback implements BtCommands.ResponseHandler {

                @Override
                public void onResponse(int waitCode, String s, String s1) {
                }

                @Override
                public String[] buildRequest(int waitCode, String s, String s1) {
                        String[] Cmd = new String[1];
                        Cmd[0] = L4Command.SynLanguage("08");
                        return Cmd;

                }
        }

        public static class SynLanguage07Callback implements BtCommands.ResponseHandler {

                @Override
                public void onResponse(int waitCode, String s, String s1) {
                }

                @Override
                public String[] buildRequest(int waitCode, String s, String s1) {
                        String[] Cmd = new String[1];
                        Cmd[0] = L4Command.SynLanguage("07");
                        return Cmd;

                }
        }

        public static class SynLanguage06Callback implements BtCommands.ResponseHandler {

                @Override
                public void onResponse(int waitCode, String s, String s1) {
                }

                @Override
                public String[] buildRequest(int waitCode, String s, String s1) {
                        String[] Cmd = new String[1];
                        Cmd[0] = L4Command.SynLanguage("06");
                        return Cmd;

                }
        }

        public static class SynLanguage05Callback implements BtCommands.ResponseHandler {

                @Override
                public void onResponse(int waitCode, String s, String s1) {
                }

                @Override
                public String[] buildRequest(int waitCode, String s, String s1) {
                        String[] Cmd = new String[1];
                        Cmd[0] = L4Command.SynLanguage("05");
                        return Cmd;

                }
        }

        public static class SynLanguage04Callback implements BtCommands.ResponseHandler {

                @Override
                public void onResponse(int waitCode, String s, String s1) {
                }

                @Override
                public String[] buildRequest(int waitCode, String s, String s1) {
                        String[] Cmd = new String[1];
                        Cmd[0] = L4Command.SynLanguage("04");
                        return Cmd;

                }
        }

        public static class SynLanguage03Callback implements BtCommands.ResponseHandler {

                @Override
                public void onResponse(int waitCode, String s, String s1) {
                }

                @Override
                public String[] buildRequest(int waitCode, String s, String s1) {
                        String[] Cmd = new String[1];
                        Cmd[0] = L4Command.SynLanguage("03");
                        return Cmd;

                }
        }

        public static class SynLanguage02Callback implements BtCommands.ResponseHandler {

                @Override
                public void onResponse(int waitCode, String s, String s1) {
                }

                @Override
                public String[] buildRequest(int waitCode, String s, String s1) {
                        String[] Cmd = new String[1];
                        Cmd[0] = L4Command.SynLanguage("02");
                        return Cmd;

                }
        }

        public static class SynLanguage01Callback implements BtCommands.ResponseHandler {

                @Override
                public void onResponse(int waitCode, String s, String s1) {
                }

                @Override
                public String[] buildRequest(int waitCode, String s, String s1) {
                        String[] Cmd = new String[1];
                        Cmd[0] = L4Command.SynLanguage("01");
                        return Cmd;

                }
        }

        public static class SynLanguage00Callback implements BtCommands.ResponseHandler {

                @Override
                public void onResponse(int waitCode, String s, String s1) {
                }

                @Override
                public String[] buildRequest(int waitCode, String s, String s1) {
                        String[] Cmd = new String[1];
                        Cmd[0] = L4Command.SynLanguage("00");
                        return Cmd;

                }
        }


        /**
         * Handles an "X1,GPS1" summary. It stores a new TrackInfo for this device's track unless
         * one already exists, then records the track ID by position in TrackIDS.
         */
        public static class Gps1Callback implements BtCommands.ResponseHandler {

                @Override
                public void onResponse(int waitCode, String s, String s1) {
                        // Only s1, the reply text, is read; waitCode and s are ignored.
                        String UsrTrackInfo_inStr = s1;
                        String key1 = "X1,GPS1,";
                        Log.e(TAG, "UsrTrackInfo_inStr:" + UsrTrackInfo_inStr);
                        if ((UsrTrackInfo_inStr != null) && (UsrTrackInfo_inStr.contains(key1))) {
                                // Only the text between the first and any second occurrence of the
                                // key is parsed. Fewer than nine comma-separated fields raise
                                // ArrayIndexOutOfBoundsException, and a non-numeric count, time,
                                // distance or energy field raises NumberFormatException from the
                                // parsing below.
                                String UsrTrackInfo_inStr1 = UsrTrackInfo_inStr.split(key1)[1];
                                String[] UsrTrackInfo_inStr2 = UsrTrackInfo_inStr1.split("\\,");
                                //UsrTrackInfo_inStr2[0] 总的编号数
                                //UsrTrackInfo_inStr2[1] 本机编号数
                                //UsrTrackInfo_inStr2[2] 轨迹ID
                                //UsrTrackInfo_inStr2[3] 运动名称
                                Log.i(TAG, "gps1:" + UsrTrackInfo_inStr2[0]);
                                Log.i(TAG, "gps1:" + UsrTrackInfo_inStr2[1]);
                                Log.i(TAG, "gps1_ID:" + UsrTrackInfo_inStr2[2]);
                                Log.i(TAG, "gps1_Name:" + UsrTrackInfo_inStr2[3]);
                                //UsrTrackInfo_inStr2[4] 开始时间
                                //UsrTrackInfo_inStr2[5] 结束时间
                                //UsrTrackInfo_inStr2[6] 点的数量
                                //UsrTrackInfo_inStr2[7] 距离
                                //UsrTrackInfo_inStr2[8] 热能
                                Log.i(TAG, "gps1:" + UsrTrackInfo_inStr2[4]);
                                Log.i(TAG, "gps1:" + UsrTrackInfo_inStr2[5]);
                                Log.e(TAG, "gps1:" + UsrTrackInfo_inStr2[6]);

                                //运动轨迹的记录
                                TrackInfo track_rcd = new TrackInfo();

                                // Set before the device-code and duplicate checks, so even a reply
                                // that stores nothing changes the ID that
                                // Gps2Callback.buildRequest asks for next.
                                TrackID_Test = UsrTrackInfo_inStr2[2];
                                String sDevCode = BTManager.getDeviceCode();
                                if(sDevCode == null ) return;//没有设备编码则退出

                                track_rcd.mAE_DevCode = sDevCode;
                                String iMEI_Des = "@NULL";
                                // A track already stored for this device code and ID ends the
                                // handler here, which also skips the TracTotal, TracIndex and
                                // TrackIDS updates below.
                                TrackInfo n_rcd = TrackStore.GetTrackInfo(track_rcd.mAE_DevCode, UsrTrackInfo_inStr2[2]);
                                if(n_rcd != null) return;//如果已经有记录，则退出，不再重新接收一次

                                // The name always gets "@NULL" appended, e.g. "Run" is stored as
                                // "Run@NULL".
                                track_rcd.mTrackName = UsrTrackInfo_inStr2[3] + iMEI_Des;
                                track_rcd.mTrackID = UsrTrackInfo_inStr2[2];
                                String Time_Start = UsrTrackInfo_inStr2[4];
                                // Start and end arrive as epoch seconds; multiplying by 1000 gives
                                // the milliseconds SimpleDateFormat expects, and the result is
                                // formatted in the default time zone.
                                String sTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(Time_Start) * 1000);
                                track_rcd.mTrStartTim = sTime;
                                String Time_End = UsrTrackInfo_inStr2[5];
                                String eTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(Time_End) * 1000);
                                track_rcd.mTrEndTim = eTime;
                                // The point count is kept as the device's text, unparsed.
                                track_rcd.mTotalPoint = UsrTrackInfo_inStr2[6];

                                //距离
                                DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                                // The distance field is divided by 1000 and kept to two places,
                                // e.g. 2500 becomes "2.50".
                                String filesize = df.format(Integer.parseInt(UsrTrackInfo_inStr2[7]) / (float) 1000);
                                track_rcd.mSumDist = filesize;

                                //热能，（千卡）
                                String Time_Energy = UsrTrackInfo_inStr2[8];
                                // The energy field is the last one and carries one trailing
                                // character, such as the '#' that closes the packet in savedbTest.
                                // That character is dropped before dividing by 10, e.g. "125#"
                                // gives 125 and then "12.50".
                                String energy1 = df.format(Integer.parseInt(Time_Energy.substring(0, Time_Energy.length() - 1)) / (float) 10);
                                track_rcd.mSumEnergy = energy1;
                                Log.e(TAG, "energy:" + Time_Energy.substring(0, Time_Energy.length() - 1));

                                // Saved before the index bookkeeping, so the record persists even
                                // if parsing the count fields below throws.
                                TrackStore.SaveTrackInfo(track_rcd);
                                // TracIndex is 1-based. Index 1 allocates TrackIDS, sized by
                                // TracTotal, as does any index that finds it missing or of another
                                // size, e.g. when index 1 was already stored.
                                TracTotal = Integer.parseInt(UsrTrackInfo_inStr2[0]);//总的数量
                                TracIndex = Integer.parseInt(UsrTrackInfo_inStr2[1]);//指定所在的数量
                                if ((TracIndex == 1) || (TrackIDS == null) || (TrackIDS.length != TracTotal)) {
                                        TrackIDS = new String[TracTotal];
                                }//第一个记录，则初始化数组；
                                // An index outside 1..TracTotal is ignored rather than stored,
                                // e.g. index 0, or index 5 with a total of 4.
                                if ((TracIndex >= 1) && (TracIndex <= TracTotal)) {
                                        TrackIDS[TracIndex - 1] = UsrTrackInfo_inStr2[2];//track id记录到namelist里面去
                                }
                        }
                }

                @Override
                public String[] buildRequest(int waitCode, String s, String s1) {
                        // The GPS1 request is a fixed string and ignores all of its arguments.
                        String[] outCmds = new String[1];
                        outCmds[0] = "$LHBT TJD_APP TJD_Dev 0 19 X1,GPS1#";
                        return outCmds;

                }
        }

        /**
         * Handles one "X1,GPS2" track point: it scales the device's integer fields into formatted
         * strings and saves them as a TrackPoint.
         */
        public static class Gps2Callback implements BtCommands.ResponseHandler {

                @Override
                public void onResponse(int waitCode, String s, String s1) {
                        String UsrTrackInfo_inStr = s1;
                        String key1 = "X1,GPS2,";
                        if ((UsrTrackInfo_inStr != null) && (UsrTrackInfo_inStr.contains(key1))) {
                                String UsrTrackInfo_inStr1 = UsrTrackInfo_inStr.split(key1)[1];
                                String[] UsrTrackInfo_inStr2 = UsrTrackInfo_inStr1.split("\\,");
                                //UsrTrackInfo_inStr2[0]  trackID
                                //UsrTrackInfo_inStr2[1]  id1计数
                                //UsrTrackInfo_inStr2[2]  总计数
                                //UsrTrackInfo_inStr2[3]  vtime
                                //UsrTrackInfo_inStr2[4]  vlon
                                //UsrTrackInfo_inStr2[5]  vlat
                                //UsrTrackInfo_inStr2[6]  speed
                                //UsrTrackInfo_inStr2[7]  高度
                                //UsrTrackInfo_inStr2[8]  角度，最后有间隔符号“#”需要去掉

                                Log.e(TAG, "gps2:" + UsrTrackInfo_inStr2[0]);
                                Log.e(TAG, "gps2:" + UsrTrackInfo_inStr2[1]);
                                Log.e(TAG, "gps2:" + UsrTrackInfo_inStr2[2]);
                                Log.e(TAG, "gps2:" + UsrTrackInfo_inStr2[3]);
                                Log.e(TAG, "gps2:" + UsrTrackInfo_inStr2[4]);
                                Log.e(TAG, "gps2:" + UsrTrackInfo_inStr2[5]);
                                Log.e(TAG, "gps2:" + UsrTrackInfo_inStr2[6]);
                                Log.e(TAG, "gps2:" + UsrTrackInfo_inStr2[7]);
                                Log.e(TAG, "gps2:" + UsrTrackInfo_inStr2[8].substring(0,UsrTrackInfo_inStr2[8].length()-1));

                                //运动轨迹的轨迹点
                                TrackPoint track_his = new TrackPoint();
                                // A null device code drops the point only after it has been
                                // logged. No duplicate check is made here, so a repeated reply is
                                // passed to SaveTrackHis again.
                                String sDevCode = BTManager.getDeviceCode();
                                if(sDevCode == null ) return;//没有设备编码则退出

                                track_his.mAE_DevCode = sDevCode;
                                int icurrent = Integer.parseInt(UsrTrackInfo_inStr2[1]);///轨迹点计数
                                int icount = Integer.parseInt(UsrTrackInfo_inStr2[2]);///轨迹点数量


                                String his_trackid = UsrTrackInfo_inStr2[0];
                                String time_get =  UsrTrackInfo_inStr2[3];
                                long lon_get = Long.parseLong(UsrTrackInfo_inStr2[4]);
                                long lat_get = Long.parseLong(UsrTrackInfo_inStr2[5]);
                                int speed_get = Integer.parseInt(UsrTrackInfo_inStr2[6]);
                                int height_get = Integer.parseInt(UsrTrackInfo_inStr2[7]);
                                // The last field carries one trailing character that is cut off
                                // before parsing, e.g. "366#" gives 366.
                                int ang_go = Integer.parseInt(UsrTrackInfo_inStr2[8].substring(0,UsrTrackInfo_inStr2[8].length()-1));


                                //格式化小数，不足的补0
                                DecimalFormat df = new DecimalFormat("0.000000");
                                DecimalFormat df2 = new DecimalFormat("0.00");
                                DecimalFormat df1 = new DecimalFormat("0.0");

                                track_his.mTrackID = his_trackid;
                                // The time field is in epoch seconds and is formatted in the
                                // default time zone, like the GPS1 start and end.
                                track_his.mRcdTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(time_get) * 1000);
                                // Coordinates are integers in millionths, e.g. 113500000 becomes
                                // "113.500000". Speed, height and angle are in tenths, e.g. speed
                                // 25 becomes "2.50", height 123 becomes "12.3" and angle 366
                                // becomes "36.6".
                                track_his.mLon = df.format(lon_get / (double)1000000);
                                track_his.mLat = df.format(lat_get / (double)1000000);
                                track_his.mSpeed = df2.format(speed_get / 10.0);
                                track_his.mHeight = df1.format(height_get / 10.0);
                                track_his.mAngle = df1.format(ang_go / 10.0);

                                TrackStore.SaveTrackHis(track_his);

                        }
                }

                @Override
                public String[] buildRequest(int waitCode, String s, String s1) {
                        // Once any GPS1 reply has set TrackID_Test, that ID is always used and s1
                        // is ignored; before that, s1 is appended as is. E.g. after a GPS1 reply
                        // for track 17, the request is "$LHBT TJD_APP TJD_Dev 0 19 X1,GPS2,17#".
                        String[] outCmds;
                        String result;
                        if(TrackID_Test != null)
                        {        result = "$LHBT TJD_APP TJD_Dev 0 19 X1,GPS2,"+TrackID_Test+"#";
                                outCmds = new String[1];
                                outCmds[0] = result;
                        }
                        else {

                                result = "$LHBT TJD_APP TJD_Dev 0 19 X1,GPS2," + s1 + "#";
                                outCmds = new String[1];
                                outCmds[0] = result;
                        }
                        return outCmds;

                }
        }

        //test
        public static void TestGPS1(){
                // Sends the keyed wait command with an empty argument and 3000, the same key and
                // value carried by the GPS1 entry registered in Init_Default.
                BTManager.getInstance().sendWaitCommand(0, 0, "X1,GPS1", "", 3000);
        }

        //test
        public static void TestGPS2(){
                // Same call for the "X1,GPS2" key.
                BTManager.getInstance().sendWaitCommand(0, 0, "X1,GPS2", "", 3000);
        }

        /**
         * Shared by every handler instance. TracTotal and TracIndex hold the count and 1-based
         * position from the latest stored GPS1 reply, TrackID_Test holds the last GPS1 track ID
         * seen, and TrackIDS holds the IDs collected by position.
         */
        static int TracTotal = 0, TracIndex = 0;
        static String TrackID_Test;
        static String[] TrackIDS;

        public static void savedbTest() {
                // Feeds a fixed GPS2 reply through the real parser, so it writes to TrackStore
                // whenever a device code is available. Its fields give track ID 1521270240 and an
                // angle of 366 tenths.
                Gps2Callback callback = new Gps2Callback();
                String test_str = "$LHBT D A 0 66 X1,GPS2,1521270240,2,0,1521270312,113876293,22595869,2,0,366#";
                callback.onResponse(0,"", test_str);
        }

        static long RedoTrackInfo(String s, String s1) {
            return 0;
        }

}
