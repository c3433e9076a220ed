/*
 * Item form of the lever block, placed through the forward-placing base class with a placement
 * distance of zero, and drawn on the client by the shared lever item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkLeverItem extends HbmForwardPlacingBlockItem {

    public HbmRbmkLeverItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkLeverItemRenderer.EXTENSIONS);
    }
}
