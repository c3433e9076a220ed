/*
 * Block item for the industrial generator that returns zero for the parent's placement distance
 * and hands the client its custom item renderer extensions.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmIndustrialGeneratorItem extends HbmForwardPlacingBlockItem {
    public HbmIndustrialGeneratorItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmIndustrialGeneratorItemRenderer.EXTENSIONS);
    }
}
