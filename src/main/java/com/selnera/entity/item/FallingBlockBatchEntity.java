/*
 * Simulates many falling blocks, each falling straight down its own column, as one entity that
 * keeps every child in parallel arrays on the server and pushes full snapshots to watching
 * clients. Each server tick fills a 3×3 chunk cache and lists nearby collidable entities. It then
 * either steps each child with plain gravity and drag, or hands it to a real FallingBlockNTEntity
 * when its next step could touch something or its state diverges. Clients rebuild a map of proxy
 * entities from each accepted snapshot and advance them locally while the batch is running. An
 * empty batch discards itself.
 */
package com.selnera.entity.item;

import com.selnera.blocks.machine.LightBeamSource;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.entity.ModEntities;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.FallingBlockBatchLayout;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.platform.Network;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ConcretePowderBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/** Server-authoritative packed simulation for high-count fallout surface columns. */
public final class FallingBlockBatchEntity extends Entity implements FallingBlockBatchLayout.Children {

    /**
     * DRAG holds the float 0.98f widened to double, so casting it back to float in the step gives
     * exactly 0.98f, the same factor the client replay multiplies by.
     */
    private static final double GRAVITY = 0.04, DRAG = 0.98f;
    private static final int INITIAL_CAPACITY = 16;
    /**
     * Hard cap on children: add and save loading both throw rather than exceed it.
     */
    public static final int MAX_CHILDREN = 2048;

    /**
     * Parallel arrays indexed by child slot: only slots below size are live, and every array is
     * kept at the same capacity. Sources hold packed block positions.
     */
    private long[] sources = new long[INITIAL_CAPACITY];
    private BlockState[] states = new BlockState[INITIAL_CAPACITY];
    private double[] ys = new double[INITIAL_CAPACITY];
    private double[] velocities = new double[INITIAL_CAPACITY];
    private double[] fallDistances = new double[INITIAL_CAPACITY];
    /**
     * Ids come from nextId and follow a child through swap-removal, so clients can match children
     * across snapshots whatever slot they occupy.
     */
    private int[] ages = new int[INITIAL_CAPACITY], ids = new int[INITIAL_CAPACITY];
    /**
     * On the server, revision counts snapshots actually sent. On the client, revision holds the
     * last accepted one and clientVisualRevision increases once per accepted snapshot. revision()
     * returns whichever belongs to the calling side.
     */
    private int size, nextId, revision, clientVisualRevision;
    /**
     * Server ticks set this true and freezeChunk clears it. On the client it comes from the last
     * snapshot and gates the local visual advance.
     */
    private boolean running;
    /**
     * Client-only maps from child id to proxy. previousFallers exists only between
     * beginNetworkSnapshot and endNetworkSnapshot.
     */
    private @Nullable Int2ObjectOpenHashMap<FallingBlockNTEntity> clientFallers, previousFallers;
    /**
     * Chunk cache refilled at the start of each server tick, at slot (dx+1)*3+(dz+1) relative to
     * the batch's chunk. Slots may be null, which both probes treat as blocked.
     */
    private final LevelChunk[] nearbyChunks = new LevelChunk[9];
    /**
     * Reused by both probes to avoid allocating a position per block checked.
     */
    private final BlockPos.MutableBlockPos probePos = new BlockPos.MutableBlockPos();

    /**
     * A child leaving the batch as a real entity. tickNow is false when it already ran this tick's
     * step inside the batch, so it is not ticked twice.
     */
    private record Realification(FallingBlockNTEntity entity, boolean tickNow) {}

    public FallingBlockBatchEntity(EntityType<? extends FallingBlockBatchEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Children must be non-air, have no block entity, and be neither light beam sources nor
     * concrete powder.
     */
    public static boolean eligible(BlockState state) {
        return !state.isAir() && !(state.getBlock() instanceof LightBeamSource)
                && !(state.getBlock() instanceof ConcretePowderBlock) && !state.hasBlockEntity();
    }

    public static FallingBlockBatchEntity create(ServerLevel level, LevelChunk chunk) {
        var batch = new FallingBlockBatchEntity(ModEntities.FALLING_BLOCK_BATCH.get(), level);
        // Placed at the chunk's centre column at the world's minimum Y. The chunk cache and its
        // indexing assume each child's column lies in this chunk, so that x±1 stays within the
        // 3×3.
        batch.setPos(chunk.getPos().getMinBlockX() + 8, level.getMinY(), chunk.getPos().getMinBlockZ() + 8);
        return batch;
    }

    /** Stops every running batch in the chunk and tells its watchers. */
    public static void freezeChunk(ServerLevel level, ChunkPos pos) {
        int x = pos.getMinBlockX(), z = pos.getMinBlockZ();
        // The box spans the whole chunk column from minimum to maximum Y. A frozen batch restarts
        // on its next server tick, and that tick always sends a snapshot because it counts as
        // resumed.
        for (var batch : level.getEntitiesOfClass(FallingBlockBatchEntity.class,
                new AABB(x, level.getMinY(), z, x + 16, level.getMaxY(), z + 16))) {
            if (batch.running) {
                batch.running = false;
                batch.sendSnapshot();
            }
        }
    }

    /**
     * Server only. Starts the child at its source block with zero motion and age 0, so its first
     * tick goes through a real entity.
     */
    public void add(BlockPos source, BlockState state) {
        assert !level().isClientSide() && eligible(state);
        if (size == MAX_CHILDREN) throw new IllegalStateException("Falling block batch exceeded " + MAX_CHILDREN);
        // Capacity doubles, for example 16 to 32 on the seventeenth child.
        if (size == sources.length) grow(size << 1);
        int i = size++;
        sources[i] = source.asLong();
        states[i] = state;
        ys[i] = source.getY();
        velocities[i] = fallDistances[i] = 0;
        ages[i] = 0;
        // Ids only increase and are saved with nextId, so they are not reused within a batch.
        ids[i] = nextId++;
    }

    public int fallerCount() {
        return size;
    }

    public Int2ObjectOpenHashMap<FallingBlockNTEntity> clientFallers() {
        // Created lazily so server batches never allocate it.
        if (clientFallers == null) clientFallers = new Int2ObjectOpenHashMap<>();
        return clientFallers;
    }

    public int revision() {
        return level().isClientSide() ? clientVisualRevision : revision;
    }

    @Override
    public void tick() {
        if (level().isClientSide()) {
            // Clients only replay motion; all collision and removal decisions come from server
            // snapshots.
            if (running) for (var proxy : clientFallers().values()) proxy.advanceVirtualVisual();
            return;
        }
        // Detects the first tick after creation, load or freezeChunk, and forces a snapshot at the
        // end of the tick.
        boolean resumed = !running;
        running = true;
        var level = (ServerLevel) level();
        int chunkX = Mth.floor(getX()) >> 4, chunkZ = Mth.floor(getZ()) >> 4;
        // In `chunkX + dx << 4` the addition binds first, giving the block coordinate of each
        // neighbouring chunk.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                nearbyChunks[(dx + 1) * 3 + dz + 1] = MultiblockCoreBlock.readableChunk(level,
                        chunkX + dx << 4, chunkZ + dz << 4);
        // Refreshed after every real-entity tick below, so later children are checked against
        // entities as they stand after that tick.
        var collidables = collidableEntities(level, chunkX, chunkZ);
        List<Realification> reify = null;
        boolean changed = false;
        // No increment in the header: remove moves the last child into slot i, which must then be
        // examined in turn.
        for (int i = 0; i < size;) {
            if (ages[i] == 0) {
                var source = BlockPos.of(sources[i]);
                var first = FallingBlockNTEntity.create(level, source, states[i]);
                first.dropItem = false; // fallout fragments must not also drop as items
                // firstTick lets the probe ignore the child's own source block, which the real
                // entity's first tick removes.
                boolean freeAir = safe(level, i, true, chunkX, chunkZ, collidables, first);
                if (freeAir || simpleLanding(level, i, chunkX, chunkZ, collidables, first)) {
                    // The first step always runs on a real entity, so removing the source block
                    // and the first movement follow the normal falling block logic.
                    level.tickNonPassenger(first);
                    collidables = collidableEntities(level, chunkX, chunkZ);
                    // A dead entity here was discarded, for example because the source block no
                    // longer matched its state.
                    if (!first.isAlive()) { remove(i); changed = true; continue; }
                    // Copied back before the divergence check; the copy matters only when the
                    // child stays packed.
                    ys[i] = first.getY(); velocities[i] = first.getDeltaMovement().y;
                    fallDistances[i] = first.fallDistance; ages[i] = first.virtualAge();
                    // A first step from rest puts the child 0.04 below its source, at y-0.04; anything
                    // else means something acted on it and it must continue as a real entity.
                    if (first.onGround() || first.getDeltaMovement().x != 0
                            || first.getDeltaMovement().z != 0
                            || Math.abs(first.getY() - (source.getY() - 0.04)) >= 1e-8) {
                        // Already stepped this tick, so it is added without another tick.
                        if (reify == null) reify = new ArrayList<>();
                        reify.add(new Realification(first, false));
                        remove(i); changed = true; continue;
                    }
                } else {
                    // Neither a free fall nor a simple landing: the real entity is added and
                    // ticked this same tick.
                    if (reify == null) reify = new ArrayList<>();
                    reify.add(new Realification(first, true));
                    remove(i); changed = true; continue;
                }
                i++; continue;
            }
            if (!safe(level, i, false, chunkX, chunkZ, collidables, null)) {
                var source = BlockPos.of(sources[i]);
                // Rebuilt from packed state so the step runs through real entity code when the
                // probe says it could hit something.
                var falling = FallingBlockNTEntity.resume(level, source, states[i],
                        ys[i], velocities[i], fallDistances[i], ages[i]);
                if (simpleLanding(level, i, chunkX, chunkZ, collidables, falling)) {
                    // Where a free packed step would end, for example y=60, v=-0.5 gives 59.46.
                    // Any other result means a collision or another influence acted.
                    double expectedY = ys[i] + velocities[i] - GRAVITY;
                    level.tickNonPassenger(falling);
                    collidables = collidableEntities(level, chunkX, chunkZ);
                    if (!falling.isAlive()) { remove(i); changed = true; continue; }
                    // The negated comparison also sends a NaN position to the real-entity path.
                    if (falling.onGround() || falling.getDeltaMovement().x != 0
                            || falling.getDeltaMovement().z != 0
                            || !(Math.abs(falling.getY() - expectedY) < 1e-8)) {
                        if (reify == null) reify = new ArrayList<>();
                        reify.add(new Realification(falling, false));
                        remove(i); changed = true; continue;
                    }
                    // The real step matched a free fall, so its result is stored and the child
                    // stays packed; the temporary entity is never added to the level.
                    ys[i] = falling.getY(); velocities[i] = falling.getDeltaMovement().y;
                    fallDistances[i] = falling.fallDistance; ages[i] = falling.virtualAge();
                    i++; continue;
                }
                if (reify == null) reify = new ArrayList<>();
                reify.add(new Realification(falling, true));
                remove(i); changed = true; continue;
            }
            // One step of gravity, movement, then drag.
            double movement = velocities[i] - GRAVITY;
            ys[i] += movement; velocities[i] = movement * (float) DRAG;
            fallDistances[i] -= (float) movement; ages[i]++; i++;
        }
        // Snapshots go out on membership changes and resumption, plus every 20 ticks to resync
        // client-side drift.
        if (changed || resumed || tickCount % 20 == 0) sendSnapshot();
        // Reified children have already left the arrays, so the snapshot just sent no longer lists
        // them when their real entities appear.
        if (reify != null) for (var result : reify) {
            var falling = result.entity();
            if (!level.addFreshEntity(falling)) throw new IllegalStateException("Could not materialize fallout faller");
            if (result.tickNow()) level.tickNonPassenger(falling);
        }
        // Runs after the real entities are spawned, so emptying the batch loses no child.
        if (size == 0) discard();
    }

    /** Whether the child can take its next step without touching blocks or entities. */
    private boolean safe(ServerLevel level, int i, boolean firstTick, int chunkX, int chunkZ,
            List<Entity> collidables, @Nullable FallingBlockNTEntity probe) {
        // From age 600 on a child always leaves the fast path.
        if (ages[i] >= 600) return false;
        long s = sources[i];
        int x = BlockPos.getX(s), z = BlockPos.getZ(s);
        double nextY = ys[i] + velocities[i] - GRAVITY;
        // The swept range covers the block's height, inset by 0.01, at both the current and next
        // position, so the step cannot pass through a thin block.
        double min = Math.min(ys[i], nextY) + 0.01, max = Math.max(ys[i], nextY) + 0.99;
        // Stepping near the world's bottom or top is left to the real entity.
        if (min <= level.getMinY() || max >= level.getMaxY()) return false;
        CollisionContext collision = null;
        for (int bx = x - 1; bx <= x + 1; bx++) for (int bz = z - 1; bz <= z + 1; bz++) {
            // Example: chunkX=2 and bx=31 gives slot (1-2+1)*3 + ..., that is column group 0;
            // bx=32 gives group 1.
            int index = ((bx >> 4) - chunkX + 1) * 3 + ((bz >> 4) - chunkZ + 1);
            var chunk = nearbyChunks[index];
            // Missing or not fully loaded chunks count as obstacles, so children never fall
            // through unloaded terrain on the fast path.
            if (chunk == null || !chunk.getFullStatus().isOrAfter(FullChunkStatus.FULL)) return false;
            for (int by = Mth.floor(min); by <= Mth.floor(max); by++) {
                probePos.set(bx, by, bz);
                var nearby = chunk.getBlockState(probePos);
                if (nearby.isAir()) continue;
                // The source block is removed only on the child's first tick.
                if (bx == x && bz == z && firstTick && by == BlockPos.getY(s)
                        && nearby.getBlock() == states[i].getBlock()) continue;
                if (bx != x || bz != z) {
                    // Full cubes in a neighbouring column cannot reach into the inset column.
                    if (nearby.isCollisionShapeFullBlock(level, probePos)) continue;
                    // The collision context needs an entity. When none was passed, one is resumed
                    // from packed state, built at most once per call and only if a non-full
                    // neighbour is found.
                    if (collision == null) collision = CollisionContext.of(probe != null ? probe
                        : (probe = FallingBlockNTEntity.resume(level, BlockPos.of(s), states[i],
                                ys[i], velocities[i], fallDistances[i], ages[i])));
                    var shape = nearby.getCollisionShape(level, probePos, collision);
                    if (missesColumn(shape, bx, bz, x, z)) continue;
                }
                // Reached by any non-air block in the own column other than the ignored source, or
                // by a neighbour shape reaching into the inset column.
                return false;
            }
        }
        if (collidables.isEmpty()) return true;
        // Same inset column as the block scan, grown by 1e-7 so boxes exactly touching the edge
        // still count.
        var swept = new AABB(x + 0.01, min, z + 0.01, x + 0.99, max, z + 0.99).inflate(1e-7);
        for (var entity : collidables) if (entity.getBoundingBox().intersects(swept)) return false;
        return true;
    }


    private static List<Entity> collidableEntities(ServerLevel level, int chunkX, int chunkZ) {
        int minX = chunkX << 4, minZ = chunkZ << 4;
        // The box reaches one block past each chunk edge for the neighbour columns and spans full
        // world height.
        return level.getEntities((Entity) null, new AABB(minX - 1, level.getMinY(), minZ - 1,
                minX + 17, level.getMaxY(), minZ + 17), EntitySelector.CAN_BE_COLLIDED_WITH);
    }

    /** Whether a shape in the cell at (bx, bz) stays clear of the inset column at (x, z). */
    private static boolean missesColumn(VoxelShape shape, int bx, int bz, int x, int z) {
        // Shape bounds are local to their cell, so adding bx and bz gives world coordinates.
        // Example: a full-width shape in the cell west of the column has max X 1, so bx+1 equals
        // x, which is at most x+0.01, and it misses.
        return shape.isEmpty() || bx + shape.max(Direction.Axis.X) <= x + 0.01
                || bx + shape.min(Direction.Axis.X) >= x + 0.99
                || bz + shape.max(Direction.Axis.Z) <= z + 0.01
                || bz + shape.min(Direction.Axis.Z) >= z + 0.99;
    }

    /** Whether the child lands this step on a plain full block in its own column with nothing else in the way. */
    private boolean simpleLanding(ServerLevel level, int i, int chunkX, int chunkZ,
            List<Entity> collidables, FallingBlockNTEntity probe) {
        int x = BlockPos.getX(sources[i]), z = BlockPos.getZ(sources[i]);
        double nextY = ys[i] + velocities[i] - GRAVITY;
        // Same swept range as safe, so both probes judge one identical step.
        double min = Math.min(ys[i], nextY) + 0.01, max = Math.max(ys[i], nextY) + 0.99;
        boolean support = false;
        CollisionContext collision = null;
        for (int bx = x - 1; bx <= x + 1; bx++) for (int bz = z - 1; bz <= z + 1; bz++) {
            int index = ((bx >> 4) - chunkX + 1) * 3 + ((bz >> 4) - chunkZ + 1);
            var chunk = nearbyChunks[index];
            if (chunk == null || !chunk.getFullStatus().isOrAfter(FullChunkStatus.FULL)) return false;
            for (int by = Mth.floor(min); by <= Mth.floor(max); by++) {
                probePos.set(bx, by, bz);
                var nearby = chunk.getBlockState(probePos);
                if (nearby.isAir()) continue;
                if (bx == x && bz == z) {
                    // Any own-column block that is not a full collision cube, or that holds fluid
                    // or a block entity, could make the landing behave unlike a plain stop.
                    if (!nearby.isCollisionShapeFullBlock(level, probePos)
                            || !nearby.getFluidState().isEmpty() || nearby.hasBlockEntity())
                        return false;
                    // At least one plain full cube in the own column is required; scanning
                    // continues so every neighbour is still checked.
                    support = true; continue;
                }
                if (nearby.isCollisionShapeFullBlock(level, probePos)) continue;
                if (collision == null) collision = CollisionContext.of(probe);
                var shape = nearby.getCollisionShape(level, probePos, collision);
                if (!missesColumn(shape, bx, bz, x, z)) return false;
            }
        }
        // Without support the step is not a landing, and the caller treats it as unsafe.
        if (!support) return false;
        if (collidables.isEmpty()) return true;
        var swept = new AABB(x + 0.01, min, z + 0.01, x + 0.99, max, z + 0.99).inflate(1e-7);
        for (var entity : collidables) if (entity.getBoundingBox().intersects(swept)) return false;
        return true;
    }

    private void grow(int capacity) {
        sources = Arrays.copyOf(sources, capacity);
        states = Arrays.copyOf(states, capacity);
        ys = Arrays.copyOf(ys, capacity);
        velocities = Arrays.copyOf(velocities, capacity);
        fallDistances = Arrays.copyOf(fallDistances, capacity);
        ages = Arrays.copyOf(ages, capacity);
        ids = Arrays.copyOf(ids, capacity);
    }

    /**
     * Swap-remove: order is not kept, but ids move with their data. Clearing the vacated state
     * slot drops its reference.
     */
    private void remove(int i) {
        int last = --size;
        sources[i] = sources[last];
        states[i] = states[last];
        ys[i] = ys[last];
        velocities[i] = velocities[last];
        fallDistances[i] = fallDistances[last];
        ages[i] = ages[last];
        ids[i] = ids[last];
        states[last] = null;
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        // A new watcher gets the current snapshot at the current revision, without a bump.
        PacketWire.sendTo(snapshot(), player);
    }

    private void sendSnapshot() {
        var watchers = Network.playersWatchingEntity(this);
        // With no watchers nothing is sent and the revision stays, so revision counts only
        // snapshots that were delivered.
        if (watchers.isEmpty()) return;
        revision++;
        PacketWire.sendToPlayers(snapshot(), watchers);
    }

    public EncodedPayload snapshot() {
        // The layout reads every child through the Children accessors below.
        return FallingBlockBatchLayout.encode(getId(), revision, running, this);
    }

    @Override
    public int count() {
        return size;
    }

    @Override
    public int id(int index) {
        return ids[index];
    }

    @Override
    public long source(int index) {
        return sources[index];
    }

    @Override
    public int stateId(int index) {
        // States travel as registry ids, decoded by byId on the client.
        return Block.BLOCK_STATE_REGISTRY.getId(states[index]);
    }

    @Override
    public double y(int index) {
        return ys[index];
    }

    @Override
    public double velocity(int index) {
        return velocities[index];
    }

    @Override
    public int age(int index) {
        return ages[index];
    }

    public boolean beginNetworkSnapshot(int receivedRevision) {
        // Older revisions are rejected and equal ones accepted, so the unbumped resend to a new
        // watcher still applies.
        if (receivedRevision < revision) return false;
        // The old map becomes a lookup of reusable proxies; the fresh map receives only children
        // present in this snapshot, so absent ones are dropped.
        previousFallers = clientFallers();
        clientFallers = new Int2ObjectOpenHashMap<>(previousFallers.size());
        return true;
    }

    public void acceptNetworkChild(int id, long source, int stateId, double y, double velocity, int age) {
        var state = Block.BLOCK_STATE_REGISTRY.byId(stateId);
        var proxy = previousFallers.get(id);
        // A proxy is reused only for the same id with the identical state object, which keeps its
        // previous position for interpolation. Otherwise a new proxy starts with fall distance 0.
        if (proxy != null && proxy.getBlockState() == state) proxy.syncVirtualVisual(y, velocity, age);
        else proxy = FallingBlockNTEntity.resume(level(), BlockPos.of(source), state, y, velocity, 0, age);
        clientFallers().put(id, proxy);
    }

    /**
     * Must follow beginNetworkSnapshot. Increasing clientVisualRevision lets revision() callers
     * see that the proxy set was replaced.
     */
    public void endNetworkSnapshot(int receivedRevision, boolean receivedRunning) {
        revision = receivedRevision;
        running = receivedRunning;
        previousFallers = null;
        ++clientVisualRevision;
    }

    /**
     * No entity data is synced; all child state travels in snapshots.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // A missing tag loads as an empty batch with nextId 0.
        var data = input.read("fallers", CompoundTag.CODEC).orElseGet(CompoundTag::new);
        nextId = data.getIntOr("next", 0);
        var list = data.getListOrEmpty("records");
        if (list.size() > MAX_CHILDREN) throw new IllegalStateException("Oversized falling block batch " + list.size());
        // Grown to exactly the list size, at least 16, so loading never needs repeated doubling.
        if (list.size() > sources.length) grow(Math.max(INITIAL_CAPACITY, list.size()));
        for (int i = 0; i < list.size(); i++) {
            var entry = list.getCompound(i).orElseThrow();
            sources[i] = entry.getLong("source").orElseThrow();
            var stateTag = entry.getCompound("state").orElseThrow();
            states[i] = NbtUtils.readBlockState(BuiltInRegistries.BLOCK, stateTag);
            // The state must write back to the identical tag, so any state altered while reading
            // fails the load instead of loading as something else.
            if (!NbtUtils.writeBlockState(states[i]).equals(stateTag)) {
                throw new IllegalStateException("Invalid batched faller block state at " + BlockPos.of(sources[i]));
            }
            ys[i] = entry.getDouble("y").orElseThrow();
            velocities[i] = entry.getDouble("velocity").orElseThrow();
            fallDistances[i] = entry.getDouble("fallDistance").orElseThrow();
            ages[i] = entry.getInt("age").orElseThrow();
            ids[i] = entry.getInt("id").orElseThrow();
        }
        // Set only after every entry is read, so a failed load leaves size untouched.
        size = list.size();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        var data = new CompoundTag();
        data.putInt("next", nextId);
        var list = new ListTag();
        for (int i = 0; i < size; i++) {
            var entry = new CompoundTag();
            entry.putLong("source", sources[i]);
            entry.put("state", NbtUtils.writeBlockState(states[i]));
            entry.putDouble("y", ys[i]);
            entry.putDouble("velocity", velocities[i]);
            entry.putDouble("fallDistance", fallDistances[i]);
            entry.putInt("age", ages[i]);
            entry.putInt("id", ids[i]);
            list.add(entry);
        }
        data.put("records", list);
        output.store("fallers", CompoundTag.CODEC, data);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }
}
