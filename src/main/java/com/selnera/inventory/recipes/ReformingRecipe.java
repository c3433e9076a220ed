package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

/**
 * One batch of the catalytic reformer block: {@link #FEED} mB of the input reformed into the
 * three products of its {@link ReformingRecipes} row, for {@link #POWER} HE.
 */
public final class ReformingRecipe {

    public static final int FEED = 100;
    public static final long POWER = 20_000L;

    public final FluidStackNTM[] inputFluid;
    public final FluidStackNTM[] outputFluid;
    public final long power = POWER;

    ReformingRecipe(FluidType input, ReformingRecipes.ReformingRecipe recipe) {
        this.inputFluid = new FluidStackNTM[] {new FluidStackNTM(input, FEED)};
        this.outputFluid = new FluidStackNTM[] {of(recipe.out1()), of(recipe.out2()), of(recipe.out3())};
    }

    private static FluidStackNTM of(FluidStack stack) {
        return new FluidStackNTM(stack.type, stack.fill, stack.pressure);
    }

    /** Whether every product fits its tank, the tanks holding the product or nothing. */
    public boolean outputFluidsFit(FluidTankNTM[] tanks) {
        for (int i = 0; i < outputFluid.length && i < tanks.length; i++) {
            FluidTankNTM tank = tanks[i];
            if (tank.getFill() > 0 && tank.getTankType() != outputFluid[i].type()) return false;
            if (tank.getFill() + outputFluid[i].amount() > tank.getMaxFill()) return false;
        }
        return true;
    }

    /** Takes the feed out of the input tanks. */
    public void drainInputFluids(FluidTankNTM[] tanks) {
        for (int i = 0; i < inputFluid.length && i < tanks.length; i++) inputFluid[i].drainFrom(tanks[i]);
    }

    /** Puts the products into the output tanks. */
    public void fillOutputFluids(FluidTankNTM[] tanks) {
        for (int i = 0; i < outputFluid.length && i < tanks.length; i++) {
            if (tanks[i].getTankType() != outputFluid[i].type()) tanks[i].setTankType(outputFluid[i].type());
            tanks[i].setFill(tanks[i].getFill() + (int) outputFluid[i].amount());
        }
    }
}
