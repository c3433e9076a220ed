/*
 * Shows, for each FluidContainerRegistry entry, how a fluid and an empty container make a full
 * one. machines lists the container items, and its first entry, the fluid_barrel stack, is the one
 * handed to the base category. setRecipe places visible slots for the fill direction and adds the
 * reverse pairing as invisible ingredients.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.FluidContainerRegistry;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.items.ModFluidItems;
import com.selnera.items.ModItems;
import com.selnera.items.ModSingularityItems;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.Role;
import dev.golem.core.viewer.SlotLayout;
import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Fluid container fill/empty pairs. */
public class FluidContainerRecipeHandler extends HbmRecipeCategory<FluidContainerRegistry.Entry> {

    public FluidContainerRecipeHandler(ViewerType<FluidContainerRegistry.Entry> type, Component title) {
        // Reordering machines changes which stack the category is given here.
        super(type, title, machines().get(0), "gui_nei_fluid.png");
    }

    public static List<FluidContainerRegistry.Entry> buildRecipes() {
        return FluidContainerRegistry.INSTANCE.allContainers();
    }

    public static List<ItemStack> machines() {
        return List.of(
                new ItemStack(ModFluidItems.fluid_barrel.get()),
                new ItemStack(ModFluidItems.fluid_tank.get()),
                new ItemStack(ModItems.fluid_tank_lead_empty.get()),
                new ItemStack(ModItems.canister_empty.get()),
                new ItemStack(ModItems.gas_empty.get()),
                new ItemStack(ModSingularityItems.cell.get()),
                new ItemStack(ModItems.disperser_canister_empty.get()),
                new ItemStack(ModItems.glyphid_gland_empty.get())
        );
    }

    @Override
    public void setRecipe(SlotLayout b, FluidContainerRegistry.Entry r) {
        // left gathers everything on the fill side so the same list can serve as the hidden
        // outputs at the end.
        List<ItemStack> left = new ArrayList<>();
        left.add(ItemFluidIcon.make(new FluidStack(r.type(), r.amount())));

        b.addSlot(Role.INPUT, 30, 24).addItemStack(left.get(0));

        // An entry whose empty container is an empty stack gets only the fluid slot, and left then
        // holds the fluid icon alone.
        if(!r.empty().isEmpty()) {
            left.add(r.empty());
            b.addSlot(Role.INPUT, 48, 24).addItemStack(r.empty());
        }

        b.addSlot(Role.OUTPUT, 120, 24).addItemStack(r.full());

        b.addInvisible(Role.INPUT, List.of(r.full()));
        b.addInvisible(Role.OUTPUT, left);
    }
}
