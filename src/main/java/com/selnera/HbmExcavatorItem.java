/*
 * Places the excavator block through the forward-placing base class with a distance of 3, and
 * gives the client the lazily built excavator item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmExcavatorItem extends HbmForwardPlacingBlockItem {
    public HbmExcavatorItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmExcavatorItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 3;
    }
}
