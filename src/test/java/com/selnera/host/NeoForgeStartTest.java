package com.selnera.host;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The NeoForge start, run as NeoForge runs it (one launch per JVM). */
class NeoForgeStartTest {
    @Test
    void createsItsEntriesAndRunsItsListeners() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            NeoForgeHostExample.run().assertComplete("capabilities", "creative tab contents", "server started", "tags loaded",
                    "chunk load", "server tick: radio", "server tick: radiation", "entity join", "entity tick", "tooltip",
                    "datapack sync", "configuration tasks", "chunk unload", "level unload");
        }
    }
}
