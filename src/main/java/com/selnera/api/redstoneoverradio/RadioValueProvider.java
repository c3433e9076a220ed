/*
 * Adds a lookup that gives a string value for a command, or null.
 */
package com.selnera.api.redstoneoverradio;

import org.jspecify.annotations.Nullable;

public interface RadioValueProvider extends RadioInfoProvider {

    @Nullable String getRadioValue(String command);
}
