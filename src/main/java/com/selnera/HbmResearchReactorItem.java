/*
 * Block item for the research reactor. It hands the client its custom item renderer and overrides
 * the placement distance hook of HbmForwardPlacingBlockItem with 0.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmResearchReactorItem extends HbmForwardPlacingBlockItem {
    public HbmResearchReactorItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmResearchReactorItemRenderer.EXTENSIONS);
    }

    @Override protected int placementDistance() {
        return 0;
    }
}
