/*
 * Block item for the gas turbine. It reports a placement distance of 5 to its forward-placing base
 * class and gives the client HbmGasTurbineItemRenderer, which draws the item as the turbine model.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmGasTurbineItem extends HbmForwardPlacingBlockItem {
  public HbmGasTurbineItem(Block block, Item.Properties properties) {
    super(block, properties);
  }

  @Override
  protected int placementDistance() {
    return 5;
  }

  @Override
  public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    consumer.accept(HbmGasTurbineItemRenderer.EXTENSIONS);
  }
}
