/*
 * Item form of the control block: a forward-placing block item with a placement distance of 0 that
 * supplies the custom item renderer extensions on the client.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkControlItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkControlItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkControlItemRenderer.EXTENSIONS);
    }
}
