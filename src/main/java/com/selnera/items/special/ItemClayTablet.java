/*
 * Clay tablet item in numbered sets, where the set number is also its legacy meta value. On use,
 * the server gives the stack a random TABLET_SEED if it has none, and the client opens the tablet
 * screen for the stack. Both sides return SUCCESS.
 */
package com.selnera.items.special;

import com.selnera.items.LegacyMeta;
import com.selnera.items.ModUtilityToolItems;
import com.selnera.items.tool.UtilityToolScreens;

import dev.golem.core.world.CompatItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class ItemClayTablet extends CompatItem implements LegacyMeta {

    private final int set;

    public ItemClayTablet(Item.Properties properties, int set) {
        super(properties);
        this.set = set;
    }

    public int set() {
        return set;
    }

    @Override
    public int legacyMeta() {
        return set;
    }

    public static ItemStack of(int set) {
        // Set 1 maps to clay_tablet_1; every other value, including 0 and negatives, maps to
        // clay_tablet.
        return new ItemStack(set == 1 ? (ItemLike) ModUtilityToolItems.clay_tablet_1.get() : (ItemLike) ModUtilityToolItems.clay_tablet.get());
    }

    protected InteractionResult compatUse(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The seed is written only on the server and only once, so reopening the tablet keeps the
        // same seed.
        if (!world.isClientSide() && !ModUtilityToolItems.TABLET_SEED.has(stack)) {
            ModUtilityToolItems.TABLET_SEED.set(stack, player.getRandom().nextLong());
        }

        if (world.isClientSide()) {
            UtilityToolScreens.open(UtilityToolScreens.Kind.CLAY_TABLET, stack);
        }
        return InteractionResult.SUCCESS;
    }
}
