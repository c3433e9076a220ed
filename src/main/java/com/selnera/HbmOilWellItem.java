/*
 * Block item for the oil well that installs its custom item renderer on the client and sets the
 * forward placement distance used by the parent item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmOilWellItem extends HbmForwardPlacingBlockItem {
   public HbmOilWellItem(Block block, Item.Properties properties) {
      super(block, properties);
   }

   @Override
   public void initializeClient(Consumer<IClientItemExtensions> consumer) {
      consumer.accept(HbmOilWellItemRenderer.EXTENSIONS);
   }

   @Override
   protected int placementDistance() {
      // One block forward from the usual placement position.
      return 1;
   }
}
