/*
 * Places the precision assembler through HbmForwardPlacingBlockItem with a placement distance of
 * 1, and on the client hands NeoForge the custom item renderer extension.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmPrecisionAssemblerItem extends HbmForwardPlacingBlockItem {
    public HbmPrecisionAssemblerItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmPrecisionAssemblerItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }

}
