/*
 * Stacks a boiler on a firebox on a bare server built straight from the built-in registries, with
 * no data pack and no start event, and gives the boiler 10,000 mB of water. Fifty idle ticks must
 * leave heat and steam at zero. Then one powder coal in the firebox must be used up within 200
 * ticks, and the boiler must hold some steam and less water.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModFuelItems;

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

/** A firebox burning fuel heats the boiler standing on it, which boils water into steam (NeoForge launch). */
class FireboxBoilerHeatTest {
    @Test
    void fireboxHeatsTheBoilerAboveItIntoMakingSteam() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-boiler"));
            ServerLevel level = server.overworld();
            // The boiler sits directly above the firebox, as the class comment describes, since
            // the heat is expected to pass upward.
            BlockPos firePos = new BlockPos(0, 64, 0), boilerPos = firePos.above();
            level.setBlockAndUpdate(firePos, ModMachineBlocks.heater_firebox.get().defaultBlockState());
            level.setBlockAndUpdate(boilerPos, ModMachineBlocks.machine_boiler.get().defaultBlockState());
            TileEntityHeaterFirebox firebox = (TileEntityHeaterFirebox) level.getBlockEntity(firePos);
            TileEntityHeatBoiler boiler = (TileEntityHeatBoiler) level.getBlockEntity(boilerPos);
            boiler.tanks[0].setFill(10_000);

            // With the fuel slot empty, heat must stay zero and the second tank empty over all 50
            // ticks.
            for (int i = 0; i < 50; i++) level.tickBlockEntities();
            assertEquals(0, boiler.heat, "heat without fuel");
            assertEquals(0, boiler.tanks[1].getFill());

            firebox.inventory.setStackInSlot(0, new ItemStack(ModFuelItems.powder_coal.get()));
            for (int i = 0; i < 200; i++) level.tickBlockEntities();
            assertTrue(firebox.inventory.getStackInSlot(0).isEmpty(), "the fuel was not burnt");
            // A burnTime strictly between 0 and 1600 means the coal's burn has been taken up and
            // is not yet over.
            assertTrue(firebox.burnTime > 0 && firebox.burnTime < 1600);
            assertEquals(Fluids.STEAM, boiler.tanks[1].getTankType());
            assertTrue(boiler.tanks[1].getFill() > 0, "no steam");
            // Steam in the second tank and water below its starting 10,000 show the heat passed
            // from the firebox into the boiler.
            assertTrue(boiler.tanks[0].getFill() < 10_000, "no water used");
        }
    }
}
