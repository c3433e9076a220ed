package com.selnera.items.special;

import com.selnera.items.tool.UtilityToolScreens;

import dev.golem.core.world.CompatItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A book of lore: its pages are on the stack ({@code BOOK_LORE}); opened, it shows them. */
public class ItemBookLore extends CompatItem {

    public ItemBookLore(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide()) UtilityToolScreens.open(UtilityToolScreens.Kind.BOOK_LORE, player.getItemInHand(hand));
        return InteractionResult.SUCCESS;
    }
}
