/*
 * Item form of the crucible. It places through the forward-placing base class at a distance of 1
 * and gives the client the custom item renderer through IClientItemExtensions.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmCrucibleMachineItem extends HbmForwardPlacingBlockItem {
    public HbmCrucibleMachineItem(Block block, Item.Properties properties) { super(block, properties); }
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmCrucibleMachineItemRenderer.EXTENSIONS); }
    @Override protected int placementDistance() { return 1; }
}
