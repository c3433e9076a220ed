/*
 * Block item for the crane console that returns a placement distance of one to its parent class
 * and, on the client, supplies the console's custom item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkCraneConsoleItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkCraneConsoleItem(Block block, Item.Properties properties) { super(block, properties); }
    @Override protected int placementDistance() { return 1; }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkCraneConsoleItemRenderer.EXTENSIONS);
    }
}
