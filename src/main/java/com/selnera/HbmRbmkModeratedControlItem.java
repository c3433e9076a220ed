/*
 * Places the moderated control block from the forward-placing item with a placement distance of
 * zero, and draws the held item with the custom renderer from HbmRbmkModeratedControlItemRenderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkModeratedControlItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkModeratedControlItem(Block block, Item.Properties properties) { super(block, properties); }
    @Override protected int placementDistance() { return 0; }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmRbmkModeratedControlItemRenderer.EXTENSIONS); }
}
