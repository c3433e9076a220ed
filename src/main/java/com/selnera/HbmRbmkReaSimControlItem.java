/*
 * Item that places the control block through the forward-placing base with a placement distance of
 * zero. It draws itself in hand and in the GUI through the shared block-entity item renderer
 * extension.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkReaSimControlItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkReaSimControlItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkReaSimControlItemRenderer.EXTENSIONS);
    }
}
