/*
 * Starts a game and places a pile device in its vent variant, with a graphite fuel block to its
 * east. The vent gets 4,000 of air and the fuel a heat of 900. The block entities are then ticked
 * once. That single tick must bring the fuel below 800 and use up some of the vent's air.
 */
package com.selnera.tileentity.machine.pile;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModNuclearMiscBlocks;
import com.selnera.blocks.machine.pile.BlockPileDevice;
import com.selnera.blocks.machine.pile.ModPileBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** A pile vent with air blows it through the pile blocks beside it. */
class PileVentTest {
    @Test
    void aVentWithAirCoolsTheFuelBesideIt() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-pile-vent");
            // The started event is posted by hand so its handlers run before the blocks are
            // placed.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            BlockPos at = new BlockPos(0, 64, 0);
            // Variant 1 of the pile device is the vent.
            level.setBlockAndUpdate(at, ModPileBlocks.pile_device.get().defaultBlockState().setValue(BlockPileDevice.META, 4));
            level.setBlockAndUpdate(at.east(), ModNuclearMiscBlocks.BLOCK_GRAPHITE_FUEL.get().defaultBlockState());
            TileEntityPileVent vent = (TileEntityPileVent) level.getBlockEntity(at);
            TileEntityPileFuel fuel = (TileEntityPileFuel) level.getBlockEntity(at.east());
            vent.air.setFill(4_000);
            fuel.heat = 900;

            // Only one tick runs, so the cooling and the use of air must both happen within a
            // single update.
            level.tickBlockEntities();
            assertTrue(fuel.heat < 800, "the vent did not cool the fuel: " + fuel.heat);
            assertTrue(vent.air.getFill() < 4_000, "the vent blew no air");
        }
    }
}
