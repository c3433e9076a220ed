/*
 * Places the intake block using a forward placement distance of 1 and supplies the client
 * item-renderer extensions.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmIntakeItem extends HbmForwardPlacingBlockItem {
    public HbmIntakeItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Hands the client the intake renderer's shared extensions object, used to draw this item.
        consumer.accept(HbmIntakeItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }
}
