package com.selnera.inventory.fluid.tank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.inventory.fluid.Fluids;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A machine tank takes only its declared fluid up to its size, and is filled and drained through container slots. */
class FluidTankNTMTest {
    @Test
    void tankFillsAndDrainsByItsRules() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            FluidTankNTM tank = new FluidTankNTM(Fluids.WATER, 1500);
            assertEquals(0, tank.receive(Fluids.LAVA, 100));
            assertEquals(1000, tank.receive(Fluids.WATER, 1000));
            assertEquals(300, tank.fill(Fluids.WATER, 300, false));
            assertEquals(1000, tank.getFill());
            assertEquals(500, tank.receive(Fluids.WATER, 800));
            assertEquals(0, tank.receive(Fluids.WATER, 1));
            assertEquals(15, tank.getRedstoneComparatorPower());

            // Drained into an empty bucket, the full bucket goes to the output slot.
            List<ItemStack> slots = new ArrayList<>(List.of(new ItemStack(Items.BUCKET), ItemStack.EMPTY));
            assertTrue(tank.unloadTank(0, 1, slots));
            assertEquals(500, tank.getFill());
            assertTrue(slots.get(0).isEmpty());
            assertEquals(Items.WATER_BUCKET, slots.get(1).getItem());

            // Filled from a full bucket, which leaves its empty bucket; a bucket that would overflow stays.
            slots = new ArrayList<>(List.of(new ItemStack(Items.WATER_BUCKET), ItemStack.EMPTY));
            assertTrue(tank.loadTank(0, 1, slots));
            assertEquals(1500, tank.getFill());
            assertEquals(Items.BUCKET, slots.get(1).getItem());
            slots = new ArrayList<>(List.of(new ItemStack(Items.WATER_BUCKET), ItemStack.EMPTY));
            assertFalse(tank.loadTank(0, 1, slots));
            assertEquals(Items.WATER_BUCKET, slots.get(0).getItem());

            // A bucket of another fluid is refused; changing the tank's type spills its content.
            slots = new ArrayList<>(List.of(new ItemStack(Items.LAVA_BUCKET), ItemStack.EMPTY));
            tank.setFill(0);
            assertFalse(tank.loadTank(0, 1, slots));
            tank.receive(Fluids.WATER, 200);
            tank.setTankType(Fluids.LAVA);
            assertEquals(0, tank.getFill());
            assertTrue(tank.loadTank(0, 1, slots));
            assertEquals(1000, tank.getFill());
        }
    }
}
