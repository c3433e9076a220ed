package com.selnera.host;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.launch.knot.Knot;

import org.junit.jupiter.api.Test;

/** The Fabric start, run as Fabric runs it (one launch per JVM). */
class FabricStartTest {
    @Test
    void createsItsEntriesAndRunsItsListeners() throws Throwable {
        Knot.launch(EnvType.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            FabricHostExample.run().assertComplete("capabilities", "server started", "entity load", "server tick: radio",
                    "server tick: radiation", "server tick: dropped items", "player join", "server tick with a player",
                    "battery priority button", "generator over cables", "chunk load", "chunk unload", "level unload", "tooltip");
        }
    }
}
