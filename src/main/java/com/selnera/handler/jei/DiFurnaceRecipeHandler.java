/*
 * Shows Double Induction Furnace recipes from DiFurnaceRecipes with two stacked input slots, one
 * output slot and a fuel slot listing every alloy fuel. buildRecipes fills the recipe registry
 * first, then drops the entry named difurnace.meteorSword. Drawing paints a crop of the furnace
 * GUI texture as the background, then the power, progress and fuel animations on top.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.recipes.DiFurnaceRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;

import dev.golem.core.Ids;
import dev.golem.core.viewer.Drawable;
import dev.golem.core.viewer.Role;
import dev.golem.core.viewer.SlotLayout;
import dev.golem.core.viewer.ViewerCategory;
import dev.golem.core.viewer.ViewerType;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Double Induction Furnace: two inputs plus alloy fuel into one output; the meteor sword recipe is hidden. */
public final class DiFurnaceRecipeHandler extends ViewerCategory<GenericRecipe> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/guidifurnace.png");

    private final Drawable background;
    private final Drawable power;
    private final Drawable progress;
    private final Drawable fuel;

    public DiFurnaceRecipeHandler(ViewerType<GenericRecipe> type, Component title) {
        super(type, title, new ItemStack(ModMachineBlocks.machine_difurnace_off.get()), 150, 56);
        // The 150 by 56 crop matches the width and height given to the category, so the background
        // covers the whole recipe area.
        this.background = Drawable.texture(TEXTURE, 6, 16, 150, 56);
        this.power = Drawable.animated(Drawable.texture(TEXTURE, 176, 0, 14, 14), 48, Drawable.Direction.TOP, true);
        this.progress = Drawable.animated(Drawable.texture(TEXTURE, 176, 14, 24, 17), 48, Drawable.Direction.LEFT, false);
        this.fuel = Drawable.animated(Drawable.texture(TEXTURE, 201, 0, 17, 54), 480, Drawable.Direction.TOP, true);
    }

    public static List<GenericRecipe> buildRecipes() {
        // Registration runs before the list is read, so the ordered list is populated when the
        // stream copies it.
        DiFurnaceRecipes.INSTANCE.registerRecipes();
        return DiFurnaceRecipes.INSTANCE.recipeOrderedList.stream()
                .filter(r -> !"difurnace.meteorSword".equals(r.getInternalName()))
                .toList();
    }

    @Override
    public void setRecipe(SlotLayout b, GenericRecipe r) {
        // A recipe with fewer than two inputs or no output gets no slots at all instead of failing
        // on an index, and only the first output is shown.
        if(r.inputItem == null || r.inputItem.length < 2 || r.outputItem == null || r.outputItem.length == 0) return;
        b.addSlot(Role.INPUT, 73, 1).addItemStacks(r.inputItem[0].getDisplayStacks());
        b.addSlot(Role.INPUT, 73, 37).addItemStacks(r.inputItem[1].getDisplayStacks());
        b.addSlot(Role.OUTPUT, 127, 19).addItemStacks(List.of(r.outputItem[0]));
        b.addSlot(Role.INPUT, 1, 19).addItemStacks(DiFurnaceRecipes.getAlloyFuels());
    }

    @Override
    public void draw(GenericRecipe r, GuiGraphicsExtractor g, double mx, double my) {
        // The background is drawn first so the three animations are painted over it.
        this.background.draw(g, 0, 0);
        this.power.draw(g, 56, 21);
        this.progress.draw(g, 95, 19);
        this.fuel.draw(g, 38, 1);
    }
}
