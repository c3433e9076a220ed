/*
 * Block item for the steel Stirling engine. It hands the client the shared extensions from
 * HbmSteelStirlingItemRenderer so stacks can be drawn by that renderer, and it returns 1 from its
 * parent's placementDistance hook.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmSteelStirlingItem extends HbmForwardPlacingBlockItem {
    public HbmSteelStirlingItem(final Block block, final Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(final Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmSteelStirlingItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }
}
