/*
 * Drives the ntmsatellites command through the server's command tree against a satellite placed
 * straight into the level's saved data. Probe.main runs inside the FML launch: it starts a server,
 * fires the server-started event, stores a miner on frequency 42, and then runs list and remove.
 * It runs them from sources with different permission levels, all writing into one shared reply
 * list. Each step checks the return value and either the last reply or the size of the saved
 * satellite map.
 */
package com.selnera.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.saveddata.satellites.SatelliteType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** The satellites command, run through the command tree the mod adds to at server start. */
class CommandSatellitesTest {
    @Test
    void listsAndRemovesSatellitesAndReportsBadFrequencies() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-commands");
            // Posted before any command runs, so the server-start handlers have acted on the tree.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            SatelliteSavedData data = SatelliteSavedData.get(level);
            // Frequency 42 is the key the later list and remove commands refer to.
            data.put(42, SatelliteType.MINER.create());

            List<String> said = new ArrayList<>();
            CommandSourceStack op = source(said, level, server, 2);
            Commands commands = server.getCommands();

            // With one satellite stored, list returns 1, and its line gives the frequency, the
            // type and the aim of 0, 0 that a fresh miner has.
            assertEquals(1, commands.performCommand(op, "ntmsatellites list"));
            assertEquals("42: MINER aimed at 0, 0", said.getLast());

            // A level-0 source gets 0 back and the map keeps its one entry.
            assertEquals(0, commands.performCommand(source(said, level, server, 0), "ntmsatellites remove 42"));
            assertEquals(1, data.sats.size(), "a player without operator rights removed a satellite");

            // Counting replies first lets the next check require exactly one new message without
            // depending on its wording.
            int told = said.size();
            assertEquals(0, commands.performCommand(op, "ntmsatellites remove forty"));
            assertEquals(told + 1, said.size(), "a frequency that is no number went unreported");
            assertEquals(1, data.sats.size());
            // A number that no satellite uses returns 0 with its own message.
            assertEquals(0, commands.performCommand(op, "ntmsatellites remove 7"));
            assertEquals("No satellite on frequency 7", said.getLast());

            // The operator's remove succeeds only now, after the refused and failed attempts left
            // the map untouched.
            assertEquals(1, commands.performCommand(op, "ntmsatellites remove 42"));
            assertTrue(data.sats.isEmpty(), "the satellite is still in orbit");
            // On an empty map, list returns 0.
            assertEquals(0, commands.performCommand(op, "ntmsatellites list"));
            assertEquals("No satellites in orbit", said.getLast());
        }

        /**
         * Each call builds a new sink, but all sinks append to the same said list. Only the
         * permission level differs between the sources the test uses.
         */
        private static CommandSourceStack source(List<String> said, ServerLevel level, MinecraftServer server, int permission) {
            CommandSource sink = new CommandSource() {
                @Override public void sendSystemMessage(Component message) { said.add(message.getString()); }
                @Override public boolean acceptsSuccess() { return true; }
                @Override public boolean acceptsFailure() { return true; }
                @Override public boolean shouldInformAdmins() { return false; }
            };
            return new CommandSourceStack(sink, Vec3.ZERO, level, permission, "tester", Component.literal("tester"), server, null);
        }
    }
}
