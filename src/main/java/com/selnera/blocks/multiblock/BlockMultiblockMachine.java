package com.selnera.blocks.multiblock;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TileEntityProxyCell;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A multiblock machine whose cells are states of the machine block itself.
 * Cell states carry {@link #CELL}=true and get a {@link TileEntityProxyCell};
 * the core state gets the machine's own block entity. Lookups from a cell
 * route to the core through {@link MultiblockSurface#coreOfCell}.
 */
public abstract class BlockMultiblockMachine extends BlockMultiblockCore {

    /** true = this position is a cell, not the core. */
    public static final BooleanProperty CELL = BooleanProperty.create("cell");

    protected BlockMultiblockMachine(BlockBehaviour.Properties properties) {
        super(properties);
        // CELL defaults to false, so a freshly placed machine block is a core until carving sets
        // it.
        registerDefaultState(defaultBlockState().setValue(CELL, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(CELL);
    }

    // ---------------------------------------------------------------------------
    // State carving
    // ---------------------------------------------------------------------------

    @Override
    protected BlockState cellStateFor(int localX, int localY, int localZ, Direction facing, int fillCondition) {
        // Every cell shares the core's facing; the local coordinates and fill condition do not
        // change the state.
        return defaultBlockState().setValue(FACING, facing).setValue(CELL, true);
    }

    @Override
    public boolean isCellState(BlockState state) {
        return state.getValue(CELL);
    }

    // Neither the core nor the cells render a block model.
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    // ---------------------------------------------------------------------------
    // Block entities
    // ---------------------------------------------------------------------------

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each state gets exactly one block entity kind: a proxy at cells, the machine's own at
        // the core.
        return state.getValue(CELL)
                ? TileEntityProxyCell.at(pos, state)
                : createCoreBlockEntity(pos, state);
    }

    /** The machine's own block entity, placed at the core. */
    protected abstract BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state);

    /** Removes the block entity at {@code blockEntity}'s position, but only when
     *  that position holds a cell state of a multiblock block.
     *
     *  @return true when the block entity was removed. */
    public static boolean removeIfAtCell(BlockEntity blockEntity) {
        BlockState state = blockEntity.getBlockState();
        Level level = blockEntity.getLevel();
        // Without a level, or at a core state, or for a block that is not a multiblock, nothing is
        // removed.
        if (level == null || !(state.getBlock() instanceof BlockMultiblockCore core)
                || !core.isCellState(state)) {
            return false;
        }
        level.removeBlockEntity(blockEntity.getBlockPos());
        return true;
    }

    /** The core position for block {@code pos}, or null if it has none. */
    protected static @Nullable BlockPos coreOf(BlockGetter level, BlockPos pos, BlockState state) {
        // A core resolves to itself; only cells need the surface lookup, which may return null.
        return state.getValue(CELL) ? MultiblockSurface.coreOfCell(level, pos) : pos;
    }

    // ---------------------------------------------------------------------------
    // Ports
    // ---------------------------------------------------------------------------

    /** A power line plugs into a cell on the side where one of the core's power ports leaves it. */
    public boolean canConnect(BlockGetter level, BlockPos pos, ForgeDirection dir) {
        return MultiblockSurface.coreEntity(level, pos) instanceof TileEntityLoadedBase core && core.isPowerPort(pos, dir);
    }

    /** Whether pipes of {@code type} may connect to the machine at all. */
    public boolean acceptsFluid(FluidType type) {
        return true;
    }

    /** A pipe of an accepted type connects to a cell on the side where one of the core's fluid ports leaves it. */
    public boolean canConnect(FluidType type, BlockGetter level, int x, int y, int z, ForgeDirection dir) {
        BlockPos pos = new BlockPos(x, y, z);
        return acceptsFluid(type) && MultiblockSurface.coreEntity(level, pos) instanceof TileEntityLoadedBase core
                && core.isFluidPort(pos, dir);
    }

    // ---------------------------------------------------------------------------
    // Shapes
    // ---------------------------------------------------------------------------

    /** Outline shape; independent of the collision context. */
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return shapeAt(state, level, pos, false);
    }

    /** Empty for contexts the machine ignores, otherwise the carved collision shape. */
    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Ignored contexts get no collision, but the outline from getShape stays, so the machine
        // can still be targeted.
        if (ignoresCollision(ctx)) return Shapes.empty();
        return shapeAt(state, level, pos, true);
    }

    private VoxelShape shapeAt(BlockState state, BlockGetter level, BlockPos pos, boolean forCollision) {
        if (bounding.isEmpty()) return Shapes.block(); // no bounding data
        if (!state.getValue(CELL)) {
            // The core sits at local origin 0,0,0 of the carved shape.
            return cachedCellShape(0, 0, 0, state.getValue(FACING), forCollision);
        }
        BlockPos corePos = MultiblockSurface.coreOfCell(level, pos);
        if (corePos == null) return Shapes.block(); // no core found
        MultiblockCoreBlock core = MultiblockSurface.foldedCore(level.getBlockState(corePos));
        // A core that folds to a different block has a different bounding layout, so a full block
        // is used instead.
        if (core != this) return Shapes.block();    // core belongs to another block
        Direction facing = level.getBlockState(corePos).getValue(FACING);
        // Offsets are taken from the core in world space, then turned into local X/Z by facing; Y
        // is not rotated.
        int dx = pos.getX() - corePos.getX();
        int dy = pos.getY() - corePos.getY();
        int dz = pos.getZ() - corePos.getZ();
        return cachedCellShape(
                MultiblockMaskTable.localX(dx, dy, dz, facing), dy,
                MultiblockMaskTable.localZ(dx, dy, dz, facing), facing, forCollision);
    }

    // ---------------------------------------------------------------------------
    // Lifecycle forwarding — everything routes to the core
    // ---------------------------------------------------------------------------

    /** Whether breaking a cell drops the core's resources, including its block
     *  entity data. */
    protected boolean carriesData() {
        return false;
    }

    /** A cell that carries no data drops nothing itself, so the torn-down core drops instead. */
    @Override
    protected boolean dropsOnTeardown() {
        return !carriesData();
    }

    @Override
    protected void onPlayerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The base behaviour always runs first; the core-drop step below is extra and only for
        // data-carrying cells.
        super.onPlayerWillDestroy(level, pos, state, player);
        if (!(carriesData() && level instanceof ServerLevel serverLevel && state.getValue(CELL))) return;
        if (playerPreventsBlockDrops(player) || !player.hasCorrectToolForDrops(state)) return;
        BlockPos corePos = coreOf(level, pos, state);
        if (corePos == null) return;
        BlockState coreState = level.getBlockState(corePos);
        if (coreState.getBlock() != this) return; // only this machine's own core drops
        // Drops appear at the broken cell, not at the core, with the core's block entity data.
        Block.dropResources(coreState, serverLevel, pos, serverLevel.getBlockEntity(corePos),
                player, player.getMainHandItem());
    }

    /** A removed cell is reported to the multiblock; the core takes the normal path. */
    @Override
    protected void removedAt(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        if (state.getValue(CELL)) {
            BlockMultiblockCore.foldedCellRemoved(level, pos, movedByPiston);
        } else {
            super.removedAt(state, level, pos, movedByPiston);
        }
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos,
                                                 Player player, BlockHitResult hit) {
        BlockPos corePos = coreOf(level, pos, state);
        if (corePos == null) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Uses the core's current state and position, so use behaves the same from any cell.
        return useAtCore(level.getBlockState(corePos), level, corePos, player, hit);
    }

    protected boolean onExplosion(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion,
                                  BiConsumer<ItemStack, BlockPos> onHit) {
        // Only cells forward the blast to their core.
        if (!state.getValue(CELL)) return false;
        BlockMultiblockCore.FoldedOwner owner = MultiblockSurface.ownerOf(level, pos);
        if (owner == null) return false;
        owner.block().onExplosionHitAtCore(owner.state(), level, owner.pos(), explosion, onHit);
        return true;
    }

    @Override
    protected int onAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        BlockPos corePos = coreOf(level, pos, state);
        // A cell with no core gives a comparator output of 0.
        return corePos == null ? 0 : super.onAnalogOutputSignal(level.getBlockState(corePos), level, corePos);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock,
                                     boolean movedByPiston) {
        // Neighbour changes are forwarded only if the machine asks for them, and only on the
        // server.
        if (!wantsNeighborUpdates() || !(level instanceof ServerLevel serverLevel)) return;
        BlockPos corePos = coreOf(level, pos, state);
        // The core is told which of its positions saw the change.
        if (corePos != null) cellNeighborChanged(serverLevel, corePos, pos);
    }

    // ---------------------------------------------------------------------------
    // Config-module forwarding
    // ---------------------------------------------------------------------------

    @Override
    public @Nullable CompoundTag getSettings(Level level, BlockPos pos) {
        // Settings, pasting and display info all act on the core so any cell gives the same
        // result.
        BlockPos corePos = coreOf(level, pos, level.getBlockState(pos));
        return corePos == null ? null : super.getSettings(level, corePos);
    }

    @Override
    public void pasteSettings(CompoundTag nbt, int index, Level level, Player player, BlockPos pos) {
        BlockPos corePos = coreOf(level, pos, level.getBlockState(pos));
        if (corePos != null) super.pasteSettings(nbt, index, level, player, corePos);
    }

    @Override
    public String @Nullable [] infoForDisplay(Level level, BlockPos pos) {
        BlockPos corePos = coreOf(level, pos, level.getBlockState(pos));
        return corePos == null ? null : super.infoForDisplay(level, corePos);
    }
}
