/*
 * Checks the ntmloadchunk command against one chunk in three states. The test only hands Probe to
 * the FML launcher, and Probe.main does the work: it starts a server, fires the server-started
 * event, and runs the command as an operator whose replies land in a list. The command runs on a
 * loaded chunk holding a sat_dock, on that chunk after it is unloaded, and on a chunk nothing
 * touched. Each run is checked by its return value and by the last reply.
 */
package com.selnera.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selnera.TestGame;
import com.selnera.blocks.ModSatelliteBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** ntmloadchunk lists the block entities the host saved with an unloaded chunk, and refuses loaded and never-saved chunks. */
class CommandDebugChunkLoadTest {
    @Test
    void listsTheBlockEntitiesOfASavedUnloadedChunk() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-loadchunk");
            // Fired by hand so that the server-start handlers have run before any command is
            // performed.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            List<String> said = new ArrayList<>();
            // Accepting both success and failure routes every reply into said, and the assertions
            // read only its last entry.
            CommandSource sink = new CommandSource() {
                @Override public void sendSystemMessage(Component message) { said.add(message.getString()); }
                @Override public boolean acceptsSuccess() { return true; }
                @Override public boolean acceptsFailure() { return true; }
                @Override public boolean shouldInformAdmins() { return false; }
            };
            // Level 4 is the highest vanilla permission level, so it meets any level the command
            // asks for.
            CommandSourceStack op = new CommandSourceStack(sink, Vec3.ZERO, level, 4, "tester", Component.literal("tester"), server, null);
            Commands commands = server.getCommands();

            // Block 37, -11 lies in chunk 2, -1 at chunk-local 5, 5.
            BlockPos dock = new BlockPos(37, 64, -11);
            level.setBlockAndUpdate(dock, ModSatelliteBlocks.sat_dock.get().defaultBlockState());
            // While the chunk is loaded, the command returns 0 and its reply text is the
            // translation key itself.
            assertEquals(0, commands.performCommand(op, "ntmloadchunk 37 -11"));
            assertEquals("commands.hbm.ntmloadchunk.loaded", said.getLast());

            // This is the dock's chunk, since 37 >> 4 = 2 and -11 >> 4 = -1.
            level.getChunkSource().chunkMap.unload(new ChunkPos(2, -1));
            // Checks that the chunk is no longer loaded, so the next run takes the unloaded path.
            assertNull(level.getChunkSource().getChunkNow(2, -1));
            assertEquals(1, commands.performCommand(op, "ntmloadchunk 37 -11"));
            // The entry gives the block id, then chunk-local x, world y and chunk-local z, with 37
            // & 15 = 5 and -11 & 15 = 5.
            assertEquals("hbm:sat_dock 5 64 5", said.getLast());

            // 300 >> 4 = 18, and chunk 18, 18 was never created or saved, so the command returns 0
            // with the null message.
            assertEquals(0, commands.performCommand(op, "ntmloadchunk 300 300"));
            assertEquals("commands.hbm.ntmloadchunk.null", said.getLast());
        }
    }
}
