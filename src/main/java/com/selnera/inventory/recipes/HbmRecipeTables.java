/*
 * Sets up all recipe tables. declare() first runs each recipe class's own declare, then
 * HbmRecipeFields.declare attaches field schemas, and RecipeTableDeclarations.declare runs last.
 * registered() is a separate entry point that adds code-built recipes to machine INSTANCE objects,
 * including one mixer recipe per fuel additive spec.
 */
package com.selnera.inventory.recipes;

import com.selnera.handler.NTMToolHandler;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.material.MaterialDistribution;
import com.selnera.inventory.recipes.anvil.AnvilRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.material.FuelAdditiveRecipes;

import java.util.Locale;

public final class HbmRecipeTables {

    private HbmRecipeTables() {
    }

    public static void declare() {
        ChemicalPlantRecipes.declare();
        FractionRecipes.declare();
        CokerRecipes.declare();
        CompressorRecipes.declare();
        CrackingRecipes.declare();
        ElectrolyserFluidRecipes.declare();
        GasCentrifugeRecipes.declare();
        HydrotreatingRecipes.declare();
        LiquefactionRecipes.declare();
        PyroOvenRecipes.declare();
        RadiolysisRecipes.declare();
        RefineryRecipes.declare();
        ReformingRecipes.declare();
        SolidificationRecipes.declare();
        StorageDrumRecipes.declare();

        NTMToolHandler.declare();
        CrucibleRecipes.declare();
        MaterialDistribution.declare();
        ArcFurnaceRecipes.declare();
        CentrifugeRecipes.declare();
        CrystallizerRecipes.declare();
        CyclotronRecipes.declare();
        ElectrolyserMetalRecipes.declare();
        RotaryFurnaceRecipes.declare();
        SILEXRecipes.declare();
        ShredderRecipes.declare();
        AmmoPressRecipes.declare();
        AnnihilatorRecipes.declare();
        ArcWelderRecipes.declare();
        BreederRecipes.declare();
        CombinationRecipes.declare();
        LemegetonRecipes.declare();
        MagicRecipes.declare();
        ParticleAcceleratorRecipes.declare();
        PedestalRecipes.declare();
        PressRecipes.declare();
        SawmillRecipes.declare();
        SolderingRecipes.declare();
        AnvilRecipes.declare();
        AssemblyMachineRecipes.declare();
        BlastFurnaceRecipesNT.declare();
        DiFurnaceRecipes.declare();
        ExposureChamberRecipes.declare();
        FluidBreederRecipes.declare();
        FusionRecipes.declare();
        MixerRecipes.declare();
        OutgasserRecipes.declare();
        PUREXRecipes.declare();
        PlasmaForgeRecipes.declare();
        PrecAssRecipes.declare();
        SpaceAssemblerRecipes.declare();
        RockMillRecipes.declare();
        SuperComputerRecipes.declare();
        // Every class whose TABLE HbmRecipeFields sets fields on has its declare() called above
        // this line, so each of those tables has been through its own declare first.
        HbmRecipeFields.declare();
        // The rows the program ships, into the library's generated pack.
        RecipeTableDeclarations.declare();
    }

    /** Adds the recipes that code contributes to the data tables; they name registered items. */
    public static void registered() {
        // Each helper is handed a machine's INSTANCE and adds its recipes to it. The assembly
        // machine receives recipes from two helpers.
        AbilityToolMachineRecipes.blastFurnace(BlastFurnaceRecipesNT.INSTANCE);
        DecoCrateMachineRecipes.assembly(AssemblyMachineRecipes.INSTANCE);
        RadarUtilityAssemblyRecipes.registerAll(AssemblyMachineRecipes.INSTANCE);
        ICFRecipes.registerPlasmaForge(PlasmaForgeRecipes.INSTANCE);
        // Each spec becomes one mixer recipe named "mix." plus the output fluid's name,
        // lower-cased with Locale.ROOT so a name ABC gives mix.abc whatever the default locale.
        // The recipe takes inputAmount of the input fluid plus one solid item, yields outputAmount
        // of the output fluid, and uses processTime. Two specs with the same output fluid would
        // produce the same recipe name.
        for (FuelAdditiveRecipes.MixerRecipeSpec spec : FuelAdditiveRecipes.mixerRecipes()) {
            MixerRecipes.INSTANCE.registerGenerated(new GenericRecipe("mix." + spec.output().getName().toLowerCase(Locale.ROOT))
                    .setup(spec.processTime(), 0).inputFluids(new FluidStack(spec.input(), spec.inputAmount()))
                    .inputItems(new RecipesCommon.ComparableStack(spec.solid())).outputFluids(new FluidStack(spec.output(), spec.outputAmount())));
        }
    }
}
