/*
 * Defines a fluid duct block whose state holds six side flags and whose block entity holds the
 * carried fluid. withConnections sets each flag from Library.canConnectFluid for the neighbour on
 * that side and the duct's own fluid, on placement and on every neighbour update. Using a fluid
 * identifier on the server retypes the duct through spreadType, a breadth-first walk that also
 * retypes connected ducts of the old fluid when sneaking, then refreshes the flags around every
 * duct it changed. The collision shape grows an arm toward each flagged side.
 */
package com.selnera.blocks.network;

import com.selnera.interfaces.ILookOverlay;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.tileentity.network.TileEntityFluidDuctNT;
import com.selnera.tileentity.network.TileEntityFluidDuctVariant;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A fluid duct. Its block entity holds the one fluid it carries and sits in the fluid graph; the
 * six side flags show where it meets ducts or machines taking that fluid. A fluid identifier
 * sets the fluid, and while sneaking spreads it through the ducts carrying the old one.
 */
public class BlockFluidDuct extends CompatBlock implements TickingBlock, ILookOverlay {

    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;

    /** How many ducts a sneaking fluid identifier retypes at most. */
    private static final int SPREAD_LIMIT = 64;

    /**
     * The core spans 5/16 to 11/16 on every axis, a centred cube 6/16 wide; arms reuse these
     * bounds on their cross axes.
     */
    private static final float CORE_LOW = 5F / 16F;
    private static final float CORE_HIGH = 11F / 16F;

    public BlockFluidDuct(BlockBehaviour.Properties properties) {
        super(properties);
        // Each flag is set only if the state has it, so a subclass whose state lacks the side
        // flags can still build a default; the other methods check NORTH for the same reason.
        BlockState state = stateDefinition.any();
        for (Direction dir : Direction.values()) {
            if (state.hasProperty(side(dir))) state = state.setValue(side(dir), false);
        }
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN);
    }

    /** The flag of a side. */
    public static BooleanProperty side(Direction dir) {
        // Delegates to BlockCable.side, so cables and ducts share one direction-to-flag mapping.
        return BlockCable.side(dir);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFluidDuctVariant(pos, state);
    }

    /** The fluid the duct at {@code pos} carries; none without a duct entity. */
    private static FluidType typeAt(BlockGetter level, BlockPos pos) {
        // Only TileEntityFluidDuctNT is read, while newBlockEntity creates
        // TileEntityFluidDuctVariant.
        return level.getBlockEntity(pos) instanceof TileEntityFluidDuctNT duct ? duct.getFluidType() : Fluids.NONE;
    }

    /** {@code state} with its side flags set from what its neighbours take. */
    public BlockState withConnections(BlockState state, LevelReader level, BlockPos pos) {
        // Needs a full Level for Library.canConnectFluid; with only a LevelReader the state is
        // returned unchanged.
        if (!(level instanceof Level world) || !state.hasProperty(NORTH)) return state;
        FluidType type = typeAt(level, pos);
        for (Direction dir : Direction.values()) {
            // Each of the six sides is tested against this duct's own fluid, so retyping a duct
            // changes its flags only after they are recomputed.
            state = state.setValue(side(dir), Library.canConnectFluid(world, pos.relative(dir), ForgeDirection.getOrientation(dir), type));
        }
        return state;
    }

    /** Sets the side flags of the duct at {@code pos} afresh, as after its fluid changed. */
    public static void refreshConnections(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BlockFluidDuct duct) || !state.hasProperty(NORTH)) return;
        BlockState updated = duct.withConnections(state, level, pos);
        // Block states are shared instances, so the reference check skips writes when no flag
        // changed; UPDATE_CLIENTS sends the new state without a neighbour update.
        if (updated != state) level.setBlock(pos, updated, Block.UPDATE_CLIENTS);
    }

    /**
     * Gives {@code type} to the duct at {@code pos} and, walking from it, to up to {@code limit}
     * ducts in all carrying {@code previous}, refreshing their connections and those of their
     * neighbours.
     */
    public static void spreadType(Level level, BlockPos pos, FluidType type, FluidType previous, int limit) {
        // Retyping happens only on the server.
        if (level.isClientSide()) return;
        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        open.add(pos);
        seen.add(pos);
        Set<BlockPos> touched = new HashSet<>();
        int done = 0;
        // The limit counts retyped ducts only; non-duct positions that are polled and skipped
        // don't use it up.
        while (!open.isEmpty() && done < limit) {
            BlockPos at = open.poll();
            // Positions without a duct entity are dropped and never expanded, so the walk only
            // crosses ducts.
            if (!(level.getBlockEntity(at) instanceof TileEntityFluidDuctNT duct)) continue;
            // The starting duct is retyped whatever it carried; every other duct must hold exactly
            // the previous fluid, compared by reference.
            if (!at.equals(pos) && duct.getFluidType() != previous) continue;
            duct.setFluidType(type);
            done++;
            touched.add(at);
            for (Direction dir : Direction.values()) {
                BlockPos next = at.relative(dir);
                // Neighbours of every retyped duct are refreshed too, since their flags depend on
                // this duct's new fluid; refreshConnections ignores any that are not fluid ducts.
                touched.add(next);
                if (seen.add(next)) open.add(next);
            }
        }
        // Example: with limit 1 only pos is retyped, and pos plus its six neighbours get their
        // flags recomputed.
        for (BlockPos at : touched) refreshConnections(level, at);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return withConnections(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        return state.hasProperty(NORTH) ? withConnections(state, level, pos) : state;
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        // Other items fall through to the empty-hand use.
        if (!(stack.getItem() instanceof IItemFluidId id)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The client returns SUCCESS without acting; the server reads the chosen fluid from the
        // identifier for this position.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TileEntityFluidDuctNT duct) {
            FluidType type = id.getType(level, pos.getX(), pos.getY(), pos.getZ(), stack);
            FluidType previous = duct.getFluidType();
            if (type != previous) {
                // Sneaking retypes up to SPREAD_LIMIT ducts; otherwise the limit of 1 changes only
                // this duct. Nothing happens and no message is sent when the fluid is already the
                // chosen one.
                spreadType(level, pos, type, previous, player.isShiftKeyDown() ? SPREAD_LIMIT : 1);
                player.sendSystemMessage(Component.literal("Duct fluid: ").append(type.getDisplayName()).withStyle(ChatFormatting.AQUA));
            }
        }
        // SUCCESS even when there is no duct entity, so the click is used up either way.
        return InteractionResult.SUCCESS;
    }

    /** Looking at a duct shows the fluid it carries. */
    @Override
    public ILookOverlay.@Nullable Data getLookOverlay(Level level, BlockPos pos, Player player) {
        // No overlay without a duct entity.
        if (!(level.getBlockEntity(pos) instanceof TileEntityFluidDuctNT duct)) return null;
        FluidType type = duct.getFluidType();
        List<String> text = List.of("&[" + type.getColor() + "&]" + type.getDisplayNameString());
        return new ILookOverlay.Data(getName().getString(), 0xFFFF00, 0x404000, text);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A fresh core cube each call, extended by Shapes.or for every flagged side.
        VoxelShape shape = Shapes.box(CORE_LOW, CORE_LOW, CORE_LOW, CORE_HIGH, CORE_HIGH, CORE_HIGH);
        if (!state.hasProperty(NORTH)) return shape;
        // Example: the east arm runs from 11/16 to the block's east face at 1 on x, inside the
        // core's cross-section on y and z.
        if (state.getValue(EAST)) shape = Shapes.or(shape, Shapes.box(CORE_HIGH, CORE_LOW, CORE_LOW, 1, CORE_HIGH, CORE_HIGH));
        if (state.getValue(WEST)) shape = Shapes.or(shape, Shapes.box(0, CORE_LOW, CORE_LOW, CORE_LOW, CORE_HIGH, CORE_HIGH));
        if (state.getValue(UP)) shape = Shapes.or(shape, Shapes.box(CORE_LOW, CORE_HIGH, CORE_LOW, CORE_HIGH, 1, CORE_HIGH));
        if (state.getValue(DOWN)) shape = Shapes.or(shape, Shapes.box(CORE_LOW, 0, CORE_LOW, CORE_HIGH, CORE_LOW, CORE_HIGH));
        if (state.getValue(SOUTH)) shape = Shapes.or(shape, Shapes.box(CORE_LOW, CORE_LOW, CORE_HIGH, CORE_HIGH, CORE_HIGH, 1));
        if (state.getValue(NORTH)) shape = Shapes.or(shape, Shapes.box(CORE_LOW, CORE_LOW, 0, CORE_HIGH, CORE_HIGH, CORE_LOW));
        return shape;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        if (!state.hasProperty(NORTH)) return state;
        // Reads every value from the unrotated state, so a flag already moved in this loop is
        // never read back; UP and DOWN stay as they are.
        BlockState rotated = state;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // Example: with CLOCKWISE_90, the old NORTH flag lands on EAST.
            rotated = rotated.setValue(side(rotation.rotate(dir)), state.getValue(side(dir)));
        }
        return rotated;
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        if (!state.hasProperty(NORTH)) return state;
        BlockState mirrored = state;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // Sides the mirror maps onto themselves keep their own value; the others swap with
            // their opposite.
            mirrored = mirrored.setValue(side(mirror.mirror(dir)), state.getValue(side(dir)));
        }
        return mirrored;
    }
}
