/*
 * Implements a horizontally oriented launch pad, a 4-pixel-high slab, that holds at most one
 * unlaunched V2 missile entity tied to its position. Using a missile item on the pad spawns that
 * entity aimed at a default target. A designator item then retargets it from coordinates stored on
 * the item, and an empty-hand click opens the client pad screen. The pad keeps no block entity:
 * loaded finds the missile by searching nearby entities, and every interaction relies on that
 * search.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class HbmV2LaunchPadBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<HbmV2LaunchPadBlock> CODEC = simpleCodec(HbmV2LaunchPadBlock::new);
    /**
     * Reuses the parent's facing property, so both names refer to the same state property.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 4, 16);

    public HbmV2LaunchPadBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public MapCodec<HbmV2LaunchPadBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Uses the direction the placing player is looking, so the pad faces away from them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Searches a box reaching two blocks around the pad for an unlaunched missile whose recorded
     * pad equals pos. It returns the first match, or null when nothing is loaded.
     */
    static HbmV2MissileEntity loaded(Level level, BlockPos pos) {
        for (HbmV2MissileEntity missile : level.getEntitiesOfClass(HbmV2MissileEntity.class, new AABB(pos).inflate(2.0))) {
            if (!missile.isLaunched() && missile.pad().equals(pos)) {
                return missile;
            }
        }
        return null;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (held.is(HbmMissileTargetingItems.DESIGNATOR.get())) {
            // The designator only retargets an already loaded missile; launching happens from the pad screen.
            if (!(level instanceof ServerLevel)) return ItemInteractionResult.SUCCESS;
            HbmV2MissileEntity missile = loaded(level, pos);
            if (missile == null) {
                player.displayClientMessage(Component.literal("Load a V2 missile first"), true);
                return ItemInteractionResult.CONSUME;
            }
            // The target is used only if both the packed position and the matching dimension id
            // are present on the item; otherwise the player is told to mark one.
            CompoundTag data = held.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            if (data.contains("HbmV2Target")
                    && level.dimension().location().toString().equals(data.getString("HbmV2Dimension"))) {
                BlockPos marked = BlockPos.of(data.getLong("HbmV2Target"));
                // Targets are limited to 128 blocks on each horizontal axis.
                if (Math.abs(marked.getX() - pos.getX()) <= 128 && Math.abs(marked.getZ() - pos.getZ()) <= 128) {
                    missile.setTarget(marked);
                    player.displayClientMessage(Component.literal("V2 target set: "
                            + marked.getX() + ", " + marked.getZ()), true);
                } else {
                    player.displayClientMessage(Component.literal("V2 target must be within 128 blocks"), true);
                }
                return ItemInteractionResult.CONSUME;
            }
            player.displayClientMessage(Component.literal("Mark a target in this dimension first"), true);
            return ItemInteractionResult.CONSUME;
        }
        if (!held.is(HbmMissiles.GENERIC.get()) && !held.is(HbmMissiles.NUCLEAR.get())) {
            // Any other item, including an empty hand, falls through, and vanilla then calls
            // useWithoutItem.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (level instanceof ServerLevel server) {
            // Blocks a second missile on the same pad.
            if (loaded(level, pos) != null) {
                player.displayClientMessage(Component.literal("Launch pad already loaded"), true);
                return ItemInteractionResult.CONSUME;
            }
            Direction facing = state.getValue(FACING);
            // Default target: the surface 64 blocks ahead in the pad's facing.
            BlockPos far = pos.relative(facing, 64);
            // WORLD_SURFACE gives the first free height above the top block, so minus one lands on
            // that block. A pad at (0, y, 0) facing north aims at (0, top, -64).
            BlockPos target = new BlockPos(far.getX(),
                    server.getHeight(Heightmap.Types.WORLD_SURFACE, far.getX(), far.getZ()) - 1, far.getZ());
            HbmV2MissileEntity missile = new HbmV2MissileEntity(server, pos, target, held);
            server.addFreshEntity(missile);
            // Creative players keep the missile item.
            if (!player.getAbilities().instabuild) held.shrink(1);
            player.displayClientMessage(Component.literal("V2 loaded. Target: "
                    + target.getX() + ", " + target.getZ() + ". Empty-hand click opens coordinates and launch."), true);
            return ItemInteractionResult.CONSUME;
        }
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Only the client opens the screen; sidedSuccess returns SUCCESS on the client and CONSUME
        // on the server.
        if (level.isClientSide) HbmV2PadClient.open(pos);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
