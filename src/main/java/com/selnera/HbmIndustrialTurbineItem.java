/*
 * Places the turbine block using a forward placement distance of 3 and supplies the client
 * item-renderer extensions.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmIndustrialTurbineItem extends HbmForwardPlacingBlockItem {
    public HbmIndustrialTurbineItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override
    protected int placementDistance() { return 3; }

    /**
     * Hands the client the shared extensions object, whose custom renderer draws the full turbine
     * model for this item.
     */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmIndustrialTurbineItemRenderer.EXTENSIONS);
    }
}
