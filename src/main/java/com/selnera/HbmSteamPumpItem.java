/*
 * Block item for the steam pump that gives the client its custom item renderer and sets to 1 the
 * placement distance that HbmForwardPlacingBlockItem reads.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmSteamPumpItem extends HbmForwardPlacingBlockItem {
    public HbmSteamPumpItem(Block block, Item.Properties properties) { super(block, properties); }
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmSteamPumpItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() { return 1; }
}
