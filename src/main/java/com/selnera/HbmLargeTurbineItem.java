/*
 * Block item for the large turbine that gives the client its custom item renderer and sets the
 * distance used by the forward-placing base item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmLargeTurbineItem extends HbmForwardPlacingBlockItem {
    public HbmLargeTurbineItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmLargeTurbineItemRenderer.EXTENSIONS);
    }

    /**
     * Returns 3, one less than the large tower item.
     */
    @Override
    protected int placementDistance() { return 3; }
}
