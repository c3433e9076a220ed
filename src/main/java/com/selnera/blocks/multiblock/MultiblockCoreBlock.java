package com.selnera.blocks.multiblock;

import com.selnera.interfaces.ICopiable;
import com.selnera.inventory.BlockMenus;
import com.selnera.lib.ForgeDirection;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import it.unimi.dsi.fastutil.longs.LongList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * The core block of a multiblock machine.
 * <p>
 * The core sits at one position and carries the machine's block entity; its footprint is the box
 * {@link #getDimensions()} (up, down, north, south, west, east, written for a machine facing south
 * and turned to the placed facing) plus any extra boxes and cells {@link #visitCells} adds. Every
 * other position of the footprint holds a cell ({@link #cellStateFor}) whose owner is written to the
 * chunk's {@link MultiblockCoreIndex}, so a cell finds its core without a search. Removing the core
 * removes its cells; removing a cell tears the whole machine down, except inside
 * {@link #withoutTeardown}.
 */
public abstract class MultiblockCoreBlock extends CompatBlock implements TickingBlock, ICopiable {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** While set, entities standing in a freshly placed machine may walk out of its cells. */
    public static boolean walkOutAfterPlacing = true;
    /** While set, a machine placed against a wall turns its back to the wall. */
    public static boolean wallPlacement = false;

    private static final ThreadLocal<int[]> TEARDOWN_SUPPRESSED = ThreadLocal.withInitial(() -> new int[1]);
    /** The side the pending placement on this thread was aimed at, so setPlacedBy fills the footprint that was checked. */
    private static final ThreadLocal<Direction> PLACED_SIDE = new ThreadLocal<>();
    /** Entities that stood in a machine's footprint when it was placed, with that machine's core. */
    private static final Map<Entity, BlockPos> WALKING_OUT = new WeakHashMap<>();

    /** Collision boxes in block units around the core's centre, written for a machine facing east. */
    protected final List<AABB> bounding = new ArrayList<>();
    private final Map<Long, VoxelShape> cellShapes = new ConcurrentHashMap<>();
    private @Nullable MultiblockMaskTable maskTable;

    /** Visits the cells of a machine with their face mask. */
    @FunctionalInterface
    public interface CellVisitor {
        void cell(BlockPos pos, int mask);

        /** A cell that also names the domains it serves; visitors that do not track domains see only the mask. */
        default void cell(BlockPos pos, int mask, int domains) {
            cell(pos, mask);
        }
    }

    /** Visits the passive cells of a machine: the faces they open and the domains they carry. */
    @FunctionalInterface
    public interface PassiveCellVisitor {
        void passiveCell(BlockPos pos, int faces, int domains);
    }

    /** Where a machine's core goes and which way it faces. */
    public interface PlacementTarget {
        BlockPos core();

        Direction facing();
    }

    /** A placement: the core, its facing and the position the player aimed at. */
    public record Placement(BlockPos core, Direction facing, BlockPos clicked) implements PlacementTarget {
    }

    /** The core that owns a cell: its position, state and block. */
    public record FoldedOwner(BlockPos pos, BlockState state, MultiblockCoreBlock block) {
    }

    protected MultiblockCoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    // ---------------------------------------------------------------------------
    // Footprint
    // ---------------------------------------------------------------------------

    /** The footprint box: up, down, north, south, west, east of the core, for a machine facing south. */
    public int[] getDimensions() {
        return MultiblockLayouts.of(this).placement().dimensions();
    }

    /** How far behind the aimed-at position the core sits. */
    public int getOffset() {
        return MultiblockLayouts.of(this).placement().offset();
    }

    /** How far above the aimed-at position the core sits. */
    public int getHeightOffset() {
        return MultiblockLayouts.of(this).placement().heightOffset();
    }

    /** The facing the machine takes when the player's facing is {@code dir}. */
    public Direction getDirModified(Direction dir) {
        return dir;
    }

    /** Every footprint box; the first is {@link #getDimensions()}. */
    public int[][] getAllDimensions() {
        return new int[][] {getDimensions()};
    }

    /** Extra boxes drawn by the placement preview: min and max corners around the core. */
    public double[][] getAABBExtras() {
        return new double[0][];
    }

    /** The machine's ports: x, y, z from the core and the side, for the given facing. */
    public int[][] getAllPorts(ForgeDirection dir) {
        return new int[0][];
    }

    /** Turns ports written for a machine facing south to {@code dir}. */
    protected static int[][] rotatePorts(int[][] ports, ForgeDirection dir) {
        Direction facing = dir.toDirection() == null || dir.toDirection().getAxis().isVertical()
                ? Direction.SOUTH : dir.toDirection();
        int[][] out = new int[ports.length][];
        for (int i = 0; i < ports.length; i++) {
            int[] p = ports[i];
            Direction side = ForgeDirection.getOrientation(p[3]).toDirection();
            Direction turned = side == null || side.getAxis().isVertical() ? side
                    : Direction.from2DDataValue(side.get2DDataValue() + facing.get2DDataValue() - Direction.SOUTH.get2DDataValue());
            out[i] = new int[] {MultiblockMaskTable.worldX(p[0], p[1], p[2], facing), p[1],
                    MultiblockMaskTable.worldZ(p[0], p[1], p[2], facing),
                    turned == null ? p[3] : ForgeDirection.getOrientation(turned).ordinal()};
        }
        return out;
    }

    /** Visits every cell of the machine, the core included, for a core at {@code core} facing {@code facing}. */
    protected void visitCells(BlockPos core, Direction facing, CellVisitor visitor) {
        for (int[] dims : getAllDimensions()) MultiblockHandlerXR.visitBox(core, dims, facing, visitor);
    }

    /** Visits the cells that open faces to outside networks; none by default. */
    protected void visitPassiveCells(BlockPos core, Direction facing, PassiveCellVisitor visitor) {
    }

    /** Makes every cell of the machine, the core included, a passive cell open on all faces for {@code domains}. */
    protected void passiveEverywhere(BlockPos core, Direction facing, PassiveCellVisitor visitor, int domains) {
        visitCells(core, facing, (pos, mask) -> visitor.passiveCell(pos, 0b111111, domains));
    }

    /** The faces of a cell at (x, z) from the core that point out of a square ring of radius {@code r}. */
    protected static int outwardMask(int x, int z, int r) {
        int mask = 0;
        if (x == -r) mask |= 1 << Direction.WEST.ordinal();
        if (x == r) mask |= 1 << Direction.EAST.ordinal();
        if (z == -r) mask |= 1 << Direction.NORTH.ordinal();
        if (z == r) mask |= 1 << Direction.SOUTH.ordinal();
        return mask;
    }

    /** Opens the menu of the core's block entity for {@code player}. */
    protected static void openCoreMenu(Player player, BlockPos core, MenuProvider provider) {
        BlockMenus.open(player, provider);
    }

    /** Visits the cells a core placed at {@code core} owns, leaving out the core itself. */
    public void visitPlacedCells(BlockGetter level, BlockPos core, Direction facing, CellVisitor visitor) {
        visitCells(core, facing, (pos, mask) -> {
            if (!pos.equals(core)) visitor.cell(pos, mask);
        });
    }

    /** The face mask of the core cell. */
    public int coreMask() {
        return 0;
    }

    /** The face mask of the cell at local (lx, ly, lz), or -1 if that is no cell. */
    public int maskAt(int lx, int ly, int lz) {
        MultiblockMaskTable table = maskTable;
        if (table == null) {
            MultiblockMaskTable.Builder builder = new MultiblockMaskTable.Builder();
            visitCells(BlockPos.ZERO, Direction.SOUTH, (pos, mask) -> builder.add(pos.getX(), pos.getY(), pos.getZ(), mask));
            builder.set(0, 0, 0, coreMask());
            maskTable = table = builder.build();
        }
        return table.get(lx, ly, lz);
    }

    /** {@link #maskAt(int, int, int)} for a machine facing {@code facing}. */
    public int maskAt(int lx, int ly, int lz, Direction facing) {
        return maskAt(lx, ly, lz);
    }

    /** Whether a machine at {@code core} facing {@code facing} has a cell at {@code cell}. */
    public boolean claimsCell(BlockGetter level, BlockPos core, BlockPos cell, Direction facing) {
        boolean[] found = new boolean[1];
        visitPlacedCells(level, core, facing, (pos, mask) -> found[0] |= pos.equals(cell));
        return found[0];
    }

    /** The sound kind of the machine's cells. */
    public int cellSound() {
        return 0;
    }

    // ---------------------------------------------------------------------------
    // Cells
    // ---------------------------------------------------------------------------

    /** Whether {@code state}, a state of this block, is a cell rather than the core. */
    public boolean isCellState(BlockState state) {
        return false;
    }

    /** Whether {@code state} is a cell this machine places. */
    public boolean isCellOf(BlockState state) {
        return state.getBlock() == this ? isCellState(state) : state.getBlock() instanceof BlockMultiblockCell;
    }

    /** The state placed at the cell at local (x, y, z). */
    protected BlockState cellStateFor(int localX, int localY, int localZ, Direction facing, int fillCondition) {
        return cellStateOfKind(fillCondition, facing, 0);
    }

    /** The state of a cell of the given kind. */
    protected BlockState cellStateOfKind(int kind, Direction facing, int shapeId) {
        throw new IllegalStateException(this + " places no cells of kind " + kind);
    }

    /** Fills the footprint of a core at {@code core} with its cells and indexes them. */
    public void fillSpace(LevelAccessor level, BlockPos core, Direction facing) {
        fillSpace(level, core, facing, null);
    }

    /** {@link #fillSpace(LevelAccessor, BlockPos, Direction)} limited to the cells inside {@code box}. */
    public void fillSpace(LevelAccessor level, BlockPos core, Direction facing, @Nullable BoundingBox box) {
        withoutTeardown(() -> visitPlacedCells(level, core, facing, (pos, mask) -> {
            if (box != null && !box.isInside(pos) || level.isOutsideBuildHeight(pos)) return;
            int dx = pos.getX() - core.getX(), dy = pos.getY() - core.getY(), dz = pos.getZ() - core.getZ();
            BlockState cell = cellStateFor(MultiblockMaskTable.localX(dx, dy, dz, facing), dy,
                    MultiblockMaskTable.localZ(dx, dy, dz, facing), facing, 0);
            level.setBlock(pos, cell, Block.UPDATE_ALL);
            MultiblockCoreIndex.put(level.getChunk(pos), level, pos, core, 0);
        }));
        if (walkOutAfterPlacing && level instanceof Level l) {
            for (int[] dims : getAllDimensions()) {
                int[] r = MultiblockHandlerXR.rotate(dims, facing);
                AABB area = new AABB(core.getX() - r[4], core.getY() - r[1], core.getZ() - r[2],
                        core.getX() + r[5] + 1, core.getY() + r[0] + 1, core.getZ() + r[3] + 1);
                for (Entity e : l.getEntities((Entity) null, area, e -> true)) {
                    synchronized (WALKING_OUT) {
                        WALKING_OUT.put(e, core.immutable());
                    }
                }
            }
        }
    }

    /** Places a ready machine: the core at {@code core} facing {@code facing}, and its cells. */
    public void placeAssembled(Level level, BlockPos core, Direction facing) {
        withoutTeardown(() -> {
            level.setBlock(core, defaultBlockState().setValue(FACING, facing), Block.UPDATE_ALL);
            fillSpace(level, core, facing);
        });
    }

    /** Writes the index rows of this core's cells again, for cells that are loaded. */
    public void reindexLoadedCells(Level level, BlockPos core) {
        BlockState coreState = level.getBlockState(core);
        if (coreState.getBlock() != this) return;
        visitPlacedCells(level, core, coreState.getValue(FACING), (pos, mask) -> {
            if (level.hasChunkAt(pos) && isCellOf(level.getBlockState(pos))) {
                MultiblockCoreIndex.put(level.getChunk(pos), level, pos, core, 0);
            }
        });
    }

    /** Runs {@code body} with teardown suppressed: removed cells and cores leave the rest standing. */
    public static void withoutTeardown(Runnable body) {
        int[] depth = TEARDOWN_SUPPRESSED.get();
        depth[0]++;
        try {
            body.run();
        } finally {
            depth[0]--;
        }
    }

    static boolean teardownSuppressed() {
        return TEARDOWN_SUPPRESSED.get()[0] > 0;
    }

    /** Drops the index row of the cell at {@code pos}. */
    public static void unindexCell(ServerLevel level, BlockPos pos) {
        LevelChunk chunk = readableChunk(level, pos.getX(), pos.getZ());
        if (chunk != null) MultiblockCoreIndex.remove(chunk, level, pos);
    }

    /** Claims cells for {@code owner}: each entry carries the offset from the owner to the cell. */
    public static void claimBulkCells(ServerLevel level, BlockPos owner, LongList cells, int population) {
        for (int i = 0; i < cells.size(); i++) {
            long cell = cells.getLong(i);
            BlockPos pos = owner.offset(MultiblockCoreIndex.dxOf(cell), MultiblockCoreIndex.dyOf(cell), MultiblockCoreIndex.dzOf(cell));
            LevelChunk chunk = readableChunk(level, pos.getX(), pos.getZ());
            if (chunk != null) MultiblockCoreIndex.put(chunk, level, pos, owner, population);
        }
    }

    /**
     * A cell at {@code pos} was removed: unless teardown is suppressed, its row is dropped and the
     * machine it belonged to is torn down.
     */
    public static void foldedCellRemoved(ServerLevel level, BlockPos pos, boolean movedByPiston) {
        if (teardownSuppressed()) return;
        LevelChunk chunk = readableChunk(level, pos.getX(), pos.getZ());
        if (chunk == null) return;
        long row = MultiblockCoreIndex.lookup(chunk, level, pos.getX(), pos.getY(), pos.getZ());
        if (row == Long.MIN_VALUE) return;
        MultiblockCoreIndex.remove(chunk, level, pos);
        if (MultiblockCoreIndex.populationOf(row) != 0) return;
        BlockPos core = BlockPos.of(MultiblockCoreIndex.corePacked(row, pos.getX(), pos.getY(), pos.getZ()));
        BlockState coreState = level.getBlockState(core);
        if (coreState.getBlock() instanceof MultiblockCoreBlock block && !block.isCellState(coreState)) {
            level.destroyBlock(core, block.dropsOnTeardown());
        }
    }

    /** Whether a machine torn down through one of its cells drops the core's item. */
    protected boolean dropsOnTeardown() {
        return false;
    }

    @Override
    protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean movedByPiston) {
        if (level instanceof ServerLevel serverLevel) removedAt(state, serverLevel, pos, movedByPiston);
    }

    /** The block at {@code pos} was removed: a cell reports it, a core takes its cells with it. */
    protected void removedAt(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        if (isCellState(state)) {
            foldedCellRemoved(level, pos, movedByPiston);
            return;
        }
        if (teardownSuppressed()) return;
        withoutTeardown(() -> visitPlacedCells(level, pos, state.getValue(FACING), (cell, mask) -> {
            LevelChunk chunk = readableChunk(level, cell.getX(), cell.getZ());
            if (chunk == null) return;
            long row = MultiblockCoreIndex.lookup(chunk, level, cell.getX(), cell.getY(), cell.getZ());
            if (row == Long.MIN_VALUE || MultiblockCoreIndex.corePacked(row, cell.getX(), cell.getY(), cell.getZ()) != pos.asLong()) return;
            MultiblockCoreIndex.remove(chunk, level, cell);
            if (isCellOf(level.getBlockState(cell))) level.setBlock(cell, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }));
    }

    // ---------------------------------------------------------------------------
    // Placement
    // ---------------------------------------------------------------------------

    /** Where a player placing at {@code clicked} puts the core. */
    public PlacementTarget playerPlacement(BlockPos clicked, @Nullable Direction side, @Nullable LivingEntity placer) {
        Direction facing = getDirModified(placer == null ? Direction.NORTH : placer.getDirection().getOpposite());
        if (wallPlacement && side != null && side.getAxis().isHorizontal()) {
            return placement(clicked, side, placer == null ? 0 : placer.getYRot());
        }
        return new Placement(clicked.relative(facing, -getOffset()).above(getHeightOffset()), facing, clicked);
    }

    /** The wall placement for a block placed at {@code placedAt} against side {@code sideHit}. */
    public Placement placement(BlockPos placedAt, Direction sideHit, float yaw) {
        Direction facing = getDirModified(sideHit.getAxis().isHorizontal() ? sideHit : Direction.fromYRot(yaw).getOpposite());
        return new Placement(placedAt.relative(facing, getOffset()).above(getHeightOffset()), facing, placedAt);
    }

    /** Whether the footprint of {@code placement} is free. */
    public boolean canPlace(Level level, Placement placement) {
        return checkRequirement(level, placement.core(), placement.facing(), placement.clicked());
    }

    /** Whether a machine facing {@code facing} fits when placed at {@code pos}. */
    public boolean canPlaceAt(Level level, BlockPos pos, Direction facing) {
        return checkRequirement(level, pos.relative(facing, -getOffset()), facing, pos);
    }

    /** Whether {@code target} is free for a player to place this machine. */
    public boolean placementClear(Level level, PlacementTarget target, @Nullable Player player, ItemStack stack) {
        BlockPos clicked = target instanceof Placement p ? p.clicked() : target.core();
        return checkRequirement(level, target.core(), target.facing(), clicked);
    }

    /** The core state placed for {@code target}. */
    public BlockState coreStateForPlacement(Level level, PlacementTarget target) {
        return defaultBlockState().setValue(FACING, target.facing());
    }

    /** Whether every footprint position of a core at {@code core} is free, {@code clicked} counting as free. */
    protected boolean checkRequirement(Level level, BlockPos core, Direction facing, BlockPos clicked) {
        return MultiblockHandlerXR.checkSpace(level, core, getDimensions(), clicked, facing);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        PlacementTarget target = playerPlacement(context.getClickedPos(), context.getClickedFace(), context.getPlayer());
        if (!placementClear(context.getLevel(), target, context.getPlayer(), context.getItemInHand())) return null;
        PLACED_SIDE.set(context.getClickedFace());
        return coreStateForPlacement(context.getLevel(), target);
    }

    /** Moves the core to its place and fills its footprint; the clicked position ends up a cell. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (level.isClientSide()) return;
        Direction side = PLACED_SIDE.get();
        PLACED_SIDE.remove();
        PlacementTarget target = playerPlacement(pos, side, placer);
        BlockPos core = target.core();
        withoutTeardown(() -> {
            if (!core.equals(pos)) level.setBlock(core, state.setValue(FACING, target.facing()), Block.UPDATE_ALL);
            // The clicked spot gives up the core's block entity, so its cell gets what every cell gets.
            if (!core.equals(pos)) level.removeBlockEntity(pos);
            fillSpace(level, core, target.facing());
            if (!core.equals(pos) && level.getBlockState(pos) == state) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        });
    }

    // ---------------------------------------------------------------------------
    // Use, explosions and settings, all at the core
    // ---------------------------------------------------------------------------

    /** Empty-hand use of the machine, seen at its core. Opens the core's menu if it has one. */
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit) {
        return level.getBlockEntity(core) instanceof MenuProvider ? BlockMenus.openOnUse(level, core, player) : InteractionResult.PASS;
    }

    /** Use with an item in hand, seen at the core. */
    protected InteractionResult useItemOnAtCore(ItemStack held, BlockState coreState, Level level, BlockPos core,
                                                Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        FoldedOwner owner = ownerOf(level, pos);
        return owner == null ? InteractionResult.PASS : owner.block().useAtCore(owner.state(), level, owner.pos(), player, hit);
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        FoldedOwner owner = ownerOf(level, pos);
        return owner == null ? InteractionResult.TRY_WITH_EMPTY_HAND
                : owner.block().useItemOnAtCore(stack, owner.state(), level, owner.pos(), player, hand, hit);
    }

    /** An explosion hit the machine; it is handled at the core as if the core was hit. */
    protected void onExplosionHitAtCore(BlockState state, ServerLevel level, BlockPos core, Explosion explosion,
                                        BiConsumer<ItemStack, BlockPos> onHit) {
        super.onExplosionHit(state, level, core, explosion, onHit);
    }

    @Override
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion,
                                  BiConsumer<ItemStack, BlockPos> onHit) {
        if (isCellState(state)) {
            FoldedOwner owner = ownerOf(level, pos);
            if (owner != null) owner.block().onExplosionHitAtCore(owner.state(), level, owner.pos(), explosion, onHit);
            else super.onExplosionHit(state, level, pos, explosion, onHit);
            return;
        }
        onExplosionHitAtCore(state, level, pos, explosion, onHit);
    }

    /** Tells comparators next to the core and to every cell of the machine that its output changed. */
    public void updateComparatorOutput(ServerLevel level, BlockPos core) {
        level.updateNeighbourForOutputSignal(core, this);
        visitPlacedCells(level, core, coreFacing(level.getBlockState(core)), (cell, mask) -> level.updateNeighbourForOutputSignal(cell, this));
    }

    /** Whether the machine wants to hear about neighbour changes of its cells. */
    public boolean wantsNeighborUpdates() {
        return false;
    }

    /** A neighbour of {@code cell} changed; {@code core} is the machine's core. */
    public void cellNeighborChanged(ServerLevel level, BlockPos core, BlockPos cell) {
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (!wantsNeighborUpdates() || !(level instanceof ServerLevel serverLevel)) return;
        FoldedOwner owner = ownerOf(level, pos);
        if (owner != null) cellNeighborChanged(serverLevel, owner.pos(), pos);
    }

    @Override
    public @Nullable CompoundTag getSettings(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof ICopiable copiable ? copiable.getSettings(level, pos) : null;
    }

    @Override
    public void pasteSettings(CompoundTag nbt, int index, Level level, Player player, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof ICopiable copiable) copiable.pasteSettings(nbt, index, level, player, pos);
    }

    /** Lines a display shows for the machine at {@code pos}; none by default. */
    public String @Nullable [] infoForDisplay(Level level, BlockPos pos) {
        return null;
    }

    // ---------------------------------------------------------------------------
    // Shapes and collision
    // ---------------------------------------------------------------------------

    /** Whether entities of {@code ctx} pass through the machine: those standing in it when it was placed. */
    public boolean ignoresCollisionFor(CollisionContext ctx) {
        Entity entity = ctx.getEntity();
        if (entity == null) return false;
        synchronized (WALKING_OUT) {
            BlockPos core = WALKING_OUT.get(entity);
            if (core == null) return false;
            // Once the entity no longer overlaps the core's footprint it collides again.
            BlockState coreState = entity.level().getBlockState(core);
            if (coreState.getBlock() != this || !overlaps(entity.getBoundingBox(), core, coreState.getValue(FACING))) {
                WALKING_OUT.remove(entity);
                return false;
            }
            return true;
        }
    }

    /** {@link #ignoresCollisionFor} while walking out is enabled. */
    protected boolean ignoresCollision(CollisionContext ctx) {
        return walkOutAfterPlacing && ignoresCollisionFor(ctx);
    }

    private boolean overlaps(AABB box, BlockPos core, Direction facing) {
        for (int[] dims : getAllDimensions()) {
            int[] r = MultiblockHandlerXR.rotate(dims, facing);
            if (box.intersects(new AABB(core.getX() - r[4], core.getY() - r[1], core.getZ() - r[2],
                    core.getX() + r[5] + 1, core.getY() + r[0] + 1, core.getZ() + r[3] + 1))) return true;
        }
        return false;
    }

    /**
     * The part of {@link #bounding} inside the cell at local (lx, ly, lz) of a machine facing
     * {@code facing}, relative to that cell; a full block when the machine declares no boxes.
     */
    protected VoxelShape cachedCellShape(int lx, int ly, int lz, Direction facing, boolean forCollision) {
        if (bounding.isEmpty()) return Shapes.block();
        long key = BlockPos.asLong(lx, ly, lz) * 4 + facing.get2DDataValue();
        return cellShapes.computeIfAbsent(key, k -> {
            int wx = MultiblockMaskTable.worldX(lx, ly, lz, facing);
            int wz = MultiblockMaskTable.worldZ(lx, ly, lz, facing);
            AABB cell = new AABB(wx - 0.5, ly, wz - 0.5, wx + 0.5, ly + 1, wz + 0.5);
            VoxelShape shape = Shapes.empty();
            for (AABB b : bounding) {
                AABB turned = turn(b, facing);
                if (!turned.intersects(cell)) continue;
                AABB part = turned.intersect(cell);
                shape = Shapes.joinUnoptimized(shape, Shapes.create(part.move(0.5 - wx, -ly, 0.5 - wz)), BooleanOp.OR);
            }
            return shape.optimize();
        });
    }

    /** Turns a box written for a machine facing east to {@code facing}. */
    private static AABB turn(AABB b, Direction facing) {
        // East-frame x runs along the south-frame z, east-frame z against the south-frame x.
        double[] xs = {b.minX, b.maxX}, zs = {b.minZ, b.maxZ};
        double minX = Double.MAX_VALUE, minZ = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (double x : xs) for (double z : zs) {
            double lx = -z, lz = x;
            double wx = switch (facing) {
                case NORTH -> -lx;
                case EAST -> lz;
                case WEST -> -lz;
                default -> lx;
            };
            double wz = switch (facing) {
                case NORTH -> -lz;
                case EAST -> -lx;
                case WEST -> lx;
                default -> lz;
            };
            minX = Math.min(minX, wx);
            maxX = Math.max(maxX, wx);
            minZ = Math.min(minZ, wz);
            maxZ = Math.max(maxZ, wz);
        }
        return new AABB(minX, b.minY, minZ, maxX, b.maxY, maxZ);
    }

    // ---------------------------------------------------------------------------
    // Lookups
    // ---------------------------------------------------------------------------

    /** The facing of a core or cell state; north for states without one. */
    public static Direction coreFacing(BlockState state) {
        return state.hasProperty(FACING) ? state.getValue(FACING) : Direction.NORTH;
    }

    /** The loaded chunk holding block column (x, z), or null while it is not loaded. */
    public static @Nullable LevelChunk readableChunk(Level level, int x, int z) {
        return level.getChunk(x >> 4, z >> 4, ChunkStatus.FULL, false) instanceof LevelChunk chunk ? chunk : null;
    }

    /** {@link #readableChunk(Level, int, int)}, answered from {@code known} when it is that chunk. */
    public static @Nullable LevelChunk readableChunk(Level level, int x, int z, @Nullable LevelChunk known) {
        if (known != null && known.getPos().x() == x >> 4 && known.getPos().z() == z >> 4) return known;
        return readableChunk(level, x, z);
    }

    /** The core that owns the block at {@code pos}, the core itself included; null if there is none. */
    public static @Nullable FoldedOwner ownerOf(BlockGetter level, BlockPos pos) {
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        if (core == null) return null;
        BlockState state = level.getBlockState(core);
        MultiblockCoreBlock block = MultiblockSurface.foldedCore(state);
        return block == null ? null : new FoldedOwner(core.immutable(), state, block);
    }
}
