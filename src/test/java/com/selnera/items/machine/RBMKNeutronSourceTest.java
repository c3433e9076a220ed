/*
 * Checks that a "po210be" rod gives exactly its own rate of flux to a "ueu" rod in the
 * neighbouring column. The server-started event is posted before any block is placed, so both rods
 * tick with the fuel data from their first tick. After two passes over the block entities, the
 * uranium rod's last incoming flux must be 50 within 0.01.
 */
package com.selnera.items.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.TestGame;
import com.selnera.blocks.machine.rbmk.ModRBMKBlocks;
import com.selnera.items.ModRBMKItems;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKRod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** A passive neutron source rod beside a uranium rod, with the fuel data the mod ships. */
class RBMKNeutronSourceTest {
    @Test
    void aPo210BeSourceGivesItsSelfRateToTheUraniumRodBesideIt() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-rbmk-source");
            // Unlike the other rod test, the event comes first, and no tick runs without the data.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            // The two blocks are one apart in x, side by side, so the source's flux has only one
            // neighbour to reach.
            BlockPos a = new BlockPos(0, 64, 0), b = new BlockPos(1, 64, 0);
            level.setBlockAndUpdate(a, ModRBMKBlocks.rbmk_fuel_rod.get().defaultBlockState());
            level.setBlockAndUpdate(b, ModRBMKBlocks.rbmk_fuel_rod.get().defaultBlockState());
            BlockEntityRBMKRod source = (BlockEntityRBMKRod) level.getBlockEntity(a);
            BlockEntityRBMKRod uranium = (BlockEntityRBMKRod) level.getBlockEntity(b);
            source.inventory.setStackInSlot(0, new ItemStack(ModRBMKItems.RODS.get("po210be").get()));
            uranium.inventory.setStackInSlot(0, new ItemStack(ModRBMKItems.RODS.get("ueu").get()));
            level.tickBlockEntities();
            level.tickBlockEntities();
            // 50 is the rate the test name calls the source's own; any value outside 49.99 to
            // 50.01 fails.
            assertEquals(50D, uranium.lastFluxIn, 0.01D, "the Po210Be source gave off no flux");
        }
    }
}
