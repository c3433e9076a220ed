/*
 * Places a small battery block with its own TileEntityHEVBattery. An empty-hand use only works for
 * a player wearing an ArmorHEV chestplate; anyone else gets PASS. On the server, each worn armour
 * piece that is an ArmorFSBPowered receives a quarter of its own maximum charge. A sound then
 * plays and the block is removed.
 */
package com.selnera.blocks.generic;

import com.selnera.items.armor.ArmorHEV;
import com.selnera.items.gear.ArmorFSBPowered;
import com.selnera.tileentity.network.TileEntityHEVBattery;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A loose HEV suit battery. A player wearing the HEV chestplate who uses it charges every powered
 * armour piece worn by a quarter of its capacity, using the battery up.
 */
public class HEVBattery extends CompatBlock implements EntityBlock {

    /**
     * Box coordinates are in sixteenths of a block: a 6 by 6 footprint centred from 5 to 11,
     * standing 6 high.
     */
    private static final VoxelShape SHAPE = Block.box(5, 0, 5, 11, 6, 11);

    public HEVBattery(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityHEVBattery(pos, state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Checked before the side split, so client and server agree on PASS for a player without
        // the chestplate.
        if (!(player.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof ArmorHEV)) return InteractionResult.PASS;
        // The client returns SUCCESS at once; charging and removal happen only on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only the four humanoid armour slots (head, chest, legs, feet) are considered; hands
            // and other slots are skipped.
            if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) continue;
            ItemStack armor = player.getItemBySlot(slot);
            if (armor.getItem() instanceof ArmorFSBPowered powered) {
                // Each piece gets a quarter of its own maximum; for example, a maximum of 1000
                // adds 250.
                powered.chargeBattery(armor, powered.getMaxCharge(armor) / 4);
            }
        }
        level.playSound(null, pos, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 1.0F, 1.0F);
        // The battery is used up after the loop whether or not any piece was charged.
        level.removeBlock(pos, false);
        return InteractionResult.SUCCESS;
    }
}
