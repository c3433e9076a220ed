/*
 * Block item for the assembly factory that gives the client its custom item renderer and gives the
 * forward-placing base a distance of 2.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmAssemblyFactoryItem extends HbmForwardPlacingBlockItem {
    public HbmAssemblyFactoryItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer inside these extensions is built only on first use.
        consumer.accept(HbmAssemblyFactoryItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 2;
    }
}
