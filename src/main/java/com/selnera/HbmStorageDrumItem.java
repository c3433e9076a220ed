/*
 * Block item for the storage drum that draws itself with HbmStorageDrumItemRenderer on the client
 * and gives HbmForwardPlacingBlockItem a placement distance of 0.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmStorageDrumItem extends HbmForwardPlacingBlockItem {
    public HbmStorageDrumItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmStorageDrumItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }
}
