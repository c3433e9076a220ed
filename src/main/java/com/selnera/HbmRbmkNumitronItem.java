/*
 * Block item for the numitron that places its block through HbmForwardPlacingBlockItem with a
 * placement distance of 0 and gives the client the renderer held in
 * HbmRbmkNumitronItemRenderer.EXTENSIONS.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkNumitronItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkNumitronItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkNumitronItemRenderer.EXTENSIONS);
    }
}
