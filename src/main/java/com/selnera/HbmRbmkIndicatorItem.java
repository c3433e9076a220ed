/*
 * Block item for the RBMK indicator. It sets a placement distance of 0 and gives the client the
 * shared indicator item renderer for drawing its stacks.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Forward-placing block item for the RBMK indicator, drawn with its custom item renderer. */
public final class HbmRbmkIndicatorItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkIndicatorItem(Block block, Item.Properties properties) { super(block, properties); }
    @Override protected int placementDistance() { return 0; }

    @SuppressWarnings("removal") @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkIndicatorItemRenderer.EXTENSIONS);
    }
}
