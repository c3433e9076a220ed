package com.selnera.blocks.generic;

import com.selnera.blocks.PlayerStepListener;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A floor (asphalt) that speeds up players walking on it: while a player stands on it, the
 * horizontal motion is multiplied by the block's factor every tick.
 */
public class BlockSpeedy extends Block implements PlayerStepListener {

    /** The factor the slab uses, which has no constructor argument for it. */
    public static final double DEFAULT_FACTOR = 1.5;

    private final double factor;

    public BlockSpeedy(BlockBehaviour.Properties properties, double factor) {
        super(properties);
        this.factor = factor;
    }

    /**
     * Multiplies {@code player}'s horizontal motion by {@code factor}. Player movement is decided
     * by the player's own client, so only the local player is pushed; elsewhere this does nothing.
     */
    public static void boost(Level level, Player player, double factor) {
        if (!level.isClientSide() || !player.isLocalPlayer()) return;
        player.setDeltaMovement(player.getDeltaMovement().multiply(factor, 1.0, factor));
    }

    /** Hands a stepping player to the block's {@link PlayerStepListener#onPlayerStep}. */
    static void stepped(Level level, BlockPos pos, Entity entity, PlayerStepListener block) {
        if (entity instanceof Player player) block.onPlayerStep(level, pos, player);
    }

    @Override
    public void onPlayerStep(Level level, BlockPos pos, Player player) {
        boost(level, player, factor);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        stepped(level, pos, entity, this);
    }

    /** Stairs of a speedy floor. */
    public static class Stairs extends StairBlock implements PlayerStepListener {

        private final double factor;

        public Stairs(BlockState base, BlockBehaviour.Properties properties, double factor) {
            super(base, properties);
            this.factor = factor;
        }

        @Override
        public void onPlayerStep(Level level, BlockPos pos, Player player) {
            boost(level, player, factor);
        }

        @Override
        public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
            stepped(level, pos, entity, this);
        }
    }

    /** Slab of a speedy floor, always with {@link #DEFAULT_FACTOR}. */
    public static class Slab extends SlabBlock implements PlayerStepListener {

        public Slab(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public void onPlayerStep(Level level, BlockPos pos, Player player) {
            boost(level, player, DEFAULT_FACTOR);
        }

        @Override
        public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
            stepped(level, pos, entity, this);
        }
    }
}
