/*
 * Maps the error codes -10100 to -10103 to short English messages; any other code gives "unknown
 * error" followed by the number.
 */
package com.altemex.cloud;

public class AsrUtils {

    public static String getErrorMessage(int code) {
        switch (code) {
            case -10100:
                return "recorder failed to start";
            case -10101:
                return "speech session failed to start";
            case -10102:
                return "invalid recognition parameters";
            case -10103:
                return "connection to the ASR server failed";
            default:
                return "unknown error " + code;
        }
    }
}
