/*
 * Block item for the large tower that gives the client its custom item renderer and sets the
 * distance used by the forward-placing base item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmLargeTowerItem extends HbmForwardPlacingBlockItem {
    public HbmLargeTowerItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmLargeTowerItemRenderer.EXTENSIONS);
    }

    /**
     * Returns 4, one more than the large turbine item uses.
     */
    @Override
    protected int placementDistance() { return 4; }
}
