package com.selnera.blocks.bomb;

import com.selnera.api.block.IToolable;
import com.selnera.interfaces.IBomb;
import com.selnera.interfaces.TriggerResult;
import com.selnera.tileentity.bomb.TileEntityCharge;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A timed charge stuck to the face it was placed on. A screwdriver steps its timer through
 * {@link #TIMERS}, using it starts the countdown kept by its {@link TileEntityCharge}, a defuser
 * stops it; redstone and other explosions set it off at once. Subclasses supply the blast.
 */
public abstract class BlockChargeBase extends CompatBlock implements TickingBlock, IBomb, IToolable {

    /** The face the charge points out of; it sticks to the block behind. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    /** The timer settings in ticks, stepped through with a screwdriver; 0 is unset. */
    private static final int[] TIMERS = {0, 100, 200, 300, 600, 1200, 3600, 6000};

    protected BlockChargeBase(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** Sets the charge off; the block is still in place when this runs. */
    public abstract TriggerResult trigger(Level level, BlockPos pos, @Nullable Entity detonator);

    /** The tooltip of the charge's item. */
    public List<Component> tooltip() {
        return List.of(Component.translatable("desc.charge.timer").withStyle(ChatFormatting.YELLOW),
                Component.translatable("desc.charge.defuse").withStyle(ChatFormatting.GRAY));
    }

    /** Takes the charge away without setting anything off. */
    protected static void removeSafely(Level level, BlockPos pos) {
        level.removeBlock(pos, false);
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        return switch (trigger(level, pos, detonator)) {
            case DETONATED -> BombReturnCode.DETONATED;
            case ACTUATED, LAUNCHED -> BombReturnCode.TRIGGERED;
            case MISSING_COMPONENT -> BombReturnCode.ERROR_MISSING_COMPONENT;
            default -> BombReturnCode.UNDEFINED;
        };
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityCharge(pos, state);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A plate a quarter block thick against the block it sticks to.
        return switch (state.getValue(FACING)) {
            case DOWN -> Block.box(0, 12, 0, 16, 16, 16);
            case NORTH -> Block.box(0, 0, 12, 16, 16, 16);
            case SOUTH -> Block.box(0, 0, 0, 16, 16, 4);
            case WEST -> Block.box(12, 0, 0, 16, 16, 16);
            case EAST -> Block.box(0, 0, 0, 4, 16, 16);
            default -> Block.box(0, 0, 0, 16, 4, 16);
        };
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, IToolable.ToolType tool) {
        if (!(level.getBlockEntity(pos) instanceof TileEntityCharge charge)) return false;
        if (tool == IToolable.ToolType.SCREWDRIVER) {
            if (!level.isClientSide() && !charge.started) {
                int next = 0;
                for (int i = 0; i < TIMERS.length; i++) {
                    if (TIMERS[i] == charge.timer) next = TIMERS[(i + 1) % TIMERS.length];
                }
                charge.timer = next;
                charge.setChanged();
                player.displayClientMessage(Component.translatable("desc.charge.time", next / 20), true);
            }
            return true;
        }
        if (tool == IToolable.ToolType.DEFUSER) {
            if (!level.isClientSide() && charge.started) {
                charge.started = false;
                charge.setChanged();
                player.displayClientMessage(Component.translatable("desc.charge.defused"), true);
            }
            return true;
        }
        return false;
    }

    /** Using the charge starts its countdown once a time is set. */
    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof TileEntityCharge charge) || charge.started || charge.timer <= 0) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            charge.started = true;
            charge.setChanged();
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (!level.isClientSide() && level.hasNeighborSignal(pos)) explode(level, pos, null);
    }

    /** A blast next to the charge sets it off instead of breaking it. */
    @Override
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion,
                                  BiConsumer<ItemStack, BlockPos> onHit) {
        if (level.getBlockState(pos).is(this)) explode(level, pos, explosion.getIndirectSourceEntity());
    }
}
