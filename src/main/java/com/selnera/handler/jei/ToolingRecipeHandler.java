package com.selnera.handler.jei;

import com.selnera.api.block.IToolable.ToolType;
import com.selnera.handler.NTMToolHandler;
import com.selnera.inventory.RecipesCommon.AStack;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Blocks a tool turns into other blocks: the block and the materials spent, the tool as station. */
public class ToolingRecipeHandler extends ConstructionRecipeHandler {

    public ToolingRecipeHandler(ViewerType<ConstructionRecipeHandler.Row> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    /** Every item that counts as a tool. */
    public static ItemStack[] stations() {
        return tools(null).toArray(ItemStack[]::new);
    }

    public static List<ConstructionRecipeHandler.Row> buildRecipes() {
        List<ConstructionRecipeHandler.Row> rows = new ArrayList<>();
        for (NTMToolHandler.Row row : NTMToolHandler.all()) {
            List<List<ItemStack>> inputs = new ArrayList<>();
            inputs.add(List.of(new ItemStack(row.from())));
            for (AStack material : row.materials()) inputs.add(material.getDisplayStacks());
            rows.add(new ConstructionRecipeHandler.Row(inputs, new ItemStack(row.to()), tools(row.tool())));
        }
        return rows;
    }

    /** The items that count as the given tool, or as any tool for null. */
    private static List<ItemStack> tools(ToolType tool) {
        List<ItemStack> stacks = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            ItemStack stack = new ItemStack(item);
            ToolType type = ToolType.getType(stack);
            if (type != null && (tool == null || type == tool)) stacks.add(stack);
        }
        return stacks;
    }
}
