/*
 * Item for the machine block that places it forward through HbmForwardPlacingBlockItem at a
 * distance of 2. On the client, it draws itself with the custom item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmZirnoxItem extends HbmForwardPlacingBlockItem {
    public HbmZirnoxItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 2;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The item is drawn by HbmZirnoxItemRenderer rather than a baked item model.
        consumer.accept(HbmZirnoxItemRenderer.EXTENSIONS);
    }
}
