/*
 * Defines an explosive block that goes off when redstone powers it, when it is lit with flint and
 * steel or a fire charge, or when another explosion catches it. Every trigger path leads to
 * explodeAt, which picks a nuclear blast, a block-only explosion or a plain vanilla explosion from
 * the flags set at construction. Before that, detonate removes the block so that each block fires
 * only once.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class HbmDetCordBlock extends Block {
    /**
     * The codecs rebuild the block with fixed settings: strength 1.5 for cord, 15 for charge, 4
     * with blockOnly for the miner, and 100 with nuclear for the nuke.
     */
    private static final MapCodec<HbmDetCordBlock> CORD_CODEC = simpleCodec(properties -> new HbmDetCordBlock(properties, 1.5F));
    private static final MapCodec<HbmDetCordBlock> CHARGE_CODEC = simpleCodec(properties -> new HbmDetCordBlock(properties, 15.0F));
    private static final MapCodec<HbmDetCordBlock> MINER_CODEC = simpleCodec(properties -> new HbmDetCordBlock(properties, 4.0F, true));
    private static final MapCodec<HbmDetCordBlock> NUKE_CODEC = simpleCodec(properties -> new HbmDetCordBlock(properties, 100.0F, false, true));
    private final float strength;
    private final boolean blockOnly;
    private final boolean nuclear;

    public HbmDetCordBlock(BlockBehaviour.Properties properties) {
        this(properties, 1.5F);
    }

    public HbmDetCordBlock(BlockBehaviour.Properties properties, float strength) {
        this(properties, strength, false);
    }

    public HbmDetCordBlock(BlockBehaviour.Properties properties, float strength, boolean blockOnly) {
        this(properties, strength, blockOnly, false);
    }

    public HbmDetCordBlock(BlockBehaviour.Properties properties, float strength, boolean blockOnly, boolean nuclear) {
        super(properties);
        this.strength = strength;
        this.blockOnly = blockOnly;
        this.nuclear = nuclear;
    }

    @Override
    protected MapCodec<? extends Block> codec() { return nuclear ? NUKE_CODEC : blockOnly ? MINER_CODEC : strength == 15.0F ? CHARGE_CODEC : CORD_CODEC; }

    private void detonate(Level level, BlockPos pos) {
        // Runs only on the server and only while this block is still at pos, so neighbour updates
        // that arrive after removal do nothing.
        if (level.isClientSide || !level.getBlockState(pos).is(this)) return;
        // Removing the block before exploding keeps the explosion from destroying it and calling
        // wasExploded, which would set off a second blast at the same spot.
        level.removeBlock(pos, false);
        explodeAt(level, pos);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        // Only a fresh placement on a powered spot detonates; a state change that stays on this
        // same block is ignored.
        if (!old.is(this) && level.hasNeighborSignal(pos)) detonate(level, pos);
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos from,
            boolean moving) {
        if (level.hasNeighborSignal(pos)) detonate(level, pos);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        if (!held.is(Items.FLINT_AND_STEEL) && !held.is(Items.FIRE_CHARGE)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!level.isClientSide) {
            detonate(level, pos);
            if (!player.getAbilities().instabuild) {
                // Outside creative mode, flint and steel loses one point of durability and a fire
                // charge is used up.
                if (held.is(Items.FLINT_AND_STEEL)) held.hurtAndBreak(1, player, player.getEquipmentSlotForItem(held));
                else held.shrink(1);
            }
        }
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        // Being destroyed by another explosion sets this block off too, which is what lets lines
        // of cord chain; since dropFromExplosion returns false, nothing drops.
        if (!level.isClientSide) explodeAt(level, pos);
    }

    private void explodeAt(Level level, BlockPos pos) {
        // The float strength is truncated to an int for the nuclear blast, so 100.0 passes 100.
        if (nuclear && level instanceof ServerLevel serverLevel) HbmNuclearBlast.start(serverLevel, pos, (int) strength);
        else if (blockOnly && level instanceof ServerLevel serverLevel) HbmBlockOnlyExplosion.explode(serverLevel, pos, strength, 16);
        else level.explode(null, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, strength,
                true, Level.ExplosionInteraction.BLOCK);
    }

    @Override
    public boolean dropFromExplosion(Explosion explosion) { return false; }
}
