package com.tjd.comm.utils;

/**
 * Stand-in for the watch maker's SDK class of the same name, which no registry serves: the byte
 * helper that the controllers call.
 */
public class ByteUtil {

    /** The bytes as upper-case hex text, two digits a byte. */
    public static String toHexString(byte[] datas) {
        StringBuilder hex = new StringBuilder();
        for (byte b : datas) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
