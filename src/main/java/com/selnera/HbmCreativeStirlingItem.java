/*
 * Block item for the creative Stirling that gives the client its custom item renderer and returns
 * 1 as the placement distance used by its forward-placing base class.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmCreativeStirlingItem extends HbmForwardPlacingBlockItem {
    public HbmCreativeStirlingItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmCreativeStirlingItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }
}
