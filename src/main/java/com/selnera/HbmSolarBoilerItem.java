/*
 * Block item for the solar boiler that hands its client-side drawing to
 * HbmSolarBoilerItemRenderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmSolarBoilerItem extends HbmForwardPlacingBlockItem {
    public HbmSolarBoilerItem(Block block, Item.Properties properties) { super(block, properties); }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmSolarBoilerItemRenderer.EXTENSIONS); }
    @Override protected int placementDistance() { return 1; }
}
