/*
 * Builds a minimal PWR on a bare server: a controller facing north, a fuel rod and a neutron
 * source in a line behind it, and casing on every empty side of those two. A player's use of the
 * controller must assemble the reactor with one rod counted. Of a stack of two U235 fuel items,
 * one is then taken in, and the core or hull must warm. Finally the test forces the rod to the end
 * of its run. It checks that the hot spent rod waits while slot 1 holds stone and moves into slot
 * 1 on the first tick after that slot is cleared.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModPwrBlocks;
import com.selnera.blocks.machine.MachinePWRController;
import com.selnera.items.ModPwrItems;
import com.selnera.items.machine.ItemPWRFuel.EnumPWRFuel;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A PWR assembled by a player's use of its controller loads a fuel rod and heats its core. */
class PWRReactorTest {
    @Test
    void assembledReactorLoadsFuelAndHeats() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-pwr"));
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            // The controller faces north, so the chamber is built on its south side.
            level.setBlockAndUpdate(pos, ModPwrBlocks.PWR_CONTROLLER.get().defaultBlockState().setValue(MachinePWRController.FACING, Direction.NORTH));
            // Behind the controller a fuel rod and a neutron source, closed in by casing.
            BlockPos rod = pos.south(), source = pos.south(2);
            level.setBlockAndUpdate(rod, ModPwrBlocks.PWR_FUEL.get().defaultBlockState());
            level.setBlockAndUpdate(source, ModPwrBlocks.PWR_NEUTRON_SOURCE.get().defaultBlockState());
            Block casing = ModPwrBlocks.PWR_CASING.get();
            // Casing fills only air neighbours, so the rod, the source and the controller, which
            // touch one another, stay in place.
            for (BlockPos core : new BlockPos[] {rod, source}) {
                for (Direction dir : Direction.values()) {
                    BlockPos side = core.relative(dir);
                    if (level.getBlockState(side).isAir()) level.setBlockAndUpdate(side, casing.defaultBlockState());
                }
            }
            ServerPlayer player = new ServerPlayer(server, level, "operator");
            // Using the controller with an empty hand triggers assembly here; no tick runs in
            // between, so assembled is read straight after the use.
            level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false));
            TileEntityPWRController controller = assertInstanceOf(TileEntityPWRController.class, level.getBlockEntity(pos));
            assertTrue(controller.assembled, "the chamber did not assemble");
            assertEquals(1, controller.rodCount);

            ItemStack fuel = new ItemStack(ModPwrItems.fuel(EnumPWRFuel.U235), 2);
            assertTrue(controller.isItemValidForSlot(0, fuel), "the controller refuses the fuel");
            controller.inventory.setStackInSlot(0, fuel);
            for (int i = 0; i < 20; i++) level.tickBlockEntities();
            assertSame(fuel.getItem(), controller.typeLoaded, "no fuel loaded");
            // With one rod in the chamber, one fuel item is loaded and the other stays in slot 0.
            assertEquals(1, controller.amountLoaded, "loaded more than its one rod holds");
            assertEquals(1, controller.inventory.getStackInSlot(0).getCount());
            assertTrue(controller.coreHeat + controller.hullHeat > 0, "the core stayed cold");

            // A burnt-out rod waits while the output slot holds something else, and comes out once it is free.
            controller.inventory.setStackInSlot(1, new ItemStack(Items.STONE));
            // Setting progress to processTime makes the next tick treat the loaded rod as burnt
            // out, without waiting for its whole run.
            controller.progress = controller.processTime;
            for (int i = 0; i < 20; i++) level.tickBlockEntities();
            // Slot 1 holds stone rather than the spent rod, so the rod must stay loaded for all 20
            // ticks.
            assertEquals(1, controller.amountLoaded, "the rod burnt on with nowhere to put it");
            controller.inventory.setStackInSlot(1, ItemStack.EMPTY);
            // A single tick after the slot is cleared must be enough to move the hot rod out.
            level.tickBlockEntities();
            assertTrue(controller.inventory.getStackInSlot(1).is(ModPwrItems.hot(EnumPWRFuel.U235)), "the spent rod was lost: " + controller.inventory.getStackInSlot(1));
        }
    }
}
