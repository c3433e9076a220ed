/*
 * Places the sawmill block through the forward-placing block item base and gives the item a custom
 * client renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmSawmillItem extends HbmForwardPlacingBlockItem {
    public HbmSawmillItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Every sawmill item shares this one extensions object, whose renderer draws the 3D
        // machine model.
        consumer.accept(HbmSawmillItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }
}
