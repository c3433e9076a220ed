/*
 * Block item for the auto control block: it uses the forward-placing item base with a placement
 * distance of zero and registers the auto control item renderer's shared client extensions for
 * drawing the item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkAutoControlItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkAutoControlItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkAutoControlItemRenderer.EXTENSIONS);
    }
}
