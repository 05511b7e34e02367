// Stand-in for vivo push (vendor jar, not served): a setup error.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
