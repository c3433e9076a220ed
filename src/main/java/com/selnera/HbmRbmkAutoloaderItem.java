/*
 * Block item for the autoloader that gives its forward-placing base a placement distance of 0 and
 * supplies the autoloader's own client item renderer extensions.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkAutoloaderItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkAutoloaderItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkAutoloaderItemRenderer.EXTENSIONS);
    }
}
