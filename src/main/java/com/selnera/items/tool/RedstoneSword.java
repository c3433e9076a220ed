/*
 * Puts a redstone wire on the air block next to the clicked face, provided wire can stand there,
 * and wears the sword by 14 points for each wire a player places.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatSwordItem;
import dev.golem.core.world.Durability;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * A sword that lays redstone: used on a block it puts a redstone wire onto the face it was used
 * on, at the cost of some durability.
 */
public final class RedstoneSword extends CompatSwordItem {

    public RedstoneSword(Item.Properties properties) {
        // Same argument order as ItemWrench's call: uses, attack damage, attack speed, then a
        // repair ingredient, here none.
        super(properties, 250, 4.0F, -2.4F, null);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos target = context.getClickedPos().relative(context.getClickedFace());

        // Both sides run this check, so client and server agree on PASS or SUCCESS; an occupied
        // target or one where wire cannot survive places nothing.
        if (!level.getBlockState(target).isAir() || !BuiltInRegistries.BLOCK
                .getValue(Identifier.withDefaultNamespace("redstone_wire")).defaultBlockState()
                .canSurvive(level, target)) {
            return InteractionResult.PASS;
        }

        // Only the server changes the world; the client just returns SUCCESS for the swing.
        if (!level.isClientSide()) {
            Block wire = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("redstone_wire"));
            level.setBlock(target, wire.defaultBlockState(), Block.UPDATE_ALL);

            // Without a player the wire is still placed but no durability is charged.
            if (context.getPlayer() != null) {
                ItemStack stack = context.getItemInHand();
                Durability.hurt(stack, 14, context.getPlayer(), EquipmentSlot.MAINHAND);
            }
        }

        return InteractionResult.SUCCESS;
    }
}
