/*
 * Checks ChunkLoadingManager's ticket-based chunk forcing and its persistence across a restart in
 * a temporary world directory. Probe.main forces chunk 3, 4 with two tickets, releases one and
 * checks that the other still holds it, then forces and unforces chunk 5, 5. It saves the level's
 * data, posts a level unload event and starts a second server on the same directory. After one
 * tick the chunk is forced again, and after RESTORE_GRACE_TICKS more ticks with no ticket claiming
 * it, no chunk is forced.
 */
package com.selnera.world.chunk;

import com.selnera.TestGame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** Tickets keep chunks loaded while any holds them; chunks still held at shutdown are held again after a restart. */
class ChunkLoadingManagerTest {
    @Test
    void ticketsKeepChunksForcedAcrossARestart() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path dir = Files.createTempDirectory("hbm-chunks");
            MinecraftServer server = server(dir);
            ServerLevel level = server.overworld();

            ChunkLoaderTicket first = ChunkLoadingManager.requestTicket(level, "first");
            ChunkLoaderTicket second = ChunkLoadingManager.requestTicket(level, "second");
            // Forcing must load the chunk at once, before any tick.
            first.force(3, 4);
            assertTrue(level.hasChunk(3, 4), "a forced chunk is not loaded");
            second.force(3, 4);
            // Both tickets hold 3, 4 at this point, so releasing the first must leave it forced.
            first.release();
            assertTrue(ChunkLoadingManager.isForced(level, 3, 4), "releasing one ticket dropped a chunk another holds");
            // The same ticket forces and then unforces 5, 5, and no other ticket holds it, so it
            // must end unforced.
            second.force(5, 5);
            second.unforce(5, 5);
            assertFalse(ChunkLoadingManager.isForced(level, 5, 5));

            // The server stops with chunk 3, 4 still held.
            level.getDataStorage().saveAndJoin();
            // The unload event must clear the manager's forced chunks for this level; the save
            // before it is what the restarted server reads back.
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
            assertFalse(ChunkLoadingManager.isForced(level, 3, 4), "an unloaded level kept its forced chunks");

            MinecraftServer restarted = server(dir);
            ServerLevel again = restarted.overworld();
            // A single tick must be enough for the held chunk to be forced again.
            tick(restarted);
            assertTrue(ChunkLoadingManager.isForced(again, 3, 4), "the held chunk was not forced again after the restart");
            assertTrue(again.hasChunk(3, 4));
            // Nothing claims it again, so it is let go once the grace window is over.
            for (int i = 0; i < ChunkLoadingManager.RESTORE_GRACE_TICKS; i++) tick(restarted);
            assertFalse(ChunkLoadingManager.isForced(again, 3, 4), "the restored chunk was never let go");
            assertEquals(0, ChunkLoadingManager.forcedChunkCount(again));
        }

        /**
         * Both servers are built on the same directory, so the second finds the data the first
         * saved.
         */
        private static MinecraftServer server(Path dir) {
            List<Registry<?>> registries = TestGame.registries();
            return new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(), dir);
        }

        private static void tick(MinecraftServer server) {
            server.tickServer(() -> true);
            // Each tick both runs the server and posts the post-tick event, so handlers of that
            // event see every tick, including those counted against the grace window.
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
        }
    }
}
