/*
 * Block item for the soldering station that uses the base forward-placing behaviour with a
 * placement distance of 1. On the client it draws through the shared item renderer extension.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmSolderingStationItem extends HbmForwardPlacingBlockItem {
    public HbmSolderingStationItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // All stacks share one extension, which builds its renderer lazily.
        consumer.accept(HbmSolderingStationItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }
}
