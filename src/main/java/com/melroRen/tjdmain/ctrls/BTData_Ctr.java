/*
 * Bridges BTManager's slot-0 callbacks to one static ECG listener and sends ECG start and stop
 * commands. Register_ECG stores the listener and installs an I/O callback whose notify handler
 * forwards matching packets to it, plus a data callback that only logs hex. unRegister_ECG clears
 * all three. Start_ECG and Stop_ECG send only when getConnectState returns 2 and otherwise do
 * nothing.
 */
package com.melroRen.tjdmain.ctrls;

import android.util.Log;

import com.tjd.comm.utils.ByteUtil;
import com.tjd.tjdmain.devices.btv1.BtCommands;
import com.tjd.tjdmain.devices.btv2.BTManager;

public class BTData_Ctr {

    private static final String TAG="BLE_Ctr";
    /**
     * Read on every notify rather than captured at registration, so clearing it stops forwarding
     * at once; while it is null, matching packets are dropped.
     */
    private static ECGDATA_Callback ecgData_cb=null;

    public interface ECGDATA_Callback {
        void onEcgData(byte[] datas);
    }
    /**
     * 函数出口：注册ECG回调函数
     * @param ecgData_cb1
     */
    public static void Register_ECG(ECGDATA_Callback ecgData_cb1){
            BTData_Ctr.ecgData_cb = ecgData_cb1;

        //注册BLE回调函数
        BTManager.getInstance().setIoCallback(0, null, new BTManager.IoCallback() {

            @Override//发送成功与否
            public void onIoSuccess(String s) {
                Log.w(TAG,"onIOSuccess:"+s);
            }

            @Override
            public void onIoFailure(String s) {
                Log.w(TAG,"onIOFailure:"+s);
            }

            @Override//返回的数据
            public boolean onData(String who, byte[] datas) {
                // Only notifications from the "Notify" source are examined, and every call returns
                // true whatever the source or content.
                if (who.equals("Notify")) {
                    // Forwards a packet of at least three bytes when byte 2 is 24 or 25, or byte 1
                    // is 85.
                    if (( datas.length > 2 ) && (( datas[2] == 25 ) || ( datas[2] == 24 ) || ( datas[1] == 85 ))) {
                        if (ecgData_cb != null) {
                            ecgData_cb.onEcgData(datas);
                        }
                    }
                }
                return true;
            }
        });
        BTManager.getInstance().setDataCallback(0, null, new BTManager.DataCallback() {

            @Override//发数据时收到回复
            public boolean onReceive(byte[] datas) {
                // Both data handlers only log the bytes as hex and return false; ECG packets reach
                // the listener through onData above, not through these.
                Log.w(TAG,"onRecieve:"+ByteUtil.toHexString(datas));
                return false;
            }

            @Override//收到数据
            public boolean onNotify(byte[] datas) {
                Log.w(TAG,"onNotify:"+ByteUtil.toHexString(datas));
                return false;
            }
        });

    }

    /**
     * 函数出口：注销ECG回调函数
     */
    public static void unRegister_ECG(){

        // Clears the listener and both slot-0 callbacks that Register_ECG installs.
        BTData_Ctr.ecgData_cb = null;
        BTManager.getInstance().setIoCallback(0, null, null);/// 取消掉大回调函数
        BTManager.getInstance().setDataCallback(0, null, null);/// 取消掉数据接收函数
    }

    /**
     * 函数出口：发送开始接收指令
     */
    public static void Start_ECG(){
        // When the state check fails, nothing is sent and no error is reported; only the first
        // string returned by buildCommands is sent.
        if(BTManager.getInstance().getConnectState() == 2) ///检查连接状态
        {
            String CMD[] = BtCommands.buildCommands(BtCommands.ECG_START, "");
            BTManager.getInstance().sendCommand(CMD[0]);
        }
    }

    /**
     * 函数出口：发送结束接收指令
     */
    public static void Stop_ECG(){
        if(BTManager.getInstance().getConnectState() == 2) ///检查连接状态
        {
            String CMD[] = BtCommands.buildCommands(BtCommands.ECG_STOP, "");
            BTManager.getInstance().sendCommand(CMD[0]);
        }
    }



}
