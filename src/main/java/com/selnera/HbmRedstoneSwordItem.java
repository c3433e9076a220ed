package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class HbmRedstoneSwordItem extends SwordItem {

    public HbmRedstoneSwordItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The wire goes on the neighbouring block on the clicked face, not on the clicked block
        // itself.
        BlockPos target = context.getClickedPos().relative(context.getClickedFace());

        if (!level.isEmptyBlock(target)) {
            return InteractionResult.PASS;
        }

        // Only the server changes the world and durability. The client still reports success so
        // the use animation plays.
        if (!level.isClientSide) {
            level.setBlock(target, Blocks.REDSTONE_WIRE.defaultBlockState(), Block.UPDATE_ALL);

            // Each placement costs 14 durability. Uses with no player do no damage.
            if (context.getPlayer() != null) {
                ItemStack stack = context.getItemInHand();
                stack.hurtAndBreak(14, context.getPlayer(), EquipmentSlot.MAINHAND);
            }
        }

        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
