package com.tjd.tjdmain.devices.btv1;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the watch maker's SDK class of the same name, which no registry serves: builds the
 * command frames sent to the watch and keeps the wait commands that BTManager.sendWaitCommand runs.
 */
public class BtCommands {

    public static final String ECG_START = "X1,ECG,1";
    public static final String ECG_STOP = "X1,ECG,0";

    private static final Map<String, WaitEntry> waitEntries = new HashMap<>();

    /** Builds the request of a wait command and takes its replies. */
    public interface ResponseHandler {
        void onResponse(int waitCode, String name, String reply);

        String[] buildRequest(int waitCode, String name, String arg);
    }

    public static class WaitEntry {
        public final String name;
        public final ResponseHandler handler;

        public WaitEntry(int type, String name, int retries, int timeoutMs, ResponseHandler handler) {
            this.name = name;
            this.handler = handler;
        }
    }

    /** The frames for a command and its argument, in the shape "$LHBT TJD_APP TJD_Dev 0 19 body#". */
    public static String[] buildCommands(String cmd, String arg) {
        String body = arg.isEmpty() ? cmd : cmd + "," + arg;
        return new String[]{"$LHBT TJD_APP TJD_Dev 0 19 " + body + "#"};
    }

    public static void register(String name, WaitEntry entry) {
        waitEntries.put(name, entry);
    }

    /** The entry registered under name, or null. */
    public static WaitEntry get(String name) {
        return waitEntries.get(name);
    }
}
