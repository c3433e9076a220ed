/*
 * Defines explosive blocks that turn into a primed explosive entity instead of detonating in
 * place. Arming is triggered by redstone power, adjacent fire, flint and steel or a fire charge, a
 * burning projectile, or breaking while the ARMED state is set. Every path except chain reactions
 * goes through `arm` with an 80-tick fuse. A screwdriver toggles ARMED, and a defuser removes the
 * block as an item. Block strength is a constructor value; four fixed strengths each map to their
 * own codec.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class HbmExplosiveBlock extends Block {
    /**
     * Each codec rebuilds the block with one fixed strength, so only 8, 10, 12 and 15 round-trip
     * exactly.
     */
    private static final com.mojang.serialization.MapCodec<HbmExplosiveBlock> DYNAMITE_CODEC = simpleCodec(properties -> new HbmExplosiveBlock(properties, 8.0F));
    private static final com.mojang.serialization.MapCodec<HbmExplosiveBlock> TNT_CODEC = simpleCodec(properties -> new HbmExplosiveBlock(properties, 10.0F));
    private static final com.mojang.serialization.MapCodec<HbmExplosiveBlock> SEMTEX_CODEC = simpleCodec(properties -> new HbmExplosiveBlock(properties, 12.0F));
    private static final com.mojang.serialization.MapCodec<HbmExplosiveBlock> C4_CODEC = simpleCodec(properties -> new HbmExplosiveBlock(properties, 15.0F));
    /**
     * When true, breaking the block by hand ignites it instead of dropping it.
     */
    public static final BooleanProperty ARMED = BooleanProperty.create("armed");

    private final float strength;

    public HbmExplosiveBlock(BlockBehaviour.Properties properties, float strength) {
        super(properties);
        this.strength = strength;
        registerDefaultState(stateDefinition.any().setValue(ARMED, false));
    }

    @Override
    protected com.mojang.serialization.MapCodec<? extends Block> codec() {
        // Any strength other than 10, 12 or 15 falls through to the 8.0 codec.
        return strength == 10.0F ? TNT_CODEC : strength == 12.0F ? SEMTEX_CODEC : strength == 15.0F ? C4_CODEC : DYNAMITE_CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ARMED);
    }

    public float explosionStrength() {
        return strength;
    }

    private void arm(Level level, BlockPos pos, BlockState state, int fuse) {
        // Bails out if the block is already gone, so several triggers in the same tick spawn only
        // one primed entity.
        if (level.isClientSide || !level.getBlockState(pos).is(this)) return;
        level.removeBlock(pos, false);
        level.addFreshEntity(new HbmPrimedExplosiveEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, state, fuse));
        level.playSound(null, pos, SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    private boolean touchesFire(Level level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            // Only the plain fire block counts, checked on all six faces.
            if (level.getBlockState(pos.relative(direction)).is(Blocks.FIRE)) return true;
        }
        return false;
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // Skips state changes of the same block, such as toggling ARMED, so arming happens only
        // when an explosive is freshly placed next to power or fire.
        if (!oldState.is(state.getBlock()) && (level.hasNeighborSignal(pos) || touchesFire(level, pos))) {
            arm(level, pos, state, 80);
        }
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos from, boolean moving) {
        if (level.hasNeighborSignal(pos) || touchesFire(level, pos)) {
            arm(level, pos, state, 80);
        }
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (held.is(HbmSpecialTools.DEFUSER.get())) {
            if (!level.isClientSide) {
                level.removeBlock(pos, false);
                // The defuser gives back the block item without priming or exploding it.
                net.minecraft.world.level.block.Block.popResource(level, pos, new ItemStack(this));
            }
            return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
        }
        if (!held.is(HbmToolingItems.SCREWDRIVER.get()) && !held.is(HbmToolingItems.SCREWDRIVER_DESH.get())) {
            // Any item other than a screwdriver, defuser or igniter falls through to the default
            // block interaction.
            if (!held.is(Items.FLINT_AND_STEEL) && !held.is(Items.FIRE_CHARGE)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            if (!level.isClientSide) {
                arm(level, pos, state, 80);
                // Creative players keep their igniter. Otherwise flint and steel loses 1
                // durability and a fire charge is consumed.
                if (!player.getAbilities().instabuild) {
                    if (held.is(Items.FLINT_AND_STEEL)) {
                        held.hurtAndBreak(1, player, player.getEquipmentSlotForItem(held));
                    } else {
                        held.shrink(1);
                    }
                }
            }
            return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
        }
        if (!level.isClientSide) {
            // The screwdriver flips ARMED and reports the new setting to the player in chat.
            boolean enabled = !state.getValue(ARMED);
            level.setBlock(pos, state.setValue(ARMED, enabled), Block.UPDATE_CLIENTS | Block.UPDATE_ALL);
            player.displayClientMessage(Component.literal("[ Ignite On Break: " + (enabled ? "Enabled" : "Disabled") + " ]"), false);
        }
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Arming removes the block before the normal break logic runs; creative players never
        // trigger it.
        if (!level.isClientSide && state.getValue(ARMED) && !player.isCreative()) arm(level, pos, state, 80);
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state,
                              BlockEntity blockEntity, ItemStack tool) {
        // An armed block produces no drops, since it has already become a primed entity.
        if (!state.getValue(ARMED)) super.playerDestroy(level, player, pos, state, blockEntity, tool);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Adds two fixed Russian-language tooltip lines: the screwdriver sets ignite-on-break, and
        // the defuser removes the block safely.
        tooltip.add(Component.literal("Отвёртка: поджиг при разрушении").withStyle(ChatFormatting.YELLOW));
        tooltip.add(Component.literal("Обезвреживатель: безопасно снять").withStyle(ChatFormatting.GRAY));
    }

    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        if (level.isClientSide) return;
        // Chain reactions use a random fuse of 10 to 29 ticks and the default, unarmed state, so
        // nearby blocks go off staggered.
        int fuse = 10 + level.random.nextInt(20);
        level.addFreshEntity(new HbmPrimedExplosiveEntity(level, pos.getX() + 0.5, pos.getY() + 0.5,
                pos.getZ() + 0.5, defaultBlockState(), fuse));
    }

    @Override
    public boolean dropFromExplosion(Explosion explosion) {
        // The block never drops as an item from an explosion; `wasExploded` replaces it with a
        // primed entity instead.
        return false;
    }

    @Override
    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        // Only a burning projectile arms the block, and `arm` itself filters out the client side.
        if (projectile.isOnFire()) arm(level, hit.getBlockPos(), state, 80);
    }
}
