/*
 * Block item for the ReaSim auto control block that gives HbmForwardPlacingBlockItem a placement
 * distance of zero and supplies the client extensions whose custom renderer draws the item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkReaSimAutoControlItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkReaSimAutoControlItem(final Block block, final Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(final Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkReaSimAutoControlItemRenderer.EXTENSIONS);
    }
}
