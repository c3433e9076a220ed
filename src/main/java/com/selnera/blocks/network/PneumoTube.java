/*
 * Pneumatic tube block. Its six side flags are recomputed from the neighbours at placement and on
 * each shape update, and its shape is a centre cube plus one arm per set flag. Ports and filter
 * live in the TileEntityPneumoTube. openTubeMenu opens that entity's menu, and screwDirections
 * advances its insertion or ejection port through neighbouring inventories. onNeighborChanged
 * invalidates the node graph endpoints at the tube and refreshes the entity's air mask. Fluid
 * connection questions are also answered by the entity.
 */
package com.selnera.blocks.network;

import com.selnera.api.block.IPneumaticConnector;
import com.selnera.api.block.IToolable;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoTube;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A pneumatic tube. Tubes join each other, pneumatic blocks and inventories; a tube with an
 * insertion side pulls items out of the inventory there and shoots them through the network to
 * tubes with an ejection side. A screwdriver steps the insertion side through the sides that
 * hold an inventory (the ejection side while sneaking); using the tube opens its filter.
 */
public class PneumoTube extends CompatBlock implements TickingBlock, IToolable, IFluidConnectorBlockMK2, IPneumaticConnector {

    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;

    /**
     * Core and arm bounds in block units, 5/16 to 11/16: a square six pixels wide, centred in the
     * block.
     */
    private static final double LOW = 5.0 / 16.0, HIGH = 11.0 / 16.0;

    public PneumoTube(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = stateDefinition.any();
        // All sides start unjoined; placement computes the real values.
        for (Direction dir : Direction.values()) state = state.setValue(BlockCable.side(dir), false);
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN);
    }

    /** The joined sides as bits, bit {@code d.ordinal()} for side {@code d}. */
    public static int faceMask(BlockState state) {
        int mask = 0;
        // Direction ordinals are DOWN 0, UP 1, NORTH 2, SOUTH 3, WEST 4, EAST 5, so a tube joined
        // up and east gives 2 + 32 = 34. This bit order differs from FluidDuctBox.connectionMask.
        for (Direction dir : Direction.values()) if (state.getValue(BlockCable.side(dir))) mask |= 1 << dir.ordinal();
        return mask;
    }

    /** Whether a tube at {@code pos} joins whatever is on {@code dir}. */
    private static boolean joins(BlockGetter level, BlockPos pos, Direction dir) {
        BlockPos other = pos.relative(dir);
        BlockState state = level.getBlockState(other);
        // dir.getOpposite() is the neighbour's side that faces this tube: a neighbour below is
        // asked about its UP side.
        if (state.getBlock() instanceof IPneumaticConnector connector && connector.canConnectPneumatic(state, dir.getOpposite())) return true;
        // Failing that, any neighbour whose block entity is a Container joins.
        return level.getBlockEntity(other) instanceof Container;
    }

    private static BlockState joined(BlockState state, BlockGetter level, BlockPos pos) {
        // Every side is rewritten, so the result does not depend on the flags in the input state.
        for (Direction dir : Direction.values()) state = state.setValue(BlockCable.side(dir), joins(level, pos, dir));
        return state;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return joined(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Only the side toward the changed neighbour is recomputed; the other flags stay as they
        // were.
        return state.setValue(BlockCable.side(direction), joins(level, pos, direction));
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPneumoTube(pos, state);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The core comes first, then one arm per joined side reaching to that block face; with no
        // sides joined, only the core remains.
        VoxelShape shape = Shapes.box(LOW, LOW, LOW, HIGH, HIGH, HIGH);
        if (state.getValue(EAST)) shape = Shapes.or(shape, Shapes.box(HIGH, LOW, LOW, 1, HIGH, HIGH));
        if (state.getValue(WEST)) shape = Shapes.or(shape, Shapes.box(0, LOW, LOW, LOW, HIGH, HIGH));
        if (state.getValue(UP)) shape = Shapes.or(shape, Shapes.box(LOW, HIGH, LOW, HIGH, 1, HIGH));
        if (state.getValue(DOWN)) shape = Shapes.or(shape, Shapes.box(LOW, 0, LOW, HIGH, LOW, HIGH));
        if (state.getValue(SOUTH)) shape = Shapes.or(shape, Shapes.box(LOW, LOW, HIGH, HIGH, HIGH, 1));
        if (state.getValue(NORTH)) shape = Shapes.or(shape, Shapes.box(LOW, LOW, 0, HIGH, HIGH, LOW));
        return shape;
    }

    /** Opens the filter of the tube at {@code pos}; sneaking passes the use on. */
    public static InteractionResult openTubeMenu(Level level, BlockPos pos, Player player) {
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Only the server opens the menu, and only when the entity is a MenuProvider. The client
        // still answers SUCCESS, so the click counts on both sides.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof MenuProvider provider) {
            Menus.openWithPos(serverPlayer, provider, pos);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Steps the insertion side of the tube at {@code pos} (the ejection side while sneaking) to
     * the next side, in direction order, that holds an inventory and is not the other port; after
     * the last side the port is off.
     */
    public static boolean screwDirections(Level level, Player player, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof TileEntityPneumoTube tube)) return false;
        // The client reports success without touching the ports; the server makes the change and
        // syncs it.
        if (level.isClientSide()) return true;
        boolean ejection = player.isShiftKeyDown();
        Direction current = ejection ? tube.ejectionDir : tube.insertionDir;
        Direction other = ejection ? tube.insertionDir : tube.ejectionDir;
        Direction[] all = Direction.values();
        Direction next = null;
        // The search starts just after the current port in ordinal order, or at DOWN when the port
        // is off. For example, with insertion on NORTH, chests on DOWN and EAST, and ejection off,
        // one step moves insertion to EAST. The next step finds nothing and turns insertion off,
        // and the step after that starts over at DOWN.
        for (int i = current == null ? 0 : current.ordinal() + 1; i < all.length; i++) {
            Direction dir = all[i];
            // The other port's side is skipped, so this step never puts both ports on the same
            // side.
            if (dir == other) continue;
            BlockEntity be = level.getBlockEntity(pos.relative(dir));
            // Tubes are excluded even when their entity is a Container, so ports only point at
            // other inventories.
            if (be instanceof Container && !(be instanceof TileEntityPneumoTube)) {
                next = dir;
                break;
            }
        }
        // next stays null when no side qualifies, which turns that port off.
        if (ejection) tube.ejectionDir = next;
        else tube.insertionDir = next;
        // setChanged marks the entity for saving. sendBlockUpdated passes the same state as old
        // and new because only entity fields changed; it asks for the block to be re-sent so
        // clients see the new ports.
        tube.setChanged();
        level.sendBlockUpdated(pos, level.getBlockState(pos), level.getBlockState(pos), Block.UPDATE_CLIENTS);
        return true;
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return openTubeMenu(level, pos, player);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        // Only the screwdriver is handled; for any other tool the short-circuit returns false
        // without calling screwDirections.
        return tool == ToolType.SCREWDRIVER && screwDirections(level, player, pos);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock, boolean movedByPiston) {
        // Runs on any neighbour change, not only ones that alter the joined flags; the graph work
        // happens only on a ServerLevel.
        if (level instanceof ServerLevel server) LevelNodeGraph.invalidateEndpointsAt(server, pos);
        // The air mask is refreshed on both sides whenever the tube entity is present.
        if (level.getBlockEntity(pos) instanceof TileEntityPneumoTube tube) tube.refreshAirMask();
    }

    @Override
    public boolean canConnect(FluidType fluid, BlockGetter world, int x, int y, int z, ForgeDirection dir) {
        // The question goes to the tube entity for the given side; with no tube entity at x, y, z
        // the answer is false.
        return world.getBlockEntity(new BlockPos(x, y, z)) instanceof TileEntityPneumoTube tube && tube.canConnect(fluid, dir);
    }
}
