package com.tjd.tjdmain.devices.btv2;

import android.os.SystemClock;

import com.tjd.tjdmain.devices.btv1.BtCommands;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the watch maker's SDK class of the same name, which no registry serves: the one
 * Bluetooth link to the watch. Here the link is a WatchStandIn handed to connect().
 */
public class BTManager {

    public interface IoCallback {
        void onIoSuccess(String s);

        void onIoFailure(String s);

        boolean onData(String who, byte[] datas);
    }

    public interface DataCallback {
        boolean onReceive(byte[] datas);

        boolean onNotify(byte[] datas);
    }

    private static final BTManager instance = new BTManager();

    private final IoCallback[] ioCallbacks = new IoCallback[8];
    private final DataCallback[] dataCallbacks = new DataCallback[8];
    private WatchStandIn watch;
    private BtCommands.WaitEntry waiting;
    private int waitCode;
    private long waitUntil;

    public static BTManager getInstance() {
        return instance;
    }

    /** The connected watch's device code, null when none is connected. */
    public static String getDeviceCode() {
        return instance.watch == null ? null : instance.watch.getDeviceCode();
    }

    public void connect(WatchStandIn watch) {
        this.watch = watch;
        watch.link = this;
    }

    public void disconnect() {
        if (watch != null) {
            watch.link = null;
            watch = null;
        }
    }

    /** 2 while a watch is connected, 0 otherwise. */
    public int getConnectState() {
        return watch == null ? 0 : 2;
    }

    /** Keeps one callback a slot; null clears the slot. */
    public void setIoCallback(int slot, String who, IoCallback callback) {
        ioCallbacks[slot] = callback;
    }

    public void setDataCallback(int slot, String who, DataCallback callback) {
        dataCallbacks[slot] = callback;
    }

    /** Writes the frame to the connected watch and reports the outcome to the IoCallbacks. */
    public void sendCommand(String frame) {
        boolean sent = watch != null;
        for (IoCallback callback : ioCallbacks) {
            if (callback != null && sent) {
                callback.onIoSuccess(frame);
            } else if (callback != null) {
                callback.onIoFailure(frame);
            }
        }
        if (sent) {
            watch.write(frame);
        }
    }

    /**
     * Sends the request of the wait command registered under name; until timeoutMs has passed,
     * each reply that contains name goes to its handler.
     */
    public void sendWaitCommand(int slot, int waitCode, String name, String arg, int timeoutMs) {
        BtCommands.WaitEntry entry = BtCommands.get(name);
        if (entry == null) {
            return;
        }
        waiting = entry;
        this.waitCode = waitCode;
        waitUntil = SystemClock.uptimeMillis() + timeoutMs;
        for (String frame : entry.handler.buildRequest(waitCode, name, arg)) {
            sendCommand(frame);
        }
    }

    /** A packet that the watch notifies. */
    void onWatchData(byte[] datas) {
        for (IoCallback callback : ioCallbacks) {
            if (callback != null) {
                callback.onData("Notify", datas);
            }
        }
        for (DataCallback callback : dataCallbacks) {
            if (callback != null) {
                callback.onNotify(datas);
            }
        }
        String text = new String(datas, StandardCharsets.UTF_8);
        if (waiting != null && SystemClock.uptimeMillis() <= waitUntil && text.contains(waiting.name)) {
            waiting.handler.onResponse(waitCode, waiting.name, text);
        }
    }
}
