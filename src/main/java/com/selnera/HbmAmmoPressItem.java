/*
 * Block item for the ammo press that places through its forward-placing parent at distance 1 and,
 * on the client, draws itself with the shared ammo press item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmAmmoPressItem extends HbmForwardPlacingBlockItem {
    public HbmAmmoPressItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmAmmoPressItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        // The parent uses this value to decide how far ahead of the clicked spot the block goes.
        return 1;
    }
}
