/*
 * Holds one feed tank and four fraction tanks and hands the refining step to a FractionSplit that
 * draws 100 units per step. A caller fills the feed from item slots, refines, then empties each
 * fraction into its own pair of item slots. The tanks array lists all five, the feed first and
 * then the fractions in constructor order.
 */
package com.selnera.blockentity.machine.oil;

import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/** Fraction column core: one feed tank split into four fraction tanks. */
final class FractionColumn {
    static final int FEED_CAPACITY = 64_000;

    static final int FRACTION_CAPACITY = 24_000;

    static final int SLOT_FEED_IN = 1;
    static final int SLOT_FEED_OUT = 2;
    /**
     * Fraction i uses slot 3 + 2i for input and the next slot for output, so fraction 2 uses slots
     * 7 and 8.
     */
    private static final int SLOT_FRACTIONS = 3;
    private static final int DRAW = 100;

    final FluidTankNTM[] tanks;
    final FluidTankNTM[] feed;
    final FluidTankNTM[] fractions;
    private final FractionSplit split;

    FractionColumn(FluidTankNTM feedTank, Fluid first, Fluid second, Fluid third, Fluid fourth) {
        this.fractions = new FluidTankNTM[]{
                new FluidTankNTM(first, FRACTION_CAPACITY),
                new FluidTankNTM(second, FRACTION_CAPACITY),
                new FluidTankNTM(third, FRACTION_CAPACITY),
                new FluidTankNTM(fourth, FRACTION_CAPACITY)};
        this.feed = new FluidTankNTM[]{feedTank};
        this.tanks = new FluidTankNTM[]{feedTank,
                fractions[0], fractions[1], fractions[2], fractions[3]};
        this.split = new FractionSplit(feedTank, fractions, DRAW);
    }

    /** @return whether anything changed. */
    boolean fillFeed(NonNullList<ItemStack> slots, int identifierSlot) {
        boolean changed = feed[0].setType(identifierSlot, identifierSlot, slots);
        // The |= makes loadTank run even when setType already reported a change.
        changed |= feed[0].loadTank(SLOT_FEED_IN, SLOT_FEED_OUT, slots);
        return changed;
    }

    /**
     * The parameter shadows the field, so this.split must be used to reach the splitter.
     */
    boolean refine(FluidStackNTM @Nullable [] split, boolean powered) {
        return this.split.step(split, powered);
    }

    boolean drainFractions(NonNullList<ItemStack> slots) {
        boolean changed = false;
        for (int i = 0; i < fractions.length; i++) {
            // The |= keeps every fraction unloading, even after an earlier one has reported a
            // change.
            changed |= fractions[i].unloadTank(
                    SLOT_FRACTIONS + 2 * i, SLOT_FRACTIONS + 2 * i + 1, slots);
        }
        return changed;
    }

    /** Whether any tank holds fluid. */
    boolean holdsFluid() {
        for (FluidTankNTM tank : tanks) {
            if (tank.getFill() > 0) return true;
        }
        return false;
    }
}
