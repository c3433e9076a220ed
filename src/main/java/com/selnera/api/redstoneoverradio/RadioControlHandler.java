/*
 * Adds to the function-info contract a hook that runs a named command with string arguments.
 */
package com.selnera.api.redstoneoverradio;

public interface RadioControlHandler extends RadioInfoProvider {

    void runRadioFunction(String command, String[] args);
}
