/*
 * Checks that a level's impact state and its satellite list persist across a restart. A first
 * server's overworld gets values written into TomSaveData and SatelliteSavedData, both are marked
 * dirty, and the data storage is flushed. A second server built on the same temporary directory
 * then reads them back. The two halves share nothing but the world directory, so only what reaches
 * disk can be seen by the second half.
 */
package com.selnera.saveddata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.saveddata.satellites.Satellite;
import com.selnera.saveddata.satellites.SatelliteMiner;
import com.selnera.saveddata.satellites.SatelliteType;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

/** A level's saved data, written with the level and read back by a new server on the same world. */
class SavedDataTest {
    @Test
    void impactAndSatellitesSurviveARestart() throws Exception {
        Path world = Files.createTempDirectory("hbm-saved");
        ServerLevel level = level(world);
        TomSaveData impact = TomSaveData.get(level);
        impact.dust = 0.75F;
        impact.fire = 0.25F;
        impact.impact = true;
        // Only dirty saved data is written by saveAndJoin, and the fields above were set directly,
        // so the mark is needed.
        impact.setDirty();
        Satellite miner = SatelliteType.MINER.create();
        // The aim command sets the target that the reloaded miner must report: X 120, Z -45.
        miner.command(level, "aim 120 -45");
        SatelliteSavedData.get(level).put(42, miner);
        SatelliteSavedData.get(level).setDirty();
        // Writes the dirty saved data and waits for it to finish before a second server opens the
        // same directory.
        level.getDataStorage().saveAndJoin();

        ServerLevel reloaded = level(world);
        TomSaveData readImpact = TomSaveData.get(reloaded);
        assertEquals(0.75F, readImpact.dust);
        assertEquals(0.25F, readImpact.fire);
        assertTrue(TomSaveData.impact(reloaded));
        SatelliteSavedData sats = SatelliteSavedData.get(reloaded);
        Satellite read = assertInstanceOf(SatelliteMiner.class, sats.getSatFromFreq(42));
        assertEquals(120, read.targetX());
        assertEquals(-45, read.targetZ());
        // An unused frequency gives null, so the miner is found only under its exact key, 42.
        assertNull(sats.getSatFromFreq(43));
    }

    /**
     * Each call builds a new server over every built-in registry, frozen and rooted at the given
     * directory, so the second call acts as a restart.
     */
    private static ServerLevel level(Path world) {
        return new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(BuiltInRegistries.REGISTRY.stream().toList()).freeze(), world)
                .overworld();
    }
}
