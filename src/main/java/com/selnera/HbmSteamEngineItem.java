/*
 * Steam engine block item that keeps its parent's forward placing with a distance of 1 and
 * supplies the shared client renderer extension.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmSteamEngineItem extends HbmForwardPlacingBlockItem {
    public HbmSteamEngineItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmSteamEngineItemRenderer.EXTENSIONS);
    }
}
