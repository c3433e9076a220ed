/*
 * Lid item that, used on a block whose entity is an HbmRbmkComponentBlockEntity, asks that entity
 * to install lid type 2 for glass or 1 otherwise. On success it uses up one item unless the player
 * is in creative mode and plays a glass or stone placing sound.
 */
package com.selnera;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public final class HbmRbmkLidItem extends Item {

    private final boolean glass;

    public HbmRbmkLidItem(Item.Properties properties, boolean glass) {
        super(properties);
        this.glass = glass;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel().getBlockEntity(context.getClickedPos()) instanceof HbmRbmkComponentBlockEntity column)) {
            return InteractionResult.PASS;
        }
        // The client only reports success; installing and using up the item run on the server.
        if (context.getLevel().isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (!column.installLid(glass ? 2 : 1)) {
            return InteractionResult.PASS;
        }
        // With no player the item is always used up.
        if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) {
            context.getItemInHand().shrink(1);
        }
        context.getLevel().playSound(null, context.getClickedPos(), glass ? SoundEvents.GLASS_PLACE : SoundEvents.STONE_PLACE, SoundSource.BLOCKS, 1.0F, 0.8F);
        return InteractionResult.CONSUME;
    }
}
