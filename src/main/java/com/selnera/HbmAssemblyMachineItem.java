/*
 * Block item for the machine that places through HbmForwardPlacingBlockItem and gives clients
 * HbmAssemblyMachineItemRenderer to draw it.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmAssemblyMachineItem extends HbmForwardPlacingBlockItem {
  public HbmAssemblyMachineItem(Block block, Item.Properties properties) {
    super(block, properties);
  }

  public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    consumer.accept(HbmAssemblyMachineItemRenderer.EXTENSIONS);
  }

  @Override
  protected int placementDistance() {
    // Distance handed to the forward-placing parent class.
    return 1;
  }
}
