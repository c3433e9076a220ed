/*
 * Item form of the LPW2 block: it hands the client HbmLpw2ItemRenderer.EXTENSIONS and overrides
 * placementDistance from HbmForwardPlacingBlockItem with 10.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmLpw2Item extends HbmForwardPlacingBlockItem {
    public HbmLpw2Item(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmLpw2ItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 10;
    }
}
