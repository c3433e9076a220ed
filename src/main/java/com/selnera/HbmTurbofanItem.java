/*
 * Block item for the turbofan that passes a placement distance of 3 to its base class and supplies
 * the turbofan item renderer for drawing the item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmTurbofanItem extends HbmForwardPlacingBlockItem {
  public HbmTurbofanItem(Block block, Item.Properties properties) { super(block, properties); }

  @Override
  protected int placementDistance() { return 3; }

  @Override
  public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    consumer.accept(HbmTurbofanItemRenderer.EXTENSIONS);
  }
}
