/*
 * Block item for the DFC core that places at a distance of zero and draws its item form through a
 * custom renderer instead of a baked model.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmDfcCoreItem extends HbmForwardPlacingBlockItem {
    public HbmDfcCoreItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmDfcCoreItemRenderer.EXTENSIONS);
    }
}
