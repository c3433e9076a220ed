/*
 * Contract for exposing a list of function descriptions as strings.
 */
package com.selnera.api.redstoneoverradio;

public interface RadioInfoProvider {

    String[] getFunctionInfo();
}
