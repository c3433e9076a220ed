/*
 * Verifies that PollutionHandler sums pollution per region and type, spreads and fades it on
 * server ticks, and carries it through a save and reload. Probe adds soot at two positions 40
 * blocks apart and poison at one of them, then posts 100 server tick events. It then saves the
 * level's data storage and builds a second server over the same world directory to read the values
 * back.
 */
package com.selnera.handler.pollution;

import com.selnera.TestGame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** Pollution of a level's regions: it adds up, spreads and fades on the server tick, and is kept with the level's data. */
class PollutionHandlerTest {
    @Test
    void pollutionAccumulatesSpreadsAndPersists() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path world = Files.createTempDirectory("hbm-pollution");
            MinecraftServer server = server(world);
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(10, 64, 10);
            PollutionHandler.add(level, pos, PollutionType.SOOT, 6F);
            // Forty blocks east still falls in the same region as pos, which is why soot reads
            // back as 6 + 4 = 10.
            PollutionHandler.add(level, pos.east(40), PollutionType.SOOT, 4F);
            PollutionHandler.add(level, pos, PollutionType.POISON, 2F);
            assertEquals(10F, PollutionHandler.read(level, pos, PollutionType.SOOT));
            assertEquals(2F, PollutionHandler.read(level, pos, PollutionType.POISON));

            // One update every 100 ticks: 5% to each of the four neighbouring regions, then 1% fades.
            for (int i = 0; i < 100; i++) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            // The region keeps 80% after giving 5% to each of four neighbours, then 99% of that
            // remains: 10 × 0.8 × 0.99 = 7.92.
            assertEquals(10F * 0.8F * 0.99F, PollutionHandler.read(level, pos, PollutionType.SOOT), 1e-5);
            // The neighbour 64 blocks south receives 5% of 10, which is 0.5, then fades to 0.495;
            // 128 blocks south is two regions away and gets nothing from a single update.
            assertEquals(0.5F * 0.99F, PollutionHandler.read(level, pos.south(64), PollutionType.SOOT), 1e-5);
            assertEquals(0F, PollutionHandler.read(level, pos.south(128), PollutionType.SOOT));

            // saveAndJoin writes the data to disk before a second server opens the same directory.
            level.getDataStorage().saveAndJoin();
            ServerLevel reloaded = server(world).overworld();
            assertEquals(10F * 0.8F * 0.99F, PollutionHandler.read(reloaded, pos, PollutionType.SOOT), 1e-5);
            // Poison went through the same update as soot: 2 × 0.8 × 0.99 = 1.584.
            assertEquals(2F * 0.8F * 0.99F, PollutionHandler.read(reloaded, pos, PollutionType.POISON), 1e-5);
            // The west neighbour also holds 0.495, showing that the spread went sideways as well
            // as south.
            assertEquals(0.5F * 0.99F, PollutionHandler.read(reloaded, pos.west(64), PollutionType.SOOT), 1e-5);
        }

        /**
         * Each call builds a fresh server over the given world directory; calling it a second time
         * is how the reload is made.
         */
        private static MinecraftServer server(Path world) {
            List<Registry<?>> registries = TestGame.registries();
            return new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(), world);
        }
    }
}
