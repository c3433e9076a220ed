/*
 * Places the injector block via HbmForwardPlacingBlockItem with a placementDistance of 0. It also
 * hands the client the injector renderer's shared extensions for drawing the item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmDfcInjectorItem extends HbmForwardPlacingBlockItem {
    public HbmDfcInjectorItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmDfcInjectorItemRenderer.EXTENSIONS);
    }
}
