/*
 * Assembly-machine recipes are loaded from the "hbm"/"assembly_machine" data, and arrange then
 * splices generated fluid-pack recipes into the loaded list. For each fluid the full pack allows,
 * two recipes are made: one fills an empty pack with 32000 of the fluid, and the other empties a
 * full pack back into the pack and the fluid. hasItem reports whether a material in a given shape
 * exists as a registered item.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.items.ModFluidNetItems;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemFluidContainerNT;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Assembly-machine recipes. */
public class AssemblyMachineRecipes extends DataGenericRecipes<GenericRecipe> {

    public static final AssemblyMachineRecipes INSTANCE = new AssemblyMachineRecipes();

    private AssemblyMachineRecipes() {
        super("hbm", "assembly_machine");
    }

    public static void declare() {
    }

    public static final String POOL_PLATES = "alt.plates";

    @Override
    protected void arrange(List<GenericRecipe> rows) {
        // Fluid packs land in recipe order after the empty-package row.
        int afterEmpty = rows.size();
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).getInternalName().equals("ass.emptypackage")) afterEmpty = i + 1;
        // Inserting at an index shifts the later rows down, so the list passed in must be mutable.
        rows.addAll(afterEmpty, fluidPacks());
    }

    private static List<GenericRecipe> fluidPacks() {
        List<GenericRecipe> packs = new ArrayList<>();

        // A package and an unpackage recipe per fluid type the pack allows, in Fluids.getInNiceOrder() order.
        ItemFluidContainerNT pack = ModFluidNetItems.fluid_pack_full.get();
        Item pack_empty = ModItems.fluid_pack_empty.get();
        // Packing and unpacking share this amount, so a round trip gives back exactly the fluid
        // that was put in.
        int amount = 32000;
        FluidType[] inNiceOrder = Fluids.getInNiceOrder();

        // The loop starts at 1 and skips element 0. NONE is also skipped explicitly, wherever it
        // sits in the order.
        for (int i = 1; i < inNiceOrder.length; i++) {
            FluidType type = inNiceOrder[i];
            if (type == Fluids.NONE || !pack.allows(type)) continue;

            // Locale.ROOT keeps the lowercase name the same under any default locale. A fluid
            // named "WATER" gives "ass.packagehbmfluid.water" and "ass.unpackagehbmfluid.water".
            String name = "hbmfluid." + type.getName().toLowerCase(Locale.ROOT);
            packs.add(new GenericRecipe("ass.package" + name).setup(40, 100)
                    .inputItems(new RecipesCommon.ComparableStack(pack_empty))
                    .inputFluids(new FluidStack(type, amount))
                    .outputItems(pack.make(type, amount)));
            packs.add(new GenericRecipe("ass.unpackage" + name).setup(40, 100)
                    .setIcon(ItemFluidIcon.make(new FluidStack(type, amount)))
                    .inputItems(new RecipesCommon.ComparableStack(pack.make(type, amount)))
                    .outputItems(new ItemStack(pack_empty))
                    .outputFluids(new FluidStack(type, amount)));
        }
        return packs;
    }

    // Vanilla ingots always exist; other shapes are checked in the item registry.
    static boolean hasItem(MaterialShapes shape, NTMMaterial mat) {
        // For every other case, shape prefix p and material name m are looked up as the registry
        // id hbm:p_m.
        if (shape == MaterialShapes.INGOT
                && (mat.name.equals("iron") || mat.name.equals("gold") || mat.name.equals("copper")))
            return true;
        return BuiltInRegistries.ITEM.containsKey(Ids.of("hbm", shape.itemPrefix + "_" + mat.name));
    }
}
