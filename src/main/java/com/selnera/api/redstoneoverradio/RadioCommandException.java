/*
 * Unchecked exception for parse errors; its super call turns off suppression and stack-trace
 * capture.
 */
package com.selnera.api.redstoneoverradio;

public final class RadioCommandException extends RuntimeException {

    public RadioCommandException(String message) {
        super(message, null, false, false);
    }
}
