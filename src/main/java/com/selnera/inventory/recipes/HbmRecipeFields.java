/*
 * Attaches a field schema to each recipe table: declare() hands every table a RecipeFields built
 * by of(), which adds the fields in the order given and gives each snake_case name a camelCase
 * alias. The in, out, fin and fout helpers choose the item or fluid, input or output kind and
 * apply the shape passed in. order() and requires() build the optional trailing fields that many
 * tables share. The class keeps no state of its own, so its only effect is on the tables that
 * declare() touches.
 */
package com.selnera.inventory.recipes;

import static dev.golem.core.world.RecipeFields.field;

import com.selnera.handler.NTMToolHandler;
import com.selnera.inventory.material.MaterialDistribution;
import com.selnera.inventory.recipes.anvil.AnvilRecipes;
import com.selnera.inventory.recipes.loader.RecipeShapes;

import dev.golem.core.world.RecipeFields;
import dev.golem.core.world.RecipeFields.Kind;

public final class HbmRecipeFields {

    private HbmRecipeFields() {
    }

    /**
     * Each table's schema goes through of(), so a key such as solid_fuel_energy can also be
     * written solidFuelEnergy. Fields built with the plain field() builder carry a Kind but no
     * shape.
     */
    public static void declare() {
        // Coker, Solidification and PyroOven each declare solid_fuel_energy as a LONG, and each
        // gets the same solidFuelEnergy alias.
        CokerRecipes.TABLE.table.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                fin("input", RecipeShapes.FLUID_ID),
                field("amount", Kind.INT).optional(),
                field("solid_fuel_energy", Kind.LONG).optional(),
                fout("byproduct", RecipeShapes.FLUID_STACK).optional(),
                fout("byproduct_type", RecipeShapes.FLUID_ID).optional()));
        CompressorRecipes.TABLE.fields(of(
                fout("output", RecipeShapes.FLUID_STACK),
                fin("input", RecipeShapes.FLUID_ID),
                field("amount", Kind.INT),
                field("duration", Kind.INT),
                field("pressure", Kind.INT).optional()));
        // One schema object is built once and passed to both the cracking and radiolysis tables,
        // so editing this list changes both. Its right output is optional, unlike FractionRecipes
        // below, where left and right are both required.
        RecipeFields twoOutputs = of(
                fout("left", RecipeShapes.FLUID_STACK),
                fin("input", RecipeShapes.FLUID_ID),
                fout("right", RecipeShapes.FLUID_STACK).optional());
        CrackingRecipes.TABLE.table.fields(twoOutputs);
        RadiolysisRecipes.TABLE.table.fields(twoOutputs);
        ElectrolyserFluidRecipes.TABLE.table.fields(of(
                fin("input", RecipeShapes.FLUID_ID),
                field("amount", Kind.INT),
                fout("output1", RecipeShapes.FLUID_STACK).optional(),
                fout("output2", RecipeShapes.FLUID_STACK).optional(),
                field("duration", Kind.INT).optional(),
                out("byproducts", RecipeShapes.STACK_OUT).list().optional()));
        // The gas centrifuge has two separate schemas, one on PSEUDO_FLUIDS and one on DISPLAY.
        // high_speed is optional in both and is aliased as highSpeed.
        GasCentrifugeRecipes.PSEUDO_FLUIDS.fields(of(
                field("name", Kind.STRING),
                out("outputs", RecipeShapes.STACK_OUT).list(),
                field("consumed", Kind.INT),
                field("produced", Kind.INT),
                fin("from", RecipeShapes.FLUID_ID).optional(),
                field("next", Kind.STRING).optional(),
                field("high_speed", Kind.BOOLEAN).optional()));
        GasCentrifugeRecipes.DISPLAY.fields(of(
                out("outputs", RecipeShapes.STACK_OUT).list(),
                fin("input", RecipeShapes.FLUID_STACK),
                field("centrifuges", Kind.INT),
                field("high_speed", Kind.BOOLEAN).optional()));
        HydrotreatingRecipes.TABLE.table.fields(of(
                fout("outputs", RecipeShapes.FLUID_STACK).list(),
                fin("input", RecipeShapes.FLUID_ID),
                fin("hydrogen", RecipeShapes.FLUID_STACK)));
        LiquefactionRecipes.TABLE.fields(of(
                fout("output", RecipeShapes.FLUID_STACK),
                in("input", RecipeShapes.INGREDIENT_ID)));
        PyroOvenRecipes.TABLE.fields(of(
                field("duration", Kind.INT),
                out("output_item", RecipeShapes.STACK_OUT).optional(),
                fout("output_fluid", RecipeShapes.FLUID_STACK).optional(),
                in("input_item", RecipeShapes.INGREDIENT).optional(),
                fin("input_fluid", RecipeShapes.FLUID_STACK).optional(),
                fin("solid_fuel", RecipeShapes.FLUID_ID).optional(),
                field("solid_fuel_energy", Kind.LONG).optional()));
        RefineryRecipes.TABLE.table.fields(of(
                fout("outputs", RecipeShapes.FLUID_STACK).list(),
                out("byproduct", RecipeShapes.STACK_OUT),
                fin("input", RecipeShapes.FLUID_ID)));
        // The vacuum table takes the same outputs list and input as TABLE above but has no
        // byproduct item field.
        RefineryRecipes.VACUUM.table.fields(of(
                fout("outputs", RecipeShapes.FLUID_STACK).list(),
                fin("input", RecipeShapes.FLUID_ID)));
        ReformingRecipes.TABLE.table.fields(of(
                fout("outputs", RecipeShapes.FLUID_STACK).list(),
                fin("input", RecipeShapes.FLUID_ID)));
        SolidificationRecipes.TABLE.table.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                fin("input", RecipeShapes.FLUID_ID),
                field("amount", Kind.INT).optional(),
                field("solid_fuel_energy", Kind.LONG).optional()));
        StorageDrumRecipes.TABLE.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                in("input", RecipeShapes.ITEM_STACK_IN),
                field("decay", Kind.STRING),
                field("divisor", Kind.INT).optional(),
                field("liquid", Kind.INT).optional(),
                field("gas", Kind.INT).optional()));
        FractionRecipes.TABLE.fields(of(
                fout("left", RecipeShapes.FLUID_STACK),
                fout("right", RecipeShapes.FLUID_STACK),
                fin("input", RecipeShapes.FLUID_ID)));

        // from and to use Kind.ID through the plain field() builder, so unlike the in/out helpers
        // they carry no RecipeShapes shape.
        NTMToolHandler.TABLE.fields(of(
                field("tool", Kind.STRING),
                field("from", Kind.ID),
                field("to", Kind.ID),
                in("materials", RecipeShapes.INGREDIENT).list().optional()));
        // materials is a list of raw JSON values rather than a shaped field, so no RecipeShapes
        // entry describes what each element holds.
        MaterialDistribution.TABLE.fields(of(
                field("materials", Kind.JSON).list(),
                in("input", RecipeShapes.INGREDIENT_ID)));
        ArcFurnaceRecipes.TABLE.fields(of(
                in("input", RecipeShapes.INGREDIENT),
                out("solid_output", RecipeShapes.STACK_OUT).optional(),
                field("molten_outputs", Kind.JSON).list().optional(),
                order()));
        // icon is built by out(), so its kind is item output, but role() overrides its role with
        // OTHER.
        CrucibleRecipes.TABLE.fields(of(
                field("name", Kind.STRING),
                field("outputs", Kind.JSON).list(),
                field("inputs", Kind.JSON).list(),
                field("frequency", Kind.INT).optional(),
                out("icon", RecipeShapes.STACK_OUT).role(RecipeFields.Role.OTHER).optional(),
                order()));
        CentrifugeRecipes.TABLE.fields(of(
                out("outputs", RecipeShapes.STACK_OUT).list(),
                in("input", RecipeShapes.INGREDIENT),
                requires(),
                order()));
        // Crystallizer declares its own requires as a single optional ID instead of the optional
        // string list from requires(). Adding requires() here as well would put two fields named
        // requires into one schema.
        CrystallizerRecipes.TABLE.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                in("input", RecipeShapes.INGREDIENT),
                fin("acid", RecipeShapes.FLUID_STACK),
                field("duration", Kind.INT),
                field("productivity", Kind.DOUBLE).optional(),
                field("requires", Kind.ID).optional(),
                order()));
        CyclotronRecipes.TABLE.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                in("input", RecipeShapes.INGREDIENT),
                in("particle", RecipeShapes.ITEM_ID_IN),
                field("antimatter", Kind.INT),
                order()));
        ElectrolyserMetalRecipes.TABLE.fields(of(
                field("molten", Kind.JSON).list(),
                in("input", RecipeShapes.ITEM_ID_IN),
                out("byproducts", RecipeShapes.STACK_OUT).list().optional(),
                field("duration", Kind.INT).optional(),
                order()));
        RotaryFurnaceRecipes.TABLE.fields(of(
                field("output", Kind.JSON),
                field("duration", Kind.INT),
                field("steam", Kind.INT),
                in("inputs", RecipeShapes.INGREDIENT).list().optional(),
                fin("fluid", RecipeShapes.FLUID_STACK).optional(),
                order()));

        SILEXRecipes.TABLE.fields(of(
                field("outputs", Kind.JSON).list(),
                in("input", RecipeShapes.INGREDIENT),
                field("laser_strength", Kind.STRING),
                field("fluid_produced", Kind.INT),
                field("fluid_consumed", Kind.INT),
                order()));

        ShredderRecipes.TABLE.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                in("input", RecipeShapes.INGREDIENT_ID)));
        // grid is a list of SLOT-shaped inputs, and PedestalRecipes below uses PEDESTAL_SLOT for
        // its own grid.
        AmmoPressRecipes.TABLE.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                in("grid", RecipeShapes.SLOT).list(),
                order()));
        // item, tag and fluid are all optional, so milestones is the only field this schema
        // requires.
        AnnihilatorRecipes.TABLE.fields(of(
                field("milestones", Kind.JSON).list(),
                in("item", RecipeShapes.ITEM_ID_IN).optional(),
                in("tag", RecipeShapes.TAG_ID_IN).optional(),
                fin("fluid", RecipeShapes.FLUID_ID).optional(),
                requires()));
        ArcWelderRecipes.TABLE.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                in("ingredients", RecipeShapes.INGREDIENT).list(),
                field("duration", Kind.INT),
                field("consumption", Kind.LONG),
                fin("fluid", RecipeShapes.FLUID_STACK).optional(),
                order()));
        BreederRecipes.TABLE.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                in("input", RecipeShapes.ITEM_ID_IN),
                field("flux", Kind.INT),
                order()));
        CombinationRecipes.TABLE.fields(of(
                in("input", RecipeShapes.INGREDIENT),
                out("item_output", RecipeShapes.STACK_OUT).optional(),
                fout("fluid_output", RecipeShapes.FLUID_STACK).optional(),
                order()));
        LemegetonRecipes.TABLE.fields(of(
                out("output", RecipeShapes.ITEM_ID_OUT),
                in("input", RecipeShapes.INGREDIENT_ID),
                order()));
        MagicRecipes.TABLE.fields(of(
                out("result", RecipeShapes.ITEM_ID_OUT),
                in("ingredients", RecipeShapes.INGREDIENT_ID).list(),
                order()));
        ParticleAcceleratorRecipes.TABLE.fields(of(
                out("output1", RecipeShapes.STACK_OUT),
                in("input1", RecipeShapes.INGREDIENT),
                in("input2", RecipeShapes.INGREDIENT),
                field("momentum", Kind.INT),
                out("output2", RecipeShapes.STACK_OUT).optional(),
                order()));
        PedestalRecipes.TABLE.fields(of(
                out("output", RecipeShapes.ITEM_ID_OUT),
                in("grid", RecipeShapes.PEDESTAL_SLOT).list(),
                field("count", Kind.INT).optional(),
                field("extra", Kind.STRING).optional(),
                field("set", Kind.INT).optional(),
                order()));
        PressRecipes.TABLE.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                in("input", RecipeShapes.INGREDIENT),
                field("stamp", Kind.STRING),
                order()));
        SawmillRecipes.TABLE.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                in("input", RecipeShapes.INGREDIENT),
                field("crafting_result", Kind.JSON).optional(),
                field("sawdust_chance", Kind.DOUBLE).optional(),
                field("hidden", Kind.BOOLEAN).optional(),
                order()));
        // All three input lists are optional, so only output, duration and consumption are
        // required.
        SolderingRecipes.TABLE.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                field("duration", Kind.INT),
                field("consumption", Kind.LONG),
                in("toppings", RecipeShapes.INGREDIENT).list().optional(),
                in("pcb", RecipeShapes.INGREDIENT).list().optional(),
                in("solder", RecipeShapes.INGREDIENT).list().optional(),
                fin("fluid", RecipeShapes.FLUID_STACK).optional(),
                requires(),
                order()));
        AnvilRecipes.SMITHING.fields(of(
                out("output", RecipeShapes.STACK_OUT),
                in("left", RecipeShapes.INGREDIENT),
                in("right", RecipeShapes.INGREDIENT),
                field("tier", Kind.INT),
                field("hot", Kind.BOOLEAN).optional(),
                field("shapeless", Kind.BOOLEAN).optional(),
                order()));
        // Construction outputs use the CHANCE_OUTPUT_OBJECT shape as a list, while smithing above
        // has a single STACK_OUT output with exactly two inputs.
        AnvilRecipes.CONSTRUCTION.fields(of(
                out("outputs", RecipeShapes.CHANCE_OUTPUT_OBJECT).list(),
                in("inputs", RecipeShapes.INGREDIENT).list(),
                field("tier", Kind.INT),
                field("tier_upper", Kind.INT).optional(),
                field("overlay", Kind.STRING).optional(),
                requires(),
                order()));
    }

    /**
     * Starts from RecipeFields.of() and keeps the value each add() returns, so the result is what
     * the last add() produced. Each name is compared with its camelCase form. output is unchanged
     * and is added as it is. tier_upper becomes tierUpper, so the field is added with
     * alias("tierUpper"). With no arguments the result is the bare RecipeFields.of().
     */
    private static RecipeFields of(RecipeFields.Field... fields) {
        RecipeFields result = RecipeFields.of();
        for (RecipeFields.Field field : fields) {
            String camel = camel(field.name());
            result = result.add(camel.equals(field.name())
                    ? field
                    : field.alias(camel));
        }
        return result;
    }

    /**
     * Drops each underscore and upper-cases the character after it; every other character passes
     * through unchanged, capitals included. Traces: solid_fuel_energy gives solidFuelEnergy. a__b
     * gives aB, because upper stays set across the second underscore. A trailing underscore is
     * just dropped. _x gives X. An empty name gives an empty string.
     */
    private static String camel(String name) {
        StringBuilder out = new StringBuilder();
        boolean upper = false;
        for (char c : name.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                out.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return out.toString();
    }

    /**
     * in, out, fin and fout differ only in Kind (item input, item output, fluid input, fluid
     * output). Each then applies the given shape.
     */
    private static RecipeFields.Field in(String name, RecipeFields.Shape shape) {
        return field(name, Kind.ITEM_IN).shape(shape);
    }

    private static RecipeFields.Field out(String name, RecipeFields.Shape shape) {
        return field(name, Kind.ITEM_OUT).shape(shape);
    }

    private static RecipeFields.Field fin(String name, RecipeFields.Shape shape) {
        return field(name, Kind.FLUID_IN).shape(shape);
    }

    private static RecipeFields.Field fout(String name, RecipeFields.Shape shape) {
        return field(name, Kind.FLUID_OUT).shape(shape);
    }

    /**
     * An optional INT named order. Every table that uses it passes it as its last field.
     */
    private static RecipeFields.Field order() {
        return field("order", Kind.INT).optional();
    }

    /**
     * An optional list of strings named requires, used by Centrifuge, Annihilator, Soldering and
     * Anvil construction. Crystallizer declares its own single-ID requires instead.
     */
    private static RecipeFields.Field requires() {
        return field("requires", Kind.STRING).list().optional();
    }
}
