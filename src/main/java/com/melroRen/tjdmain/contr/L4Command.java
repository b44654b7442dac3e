/*
 * Concatenation only: the code is inserted as given, so "03" yields the body X1,LANG,03, which
 * WatchStandIn keeps as its language.
 */
package com.melroRen.tjdmain.contr;

/**
 * Builds the text frames of the watch's settings commands.
 */
public class L4Command {

    /**
     * The frame that sets the watch's language to a two-digit code, e.g. "03".
     */
    public static String SynLanguage(String code) {
        return "$LHBT TJD_APP TJD_Dev 0 19 X1,LANG," + code + "#";
    }
}
