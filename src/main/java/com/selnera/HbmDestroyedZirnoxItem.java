/*
 * Block item that sets a placement distance of 2 for HbmForwardPlacingBlockItem and draws itself
 * in hands and slots through the custom item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmDestroyedZirnoxItem extends HbmForwardPlacingBlockItem {
    public HbmDestroyedZirnoxItem(Block block, Properties properties) { super(block, properties); }
    @Override protected int placementDistance() { return 2; }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmDestroyedZirnoxItemRenderer.EXTENSIONS); }
}
