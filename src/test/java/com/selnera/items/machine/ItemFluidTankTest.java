package com.selnera.items.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.ModFluidItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A portable fluid tank filled at one machine's tank and emptied into another's. */
class ItemFluidTankTest {
    @Test
    void portableTankCarriesFluidFromOneMachineTankToAnother() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            ItemFluidTank item = ModFluidItems.fluid_tank.get();
            FluidTankNTM source = new FluidTankNTM(Fluids.WATER, 3000);
            source.receive(Fluids.WATER, 2500);

            // Filled to its 1000 mB at the source's drain slots.
            List<ItemStack> slots = new ArrayList<>(List.of(new ItemStack(item), ItemStack.EMPTY));
            assertTrue(source.unloadTank(0, 1, slots));
            ItemStack full = held(slots);
            assertEquals(1000, item.getFill(full));
            assertSame(Fluids.WATER, ItemFluidTank.getType(full));
            assertEquals(1500, source.getFill());

            // Emptied at another machine's fill slots: the machine gains the water, the tank comes back empty.
            FluidTankNTM target = new FluidTankNTM(Fluids.WATER, 4000);
            slots = new ArrayList<>(List.of(full, ItemStack.EMPTY));
            assertTrue(target.loadTank(0, 1, slots));
            assertEquals(1000, target.getFill());
            ItemStack empty = held(slots);
            assertSame(item, empty.getItem());
            assertEquals(0, item.getFill(empty));
            assertSame(Fluids.NONE, item.getFirstFluidType(empty));
        }

        /** The one stack in the machine's two container slots (filled in place or moved on). */
        private static ItemStack held(List<ItemStack> slots) {
            assertTrue(slots.get(0).isEmpty() != slots.get(1).isEmpty());
            return slots.get(0).isEmpty() ? slots.get(1) : slots.get(0);
        }
    }
}
