/*
 * Checks that the power network carries HE from a provider over red cables to receivers, inside a
 * NeoForge launch whose class loader runs Probe.main. Probe builds a server over the built-in
 * registries, backs the provider and receiver capabilities of stone blocks with two position-keyed
 * maps of Store buffers, and lays out blocks in the level. Three phases then run in order, each
 * driven by the tick helper: tier-ordered sharing, a removed cable cutting off a receiver, and FE
 * put into both sides of a port node. The second phase reuses the stores and blocks left by the
 * first.
 */
package com.selnera.api.energymk2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.lib.DirPos;
import com.selnera.lib.ForgeDirection;
import com.selnera.uninos.ConnectionPriority;
import com.selnera.uninos.PortNode;
import com.selnera.uninos.PortNodes;
import com.selnera.uninos.networkproviders.PowerNetProvider;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** Power moves from a provider over placed cables to receivers on each server tick. */
class PowerNetworkTest {
    @Test
    void powerFlowsFromProviderThroughCablesToReceivers() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** A machine's HE buffer, exposed on a stone block through the mod's energy capabilities. */
    static final class Store implements EnergyHandler {
        /**
         * Read and written both by the network through setPower and directly by the test, which
         * resets it between phases.
         */
        long power;
        final long max;
        /**
         * Decides the receiver's place in the order of service; the first phase expects HIGH to be
         * filled before NORMAL.
         */
        final ConnectionPriority tier;

        Store(long power, long max, ConnectionPriority tier) {
            this.power = power;
            this.max = max;
            this.tier = tier;
        }

        @Override public long getPower() { return power; }
        @Override public void setPower(long power) { this.power = power; }
        @Override public long getMaxPower() { return max; }
        @Override public ConnectionPriority getEnergyTier() { return tier; }
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-power"));
            ServerLevel level = server.overworld();
            Map<BlockPos, Store> providers = new HashMap<>(), receivers = new HashMap<>();
            RegisterCapabilitiesEvent caps = new RegisterCapabilitiesEvent();
            // Both capabilities sit on the same block, so a stone block's role depends only on
            // which map holds its position; any other stone block gets null from the map and
            // offers neither capability.
            caps.registerBlock(EnergyCaps.PROVIDER, (l, pos, state, be, side) -> providers.get(pos), Blocks.STONE);
            caps.registerBlock(EnergyCaps.RECEIVER, (l, pos, state, be, side) -> receivers.get(pos), Blocks.STONE);

            Store source = new Store(1_000, 1_000, ConnectionPriority.NORMAL);
            Store high = new Store(0, 600, ConnectionPriority.HIGH);
            Store normal = new Store(0, 10_000, ConnectionPriority.NORMAL);
            providers.put(new BlockPos(0, 64, 0), source);
            // Sits on top of the cable at x = 2 rather than at the end of the line, so it joins
            // the network through a side other than the line's end.
            receivers.put(new BlockPos(2, 65, 0), high);
            receivers.put(new BlockPos(4, 64, 0), normal);
            for (BlockPos pos : providers.keySet()) level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
            for (BlockPos pos : receivers.keySet()) level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
            // Cables at x = 1, 2 and 3 link the source at x = 0 to the normal receiver at x = 4.
            for (int x = 1; x <= 3; x++) level.setBlockAndUpdate(new BlockPos(x, 64, 0), ModMachineBlocks.red_cable.get().defaultBlockState());

            // the higher tier is served first, up to its room; the rest goes to the lower tier
            tick(server);
            // 1000 HE from the source: the HIGH store has room for 600 and takes it first.
            assertEquals(600, high.power);
            // The remaining 1000 - 600 = 400 goes to the NORMAL store, whose 10000 room is far
            // from full.
            assertEquals(400, normal.power);
            assertEquals(0, source.power);

            // without the cable at x = 3 the normal receiver is cut off from the source
            level.setBlockAndUpdate(new BlockPos(3, 64, 0), Blocks.AIR.defaultBlockState());
            // Refilling the source and emptying the HIGH store repeats the first phase's start,
            // while the NORMAL store keeps its 400.
            source.power = 1_000;
            high.power = 0;
            tick(server);
            assertEquals(600, high.power);
            assertEquals(400, normal.power);
            // The HIGH store again takes 600, the NORMAL store cannot be reached and stays at 400,
            // so 1000 - 600 = 400 is left in the source.
            assertEquals(400, source.power);

            // a port joining two cables: FE put into either cable reaches the port's receiver
            BlockPos west = new BlockPos(0, 64, 10), east = new BlockPos(2, 64, 10);
            level.setBlockAndUpdate(west, ModMachineBlocks.red_cable.get().defaultBlockState());
            level.setBlockAndUpdate(east, ModMachineBlocks.red_cable.get().defaultBlockState());
            // The port occupies (1, 64, 10), the gap between the two cables, and lists one DirPos
            // for each cable.
            PortNode port = new PortNode(PowerNetProvider.THE_PROVIDER, new BlockPos[] {new BlockPos(1, 64, 10)},
                    new DirPos[] {new DirPos(west, ForgeDirection.WEST), new DirPos(east, ForgeDirection.EAST)});
            Store joined = new Store(0, 10_000, ConnectionPriority.NORMAL);
            port.receivers.add(joined);
            // A tick runs before any FE is put in, so the bridges looked up next see the level
            // after the node was created.
            PortNodes.createNode(level, port);
            tick(server);
            // The returned 100 is the amount accepted, so a smaller value would mean the bridge
            // refused part of the input.
            assertEquals(100, PowerNetwork.bridgeAt(level, west).insertFe(100, 0L, 0L));
            assertEquals(100, PowerNetwork.bridgeAt(level, east).insertFe(100, 0L, 0L));
            tick(server);
            // Both inserts, 100 + 100 = 200 FE, must arrive at the single receiver, converted to
            // HE by the same rule the mod uses.
            assertEquals(EnergyConversion.heFromFe(200), joined.power);
        }

        /**
         * Runs the server's own tick, then posts the end-of-tick event by hand so listeners on it
         * run in this test as well.
         */
        private static void tick(MinecraftServer server) {
            server.tickServer(() -> true);
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
        }
    }
}
