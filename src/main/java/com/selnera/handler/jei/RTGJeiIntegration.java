/*
 * Registers the RTG handler with the viewer plugin: its category, its decay recipes, the grey RTG
 * block as catalyst, a clickable region on the RTG screen, and recipe transfer into the RTG
 * container. Every registration is keyed by RTGRecipeHandler.TYPE.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModRtgMenus;
import com.selnera.inventory.container.ContainerMachineRTG;
import com.selnera.inventory.gui.GUIMachineRTG;

import dev.golem.core.viewer.ViewerPlugin;

import net.minecraft.world.item.ItemStack;

public final class RTGJeiIntegration {

    private RTGJeiIntegration() {
    }

    public static void registerCategory(ViewerPlugin.Categories registration) {
        registration.add(new RTGRecipeHandler());
    }

    public static void registerRecipes(ViewerPlugin.Recipes registration) {
        registration.add(RTGRecipeHandler.TYPE, RTGRecipeHandler.buildRecipes());
    }

    public static void registerCatalyst(ViewerPlugin.Stations registration) {
        registration.add(RTGRecipeHandler.TYPE, new ItemStack(ModMachineBlocks.machine_rtg_grey.get()));
    }

    public static void registerGuiHandler(ViewerPlugin.ClickAreas registration) {
        // The four numbers give the region on GUIMachineRTG that opens the RTG recipes, so they
        // must follow that screen's layout if it changes.
        registration.add(GUIMachineRTG.class, 106, 18, 16, 52, RTGRecipeHandler.TYPE);
    }

    /**
     * The slot ranges must match ContainerMachineRTG's slot order, or transferred items end up in
     * the wrong slots.
     */
    public static void registerTransfer(ViewerPlugin.Transfers registration) {
        // 15 machine slots from index 0, then the 36 player inventory slots from index 15
        registration.add(ContainerMachineRTG.class, ModRtgMenus.MACHINE_RTG.get(), RTGRecipeHandler.TYPE,
                0, 15, 15, 36);
    }
}
