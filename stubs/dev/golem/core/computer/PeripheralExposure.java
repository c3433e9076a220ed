// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.computer.PeripheralExposure, which no registry serves. Only what the mod calls.
package dev.golem.core.computer;

import dev.golem.core.platform.Platform;

/** Whether blocks can be offered to computers as peripherals: CC: Tweaked is loaded. */
public final class PeripheralExposure {

    private PeripheralExposure() {}

    public static boolean available() {
        return Platform.isModLoaded("computercraft");
    }
}
