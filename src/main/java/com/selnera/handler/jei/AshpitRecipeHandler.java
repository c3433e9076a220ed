/*
 * Builds the ash pit's viewer rows by hand from fixed item lists and hands them to the
 * ConstructionRecipeHandler layout. Each row pairs a list of input groups, where each group cycles
 * through its alternatives, with one ash item and the ash pit as the machine. Solid fuels burned
 * in a firebox or oven give coal, wood or misc ash, and smoke fluids passed through chimneys give
 * fly ash or soot.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ItemEnums;
import com.selnera.items.ModFuelItems;
import com.selnera.items.ModIngredientItems;
import com.selnera.items.ModItems;
import com.selnera.items.ModOilItems;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class AshpitRecipeHandler extends ConstructionRecipeHandler {
    public AshpitRecipeHandler(ViewerType<ConstructionRecipeHandler.Row> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    public static List<ConstructionRecipeHandler.Row> buildRecipes() {
        // Every row shares this single-entry list as its machine.
        List<ItemStack> machine = List.of(new ItemStack(ModMachineBlocks.machine_ashpit.get()));
        List<ItemStack> ovens = List.of(new ItemStack(ModMachineBlocks.heater_firebox.get()), new ItemStack(ModMachineBlocks.heater_oven.get()));
        List<ItemStack> chimneys = List.of(new ItemStack(ModMachineBlocks.chimney_brick.get()), new ItemStack(ModMachineBlocks.chimney_industrial.get()));
        List<ItemStack> industrial = List.of(new ItemStack(ModMachineBlocks.chimney_industrial.get()));
        List<ItemStack> coals = List.of(
                new ItemStack(Items.COAL),
                new ItemStack(ModFuelItems.lignite.get()),
                ModOilItems.coke(ItemEnums.EnumCokeType.COAL, 1));
        List<ItemStack> wood = List.of(
                new ItemStack(Items.OAK_LOG),
                new ItemStack(Items.ACACIA_LOG),
                new ItemStack(Items.OAK_PLANKS),
                new ItemStack(Items.OAK_SAPLING),
                new ItemStack(Items.CHARCOAL));
        List<ItemStack> misc = List.of(
                new ItemStack(ModFuelItems.solid_fuel.get()),
                new ItemStack(ModItems.scrap.get()),
                new ItemStack(ModItems.dust.get()),
                new ItemStack(ModFuelItems.rocket_fuel.get()));

        List<ConstructionRecipeHandler.Row> rows = new ArrayList<>();
        rows.add(new ConstructionRecipeHandler.Row(List.of(ovens, coals), ash(ItemEnums.EnumAshType.COAL), machine));
        rows.add(new ConstructionRecipeHandler.Row(List.of(ovens, wood), ash(ItemEnums.EnumAshType.WOOD), machine));
        rows.add(new ConstructionRecipeHandler.Row(List.of(ovens, misc), ash(ItemEnums.EnumAshType.MISC), machine));
        // Each of the three smoke types adds two rows, so the list ends up with 3 solid-fuel rows
        // plus 6 smoke rows, 9 in all.
        for (FluidType smoke : new FluidType[]{Fluids.SMOKE, Fluids.SMOKE_LEADED, Fluids.SMOKE_POISON}) {
            // Either chimney with 2000 of smoke yields fly ash.
            rows.add(new ConstructionRecipeHandler.Row(List.of(chimneys, List.of(ItemFluidIcon.make(new FluidStack(smoke, 2000)))),
                    ash(ItemEnums.EnumAshType.FLY), machine));
            // Soot needs the industrial chimney alone and four times as much smoke, 8000.
            rows.add(new ConstructionRecipeHandler.Row(List.of(industrial, List.of(ItemFluidIcon.make(new FluidStack(smoke, 8000)))),
                    ash(ItemEnums.EnumAshType.SOOT), machine));
        }
        return rows;
    }

    /**
     * Wraps the ash item for the given type in a stack of one.
     */
    private static ItemStack ash(ItemEnums.EnumAshType type) {
        return new ItemStack(ModIngredientItems.ash(type));
    }
}
