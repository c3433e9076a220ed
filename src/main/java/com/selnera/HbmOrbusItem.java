/*
 * Block item for the Orbus. On the client it attaches the Orbus item renderer, and it returns a
 * placement distance of 1 to the forward-placing base item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmOrbusItem extends HbmForwardPlacingBlockItem {
   public HbmOrbusItem(Block block, Item.Properties properties) {
      super(block, properties);
   }

   @Override
   public void initializeClient(Consumer<IClientItemExtensions> consumer) {
      consumer.accept(HbmOrbusItemRenderer.EXTENSIONS);
   }

   @Override
   protected int placementDistance() {
      return 1;
   }
}
