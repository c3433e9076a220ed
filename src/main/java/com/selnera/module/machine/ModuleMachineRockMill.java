/*
 * Configures a rock mill processing module with three item input slots, three item output slots
 * and one tank each way, taking its recipes from RockMillRecipes. After construction, callers
 * chain itemInput, itemOutput, fluidInput and fluidOutput to bind it to the host's slots and
 * tanks. setupTanks then resizes those tanks each time a recipe is applied.
 */
package com.selnera.module.machine;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.inventory.NTMItemHandler;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.RockMillRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.GenericRecipes;
import com.selnera.util.BobMathUtil;

public class ModuleMachineRockMill extends ModuleMachineBase {
    public ModuleMachineRockMill(int index, IEnergyHandlerMK2 battery, NTMItemHandler inventory ) {
        super(index, battery, inventory);
        this.inputSlots  = new int[3];
        this.outputSlots = new int[3];
        this.inputTanks  = new FluidTankNTM    [1];
        this.outputTanks = new FluidTankNTM    [1];
    }

    @Override
    public GenericRecipes getRecipeSet() {
        return RockMillRecipes.INSTANCE;
    }

    @Override
    public void setupTanks(GenericRecipe recipe) {
        // first we call super so we have everyting else handled properly
        super.setupTanks(recipe);
        if (recipe == null) return;
        // now we go and retune our tanks to fit the recipe
        // we go at least double the recipe amount here, and never below the current fill or 4000
        for (int i=0;i<inputTanks.length;i++)
            if ((recipe.inputFluid!=null) && (recipe.inputFluid.length>i))
                inputTanks[i].changeTankSize((int) BobMathUtil.max(inputTanks[i].getFill(), recipe.inputFluid[i].fill * 2L, 4000L));
        for (int i=0;i<outputTanks.length;i++)
            if ((recipe.outputFluid!=null) && (recipe.outputFluid.length>i))
                outputTanks[i].changeTankSize((int) BobMathUtil.max(outputTanks[i].getFill(), recipe.outputFluid[i].fill * 2L, 4000L));
    }

    public ModuleMachineRockMill itemInput(int from) {
        // Slots are consecutive: itemInput(4) yields 4, 5 and 6.
        for (int i=0;i<inputSlots.length;i++) inputSlots[i] = from + i;
        return this;
    }

    public ModuleMachineRockMill itemOutput(int from) {
        for (int i=0;i<outputSlots.length;i++) outputSlots[i] = from + i;
        return this;
    }

    public ModuleMachineRockMill fluidInput(FluidTankNTM tank) {
        inputTanks[0] = tank;
        return this;
    }

    public ModuleMachineRockMill fluidOutput(FluidTankNTM tank) {
        outputTanks[0] = tank;
        return this;
    }
}
