/*
 * Wakes the Balls-O-Tron when a player uses a mech_key on the block. On the server the head entity
 * is created, placed five blocks above the block's centre and added to the world. One key is then
 * consumed and a wither-spawn sound is played. Any other held item falls through to the empty-hand
 * interaction.
 */
package com.selnera.blocks.generic;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.mob.botprime.EntityBOTPrimeHead;
import com.selnera.items.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The jungle circle: fitting a mechanical key into it wakes the Balls-O-Tron, which rises from above. */
public class BlockBallsSpawner extends Block {

    public BlockBallsSpawner(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // TRY_WITH_EMPTY_HAND lets the click go on to the block's empty-hand use instead of ending
        // here.
        if (!stack.is(ModItems.mech_key.get())) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (level instanceof ServerLevel server) {
            EntityBOTPrimeHead head = ModNtmEntities.BALLS_O_TRON.get().create(server, EntitySpawnReason.TRIGGERED);
            // FAIL leaves the key unused and plays no sound when the entity cannot be created.
            if (head == null) return InteractionResult.FAIL;
            // Centred over the block and 5 up: a block at (10, 64, -3) spawns the head at (10.5,
            // 69, -2.5).
            head.setPos(pos.getX() + 0.5, pos.getY() + 5, pos.getZ() + 0.5);
            server.addFreshEntity(head);
            // The key is taken only after the head has been added to the world.
            stack.consume(1, player);
            level.playSound(null, pos, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
        // Clients also return SUCCESS, and the server does the spawning.
        return InteractionResult.SUCCESS;
    }
}
