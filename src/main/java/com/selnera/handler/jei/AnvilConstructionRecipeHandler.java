/*
 * Lays out anvil construction recipes in the recipe viewer. For each recipe, setRecipe takes grid
 * widths and origins from the recipe's overlay and places the inputs row by row. It then adds one
 * slot that cycles through every anvil whose tier the recipe accepts, and places the outputs with
 * a chance tooltip. draw paints backgrounds for the same overlay, so its switch must stay in step
 * with the one in setRecipe.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.ModAnvilBlocks;
import com.selnera.blocks.machine.NTMAnvil;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.anvil.AnvilRecipes;

import dev.golem.core.registry.RegistryObject;
import dev.golem.core.viewer.Drawable;
import dev.golem.core.viewer.Role;
import dev.golem.core.viewer.SlotLayout;
import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class AnvilConstructionRecipeHandler extends HbmRecipeCategory<AnvilRecipes.AnvilConstructionRecipe> {
    /**
     * A 72 by 54 region fits a grid 4 slots wide and 3 high at 18 pixels per slot, matching the
     * 4-wide NONE layout; the 108-wide region fits the 6-wide grids.
     */
    private final Drawable area72 = Drawable.texture(tex("gui_nei_anvil.png"), 5, 87, 72, 54);
    private final Drawable area108 = Drawable.texture(tex("gui_nei_anvil.png"), 5, 87, 108, 54);
    private final Drawable smallSlot = Drawable.texture(tex("gui_nei_anvil.png"), 113, 105, 18, 18);
    private final Drawable opNone = Drawable.texture(tex("gui_nei_anvil.png"), 131, 96, 18, 36);
    private final Drawable opSmith = Drawable.texture(tex("gui_nei_anvil.png"), 149, 96, 18, 36);
    private final Drawable opCon = Drawable.texture(tex("gui_nei_anvil.png"), 167, 96, 18, 36);
    private final Drawable opRecycle = Drawable.texture(tex("gui_nei_anvil.png"), 185, 96, 18, 36);

    public AnvilConstructionRecipeHandler(ViewerType<AnvilRecipes.AnvilConstructionRecipe> type, Component title, ItemStack icon) {
        super(type, title, icon, "gui_nei_anvil.png");
    }

    public static List<AnvilRecipes.AnvilConstructionRecipe> buildRecipes() {
        AnvilRecipes.register();
        return AnvilRecipes.getConstruction();
    }

    /**
     * Yields one stack per registered anvil that passes the recipe's tier check, in ANVILS order;
     * if none passes, the anvil slot gets an empty list.
     */
    private static List<ItemStack> anvilsFor(AnvilRecipes.AnvilConstructionRecipe recipe) {
        List<ItemStack> list = new ArrayList<>();
        for (RegistryObject<NTMAnvil> anvil : ModAnvilBlocks.ANVILS) {
            if (recipe.isTierValid(anvil.get().tier)) {
                list.add(new ItemStack(anvil.get()));
            }
        }
        return list;
    }

    @Override
    public void setRecipe(SlotLayout builder, AnvilRecipes.AnvilConstructionRecipe recipe) {
        // A line value is the grid width in slots, and 1 stacks the entries in a single column.
        // The defaults stay in place when the overlay matches none of the cases.
        int inLine = 1, outLine = 1;
        int inOX = 0, inOY = 0, outOX = 0, outOY = 0, anvX = 75;

        switch (recipe.getOverlay()) {
            case SMITHING -> {
                inOX = 48; inOY = 24;
                outOX = 102; outOY = 24;
                anvX = 75;
            }
            case RECYCLING -> {
                outLine = 6;
                inOX = 12; inOY = 24;
                outOX = 48; outOY = 6;
                anvX = 30;
            }
            case CONSTRUCTION -> {
                inLine = 6;
                inOX = 12; inOY = 6;
                outOX = 138; outOY = 24;
                anvX = 120;
            }
            case NONE -> {
                inLine = 4; outLine = 4;
                inOX = 3; inOY = 6;
                outOX = 93; outOY = 6;
                anvX = 75;
            }
        }

        for (int i = 0; i < recipe.input.size(); i++) {
            RecipesCommon.AStack input = recipe.input.get(i);
            // Input i goes to column i % inLine and row i / inLine; for CONSTRUCTION (width 6,
            // origin 12,6), input 7 lands at x 30, y 24.
            builder.addSlot(Role.INPUT, inOX + 18 * (i % inLine), inOY + 18 * (i / inLine))
                    .addItemStacks(input.getDisplayStacks())
                    .setBackground(Drawable.slot(), -1, -1);
        }

        builder.addSlot(Role.INPUT, anvX, 31).addItemStacks(anvilsFor(recipe));

        for (int i = 0; i < recipe.output.size(); i++) {
            AnvilRecipes.AnvilOutput out = recipe.output.get(i);
            SlotLayout.Slot slot = builder.addSlot(Role.OUTPUT, outOX + 18 * (i % outLine), outOY + 18 * (i / outLine))
                    .addItemStacks(List.of(out.stack))
                    .setBackground(Drawable.slot(), -1, -1);
            // Only outputs below full chance get a tooltip. The chance is scaled to per mille and
            // truncated before the division, so 0.1234 shows as 12.3%.
            if (out.chance < 1F) {
                slot.addTooltipCallback((shown, tooltip) -> tooltip.add(
                        net.minecraft.network.chat.Component.literal(((int) (out.chance * 1000)) / 10D + "%")
                                .withStyle(ChatFormatting.RED)));
            }
        }
    }

    @Override
    public void draw(AnvilRecipes.AnvilConstructionRecipe recipe, GuiGraphicsExtractor g, double mouseX, double mouseY) {
        super.draw(recipe, g, mouseX, mouseY);
        // Background positions are the slot origins from setRecipe minus one. For example, the
        // SMITHING input at 48,24 gets smallSlot at 47,23, and the 6-wide RECYCLING output grid at
        // 48,6 gets the 108-wide area at 47,5.
        switch (recipe.getOverlay()) {
            case SMITHING -> {
                smallSlot.draw(g, 47, 23);
                smallSlot.draw(g, 101, 23);
                opSmith.draw(g, 74, 14);
            }
            case RECYCLING -> {
                smallSlot.draw(g, 11, 23);
                area108.draw(g, 47, 5);
                opRecycle.draw(g, 29, 14);
            }
            case CONSTRUCTION -> {
                area108.draw(g, 11, 5);
                smallSlot.draw(g, 137, 23);
                opCon.draw(g, 119, 14);
            }
            case NONE -> {
                area72.draw(g, 2, 5);
                area72.draw(g, 92, 5);
                opNone.draw(g, 74, 14);
            }
        }
    }
}
