/*
 * Block item for the oil burner that installs HbmOilburnerItemRenderer's client extensions and
 * places the block one step further forward than the parent item's default.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmOilburnerItem extends HbmForwardPlacingBlockItem {
   public HbmOilburnerItem(Block block, Item.Properties properties) {
      super(block, properties);
   }

   @Override
   public void initializeClient(Consumer<IClientItemExtensions> consumer) {
      consumer.accept(HbmOilburnerItemRenderer.EXTENSIONS);
   }

   @Override
   protected int placementDistance() {
      return 1;
   }
}
