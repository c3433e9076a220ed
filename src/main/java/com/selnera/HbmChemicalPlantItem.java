/*
 * Block item for the chemical plant that uses the shared plant item renderer to draw its model.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmChemicalPlantItem extends HbmForwardPlacingBlockItem {
    public HbmChemicalPlantItem(Block block, Item.Properties properties) { super(block, properties); }

    /**
     * The client extensions supply the custom renderer that draws the plant model in item form.
     */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmChemicalPlantItemRenderer.EXTENSIONS);
    }

    @Override protected int placementDistance() { return 1; }
}
