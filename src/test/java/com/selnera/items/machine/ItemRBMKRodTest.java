/*
 * Checks that RBMK fuel rods ticked before the server-started event are not burnt, then that they
 * heat their column once the event has been posted. Both fuel-rod blocks hold the same "lea" rod
 * item and run 20 block-entity ticks first. The enrichment must then still read 1.0. After 200
 * more ticks, rodA's heat must be more than 10 above its value just after the event, and rodB must
 * have recorded incoming flux.
 */
package com.selnera.items.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

/** RBMK rods in two fuel columns side by side, ticked before the fuel data loads and after, with the data the mod ships. */
class ItemRBMKRodTest {
    @Test
    void rodsTickedBeforeTheFuelDataStayFreshAndHeatTheirColumnsOnceItLoads() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-rbmk-rod");
            ServerLevel level = server.overworld();
            // The positions differ by one in x, so the two columns are direct neighbours; the flux
            // check on rodB at the end relies on this.
            BlockPos a = new BlockPos(0, 64, 0), b = new BlockPos(1, 64, 0);
            level.setBlockAndUpdate(a, ModRBMKBlocks.rbmk_fuel_rod.get().defaultBlockState());
            level.setBlockAndUpdate(b, ModRBMKBlocks.rbmk_fuel_rod.get().defaultBlockState());
            // Placing the block creates its block entity; the cast throws if the entity at the
            // position is not a BlockEntityRBMKRod.
            BlockEntityRBMKRod rodA = (BlockEntityRBMKRod) level.getBlockEntity(a);
            BlockEntityRBMKRod rodB = (BlockEntityRBMKRod) level.getBlockEntity(b);
            rodA.inventory.setStackInSlot(0, new ItemStack(ModRBMKItems.RODS.get("lea").get()));
            rodB.inventory.setStackInSlot(0, new ItemStack(ModRBMKItems.RODS.get("lea").get()));
            for (int i = 0; i < 20; i++) level.tickBlockEntities();

            // The event is posted only here, so the 20 ticks above run before its listeners and
            // every tick below runs after them.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            assertEquals(1D, ItemRBMKRod.getEnrichment(rodA.inventory.getStackInSlot(0)), "the rod was left spent");
            // The baseline is read after the event, so the rise checked below counts only the 200
            // later ticks.
            double cold = rodA.heat;
            for (int i = 0; i < 200; i++) level.tickBlockEntities();
            assertTrue(rodA.heat > cold + 10D, "the fuel column stayed cold: " + rodA.heat);
            assertTrue(rodB.lastFluxIn > 0D, "no flux reached the neighbouring rod");
        }
    }
}
