/*
 * Reads the kit's packed contents from its KIT_CONTENTS data; without any, the use falls back to
 * the parent. On the server each non-empty stack is handed over and one kit is consumed.
 */
package com.selnera.items.special;

import com.selnera.items.ModMeleeKitItems;

import dev.golem.core.data.ItemContents;
import dev.golem.core.world.CompatItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A custom kit: it holds whatever was packed into it and gives it all when opened. */
public class ItemKitCustom extends CompatItem {

    public ItemKitCustom(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        ItemStack kit = player.getItemInHand(hand);
        ItemContents contents = ModMeleeKitItems.KIT_CONTENTS.get(kit).orElse(null);
        if (contents == null) return super.compatUse(level, player, hand);
        if (!level.isClientSide()) {
            for (ItemStack stack : contents.stacks()) {
                if (stack.isEmpty()) continue;
                // Inventory.add can shrink the stack it is given, so a copy keeps the stored
                // contents unchanged.
                ItemStack copy = stack.copy();
                // Whatever add could not place is left in the copy and dropped.
                if (!player.getInventory().add(copy)) player.drop(copy, false);
            }
            kit.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
