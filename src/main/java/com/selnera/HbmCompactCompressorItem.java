/*
 * Block item that places the compact compressor three blocks forward of the player and, on the
 * client, attaches the compressor's custom item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Places the compressor forward from the player. */
public final class HbmCompactCompressorItem extends HbmForwardPlacingBlockItem {
    public HbmCompactCompressorItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 3;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmCompactCompressorItemRenderer.EXTENSIONS);
    }
}
