package com.selnera.blockentity.machine.oil;

import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import org.jspecify.annotations.Nullable;

/**
 * One step of a fraction column: a fixed draw from the feed tank is split into the fraction
 * tanks, in the amounts the recipe gives per draw. A step runs whole or not at all.
 */
final class FractionSplit {

    private final FluidTankNTM feed;
    private final FluidTankNTM[] fractions;
    private final int draw;

    FractionSplit(FluidTankNTM feed, FluidTankNTM[] fractions, int draw) {
        this.feed = feed;
        this.fractions = fractions;
        this.draw = draw;
    }

    /**
     * Runs one step with the recipe's outputs {@code split}, one per fraction tank; nothing happens
     * without a recipe, without power, with too little feed or when an output does not fit.
     *
     * @return whether anything changed.
     */
    boolean step(FluidStackNTM @Nullable [] split, boolean powered) {
        if (split == null || !powered || feed.getFill() < draw) return false;
        int outputs = Math.min(split.length, fractions.length);
        for (int i = 0; i < outputs; i++) {
            FluidTankNTM tank = fractions[i];
            // A tank holding another fluid, or without room, stops the step.
            if (tank.getFill() > 0 && tank.getTankType() != split[i].type()) return false;
            if (tank.getMaxFill() - tank.getFill() < split[i].amount()) return false;
        }
        feed.setFill(feed.getFill() - draw);
        for (int i = 0; i < outputs; i++) {
            if (fractions[i].getTankType() != split[i].type()) fractions[i].setTankType(split[i].type());
            fractions[i].setFill(fractions[i].getFill() + split[i].amount());
        }
        return true;
    }
}
