/*
 * Checks that a battery block moves charge between battery items in its slots within one server
 * tick: the item in slot 0 is drained into the block, and the item in slot 1 is filled from it.
 * Both stacks are the same cube_power item, set to 5000 and 0 charge.
 */
package com.selnera.api.energymk2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.items.ModFinalConsumableItems;
import com.selnera.items.machine.ItemBattery;
import com.selnera.tileentity.machine.TileEntityMachineBattery;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A battery item in an energy storage block's slots is discharged into it, or charged from it. */
class EnergyItemTest {
    @Test
    void batteryItemDischargesIntoBlockAndChargesFromIt() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-battery"));
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_battery.get().defaultBlockState());
            TileEntityMachineBattery block = (TileEntityMachineBattery) level.getBlockEntity(pos);
            ItemBattery battery = ModFinalConsumableItems.cube_power.get();
            ItemStack full = new ItemStack(battery), empty = new ItemStack(battery);
            // Both stacks are the same item, so only the charge set on each tells them apart.
            battery.setCharge(full, 5_000);
            battery.setCharge(empty, 0);
            block.inventory.setStackInSlot(0, full);
            block.inventory.setStackInSlot(1, empty);

            // One tick must do the whole transfer.
            server.tickServer(() -> true);
            ItemStack discharged = block.inventory.getStackInSlot(0), charged = block.inventory.getStackInSlot(1);
            assertEquals(0, battery.getCharge(discharged));
            assertEquals(5_000, battery.getCharge(charged));
            // A block power of 0 together with 5000 in slot 1 means the block kept none of the
            // charge it took from slot 0.
            assertEquals(0, block.getPower());
        }
    }
}
