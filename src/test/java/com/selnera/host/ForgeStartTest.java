/*
 * Launches Forge on a client with Probe as the launch target and the mod's mixin config, so
 * Probe.main runs in the launch's class loader. There it runs the Forge host example and fails
 * unless the start's entries exist and every named listener was seen to run.
 */
package com.selnera.host;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The Forge start, run as Forge runs it (one launch per JVM). */
class ForgeStartTest {
    @Test
    void createsItsEntriesAndRunsItsListeners() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName(), "--mixin.config", "hbm.mixins.json");
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            // Each name must be noted during the run, seen to run and not marked as impossible to
            // fire.
            ForgeHostExample.run().assertComplete("creative tab contents", "server started", "tags loaded", "chunk load",
                    "server tick: radio", "server tick: radiation", "entity join", "level tick: dropped items", "tooltip",
                    "chunk unload", "level unload", "player join", "server tick with a player", "battery priority button",
                    "generator over cables");
        }
    }
}
