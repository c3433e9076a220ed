package com.selnera.handler.radiation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.config.RadiationConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** Chunk radiation of a server level, driven through the NeoForge start's chunk and tick listeners. */
class RadiationSystemTest {
    @Test
    void radiationSpreadsDecaysAndIsStoredWithItsChunk() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-rad");
            ServerLevel level = server.overworld();
            LevelChunk source = level.getChunk(0, 0, true);
            LevelChunk neighbour = level.getChunk(1, 0, true);
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(source, level, false));
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(neighbour, level, false));

            BlockPos pos = new BlockPos(8, 72, 8);
            ChunkRadiationManager.proxy.incrementRad(level, pos, 100D);
            assertEquals(100D, ChunkRadiationManager.proxy.getRadiation(level, pos));

            // One radiation step falls within any radTickRate consecutive server ticks.
            for (int i = 0; i < RadiationConfig.radTickRate; i++) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));

            double here = ChunkRadiationManager.proxy.getRadiation(level, pos);
            double east = ChunkRadiationManager.proxy.getRadiation(level, pos.east(16));
            assertTrue(here < 100D, "the source kept all its radiation: " + here);
            assertTrue(east > 0D, "nothing spread into the neighbouring chunk");
            assertTrue(ChunkRadiationManager.proxy.getRadiation(level, pos.above(16)) > 0D, "nothing spread into the section above");
            // Spreading only moves radiation (every section here is one open pocket of equal volume);
            // decay keeps the share the half-life gives for one step.
            double total = 0D;
            for (int sy = level.getMinSectionY(); sy < level.getMinSectionY() + level.getSectionsCount(); sy++) {
                total += ChunkRadiationManager.proxy.getRadiation(level, new BlockPos(8, sy * 16 + 8, 8));
                total += ChunkRadiationManager.proxy.getRadiation(level, new BlockPos(24, sy * 16 + 8, 8));
            }
            double retention = Math.pow(0.5, RadiationConfig.radTickRate / 20D / RadiationConfig.radHalfLifeSeconds);
            assertEquals(100D * retention, total, 1e-9);

            // The chunk's radiation is written out on unload and read back when it loads again.
            NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(source, level));
            assertEquals(0D, ChunkRadiationManager.proxy.getRadiation(level, pos), "an unloaded chunk still reads its radiation");
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(source, level, false));
            assertEquals(here, ChunkRadiationManager.proxy.getRadiation(level, pos), 1e-12);
        }
    }
}
