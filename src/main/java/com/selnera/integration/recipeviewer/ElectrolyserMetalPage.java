/*
 * Shows the electrolyser's metal recipes in the recipe viewer, one row per recipe from the shared
 * recipe list, with the electrolyser as icon and catalyst. Layout places the item input and a
 * fixed 100-unit nitric acid input, then fills output positions in order: the first scrap output,
 * the optional second, then each weighted byproduct list.
 */
package com.selnera.integration.recipeviewer;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.fluid.NTMFluids;
import com.selnera.inventory.recipes.ElectrolyserMetalRecipe;
import com.selnera.inventory.recipes.ElectrolyserMetalRecipes;
import com.selnera.items.machine.ScrapsItem;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.item.ItemStack;

/** Recipe viewer page for the electrolyser's metal recipes. */
public final class ElectrolyserMetalPage extends TablePage<ElectrolyserMetalRecipe> {

    ElectrolyserMetalPage() {
        super(PageIds.page("electrolyser_metal"), ElectrolyserMetalRecipe.class);
    }

    @Override
    public Component title() {
        return Component.translatable("block.hbm.machine_electrolyser");
    }

    @Override
    public ItemStack icon() {
        return new ItemStack(ModBlocks.MACHINE_ELECTROLYSER);
    }

    @Override
    public List<ElectrolyserMetalRecipe> rows() {
        return ElectrolyserMetalRecipes.INSTANCE.recipes();
    }

    @Override
    public List<ItemStack> catalysts() {
        return List.of(new ItemStack(ModBlocks.MACHINE_ELECTROLYSER));
    }

    @Override
    public void layout(ElectrolyserMetalRecipe recipe, PageLayout page) {
        page.input(48, 24).background().items(recipe.inputItem[0].displayStacks());
        page.input(30, 24).background().fluid(NTMFluids.NITRIC_ACID, 100L);
        WeightedList<ItemStack>[] byproducts = recipe.outputItems();
        // One slot per scrap output, plus one per byproduct.
        int count = 1 + (recipe.output2 == null ? 0 : 1) + (byproducts == null ? 0 : byproducts.length);
        int[][] positions = GenericMachinePage.outputPositions(count);
        int slot = 0;
        // slot is post-incremented at every placement, taking positions in the same order the
        // count tallied them, so it finishes at count.
        int[] at = positions[slot++];
        page.output(at[0], at[1]).background().item(ScrapsItem.create(recipe.output1, true));
        if (recipe.output2 != null) {
            at = positions[slot++];
            page.output(at[0], at[1]).background().item(ScrapsItem.create(recipe.output2, true));
        }
        if (byproducts != null) {
            for (WeightedList<ItemStack> output : byproducts) {
                at = positions[slot++];
                page.output(at[0], at[1]).background().items(GenericMachinePage.outputStacks(output));
            }
        }
        page.catalyst(75, 31).item(ModBlocks.MACHINE_ELECTROLYSER.get());
    }

    @Override
    public void draw(ElectrolyserMetalRecipe recipe, GuiGraphicsExtractor graphics) {
        // Only the shared page background is drawn here; the slots come from layout.
        RecipePanel.universalPage(graphics);
    }
}
