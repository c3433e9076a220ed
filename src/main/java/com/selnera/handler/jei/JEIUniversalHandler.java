package com.selnera.handler.jei;

import dev.golem.core.viewer.Role;
import dev.golem.core.viewer.SlotLayout;
import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Base for the plain input-to-output categories: the inputs in a grid on the left, the machine in
 * the middle, the outputs in a grid on the right, each slot cycling through its stacks.
 */
public abstract class JEIUniversalHandler<T> extends HbmRecipeCategory<T> {

    /** Slots per grid row. */
    private static final int COLUMNS = 3;

    private final List<ItemStack> machines;

    protected JEIUniversalHandler(ViewerType<T> type, Component title, ItemStack... machines) {
        // The first machine is the category icon.
        super(type, title, machines.length > 0 ? machines[0] : ItemStack.EMPTY, "gui_nei.png");
        this.machines = List.of(machines);
    }

    /** One list of alternatives per input slot. */
    protected abstract List<List<ItemStack>> inputs(T recipe);

    /** One list of alternatives per output slot. */
    protected abstract List<List<ItemStack>> outputs(T recipe);

    /** The machines shown for the recipe: by default the category's. */
    protected List<ItemStack> machine(T recipe) {
        return machines;
    }

    /** Adds lines to the tooltips of the input slots. */
    protected void inputTooltip(T recipe, List<Component> tooltip) {}

    @Override
    public void setRecipe(SlotLayout builder, T recipe) {
        List<List<ItemStack>> inputs = inputs(recipe);
        for (int i = 0; i < inputs.size(); i++) {
            builder.addSlot(Role.INPUT, 3 + i % COLUMNS * 18, 5 + i / COLUMNS * 18).addItemStacks(inputs.get(i))
                    .setStandardSlotBackground().addTooltipCallback((shown, tooltip) -> inputTooltip(recipe, tooltip));
        }
        List<ItemStack> machine = machine(recipe);
        if (!machine.isEmpty()) {
            builder.addSlot(Role.CRAFTING_STATION, 74, 23).addItemStacks(new ArrayList<>(machine)).setStandardSlotBackground();
        }
        List<List<ItemStack>> outputs = outputs(recipe);
        for (int i = 0; i < outputs.size(); i++) {
            builder.addSlot(Role.OUTPUT, 109 + i % COLUMNS * 18, 5 + i / COLUMNS * 18).addItemStacks(outputs.get(i))
                    .setStandardSlotBackground();
        }
    }
}
