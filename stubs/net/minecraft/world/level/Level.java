// Stand-in for Minecraft: net.minecraft.world.level.Level, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jspecify.annotations.Nullable;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.BlockCapability;

/**
 * A level that keeps its chunks in memory, made on first use. Block states live in the chunks'
 * sections, block entities in the chunks; {@link #tickBlockEntities()} runs the due scheduled
 * block ticks and then the tickers the blocks hand out.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    public final RandomSource random = new LegacyRandomSource(System.nanoTime());
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final boolean isClientSide;
    private final DimensionType dimensionType;
    private final Long2ObjectMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long gameTime;
    private long dayTime;
    private @Nullable DamageSources damageSources;
    private final WorldBorder worldBorder = new WorldBorder();
    private Difficulty difficulty = Difficulty.NORMAL;
    private net.minecraft.world.level.chunk.@Nullable ChunkSource chunkSource;
    private final net.minecraft.world.TickRateManager tickRateManager = new net.minecraft.world.TickRateManager();
    private net.minecraft.world.level.block.entity.FuelValues fuelValues = net.minecraft.world.level.block.entity.FuelValues.vanillaBurnTimes();
    private final LevelLightEngine lightEngine = new LevelLightEngine(new LightChunkGetter() {
        @Override public @Nullable ChunkAccess getChunkForLighting(int x, int z) { return getChunk(x, z, false); }

        @Override public BlockGetter getLevel() { return Level.this; }
    }, true, true);

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide, DimensionType dimensionType) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.dimensionType = dimensionType;
    }

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this(dimension, registryAccess, isClientSide, DimensionType.of(dimension));
    }

    private record ScheduledTick(BlockPos pos, @Nullable Block block, @Nullable Fluid fluid, long due) {}

    public ResourceKey<Level> dimension() { return dimension; }

    @Override public RegistryAccess registryAccess() { return registryAccess; }

    @Override public boolean isClientSide() { return isClientSide; }

    @Override public @Nullable MinecraftServer getServer() { return null; }

    @Override public RandomSource getRandom() { return random; }

    public DimensionType dimensionType() { return dimensionType; }

    @Override public int getMinY() { return dimensionType.minY(); }

    @Override public int getHeight() { return dimensionType.height(); }

    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    /** Advances the clocks one tick. */
    public void tickTime() {
        gameTime++;
        // Day time always advances here; Minecraft advances it only while the daylight cycle game
        // rule is on.
        dayTime++;
    }

    public WorldBorder getWorldBorder() { return worldBorder; }

    public net.minecraft.world.TickRateManager tickRateManager() { return tickRateManager; }

    public net.minecraft.world.level.chunk.ChunkSource getChunkSource() {
        if (chunkSource == null) chunkSource = new net.minecraft.world.level.chunk.ChunkSource(this);
        return chunkSource;
    }

    public net.minecraft.world.level.block.entity.FuelValues fuelValues() { return fuelValues; }

    public void setFuelValues(net.minecraft.world.level.block.entity.FuelValues fuelValues) { this.fuelValues = fuelValues; }

    public net.minecraft.world.flag.FeatureFlagSet enabledFeatures() { return net.minecraft.world.flag.FeatureFlags.DEFAULT_FLAGS; }

    public Difficulty getDifficulty() { return difficulty; }

    public net.minecraft.world.DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new net.minecraft.world.DifficultyInstance(difficulty); }

    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    /** Inside the build height and the horizontal limit of 30 million blocks. */
    public boolean isInWorldBounds(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && pos.getX() >= -30000000 && pos.getZ() >= -30000000 && pos.getX() < 30000000 && pos.getZ() < 30000000;
    }

    /**
     * Dark from day time 13000 through 23999 of each 24000-tick day, so 37000 counts as dark;
     * Minecraft derives this from sky darkening and weather instead.
     */
    public boolean isDarkOutside() { return Math.floorMod(dayTime, 24000L) >= 13000L; }

    /** How far the sky light is dimmed, 0 by day to 11 at night. */
    public int getSkyDarken() { return isDarkOutside() ? 11 : 0; }

    /**
     * Weather never happens here, so this and isRainingAt are always false; Minecraft reads the
     * rain level.
     */
    public boolean isRaining() { return false; }

    public boolean isRainingAt(BlockPos pos) { return isRaining() && canSeeSky(pos); }

    /**
     * Always false here; Minecraft reads the thunder level.
     */
    public boolean isThundering() { return false; }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    /** NeoForge: the capability a block offers at a position, asked fresh each time. */
    public <T, C> @Nullable T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    public <T, C> @Nullable T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable BlockState state,
            @Nullable BlockEntity blockEntity, @Nullable C context) {
        return capability.getCapability(this, pos, state, blockEntity, context);
    }

    /**
     * Every position gives plains here; Minecraft reads the biome stored for it in the chunk.
     */
    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return registryAccess.lookupOrThrow(Registries.BIOME).getOrThrow(net.minecraft.world.level.biome.Biomes.PLAINS);
    }

    // ---- chunks ----

    @Override
    public @Nullable ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) { return getChunk(x, z, load); }

    public @Nullable LevelChunk getChunk(int x, int z, boolean load) {
        long key = ChunkPos.pack(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null && load) {
            // An empty chunk is made on first request when load is true; Minecraft loads or
            // generates it through the chunk source.
            chunk = new LevelChunk(this, new ChunkPos(x, z));
            chunks.put(key, chunk);
        }
        return chunk;
    }

    @Override
    public LevelChunk getChunk(int x, int z) { return getChunk(x, z, true); }

    /** Takes a chunk out of the level; its block entities are removed with it. */
    public void unload(LevelChunk chunk) {
        chunks.remove(chunk.getPos().pack());
        for (BlockEntity be : List.copyOf(chunk.getBlockEntities().values())) be.setRemoved();
    }

    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public LevelLightEngine getLightEngine() { return lightEngine; }

    /** Sky light is full where the sky is seen; block light is the brightest emission here or one block away, less one. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // No light propagation: sky light is 15 or 0 by canSeeSky, and block light reaches one
        // block, so a source of 14 gives 13 beside it and 0 two blocks away, where Minecraft would
        // give 12.
        if (layer == LightLayer.SKY) return dimensionType.hasSkyLight() && canSeeSky(pos) ? 15 : 0;
        int light = getBlockState(pos).getLightEmission();
        for (Direction direction : SignalGetter.DIRECTIONS) light = Math.max(light, getBlockState(pos.relative(direction)).getLightEmission() - 1);
        return light;
    }

    public int getRawBrightness(BlockPos pos, int skyDarken) {
        return Math.max(getBrightness(LightLayer.SKY, pos) - skyDarken, getBrightness(LightLayer.BLOCK, pos));
    }

    /**
     * No sky darkening is passed, so night does not dim this, while Minecraft subtracts the
     * current sky darkening.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, 0); }

    /** Brightness from 0 to 1 on the curve mobs use to judge light. */
    public float getLightLevelDependentMagicValue(BlockPos pos) {
        // Leaves out the dimension's ambient light that Minecraft blends in; light 9 gives f = 0.6
        // and 0.6 / 2.2 ≈ 0.27.
        float f = getMaxLocalRawBrightness(pos) / 15.0F;
        return f / (4.0F - 3.0F * f);
    }

    /** The stand-in levels have no world border, so this is the plain ray cast. */
    public BlockHitResult clipIncludingBorder(ClipContext context) { return clip(context); }

    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos) && hasChunkAt(pos); }

    public Iterable<LevelChunk> loadedChunks() { return chunks.values(); }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        return getChunkAt(pos).getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        LevelChunk chunk = getChunkAt(pos);
        BlockState old = chunk.setBlockState(pos, state, flags);
        if (old == null) return false;
        if (old.getBlock() != state.getBlock() && (Object) this instanceof ServerLevel server) {
            old.affectNeighborsAfterRemoval(server, pos, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, old.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            old.updateNeighbourShapes(this, pos, (flags & ~Block.UPDATE_NEIGHBORS) | Block.UPDATE_KNOWN_SHAPE);
            state.updateNeighbourShapes(this, pos, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS));
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        FluidState fluid = getFluidState(pos);
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), entity, net.minecraft.world.item.ItemStack.EMPTY);
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    /** Client sync is not modelled; the state is already stored. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public void updateNeighborsAt(BlockPos pos, Block block) { updateNeighborsAt(pos, block, null); }

    public void updateNeighborsAt(BlockPos pos, Block block, @Nullable Orientation orientation) {
        for (Direction direction : SignalGetter.DIRECTIONS) neighborChanged(pos.relative(direction), block, orientation);
    }

    public void updateNeighborsAtExceptFromFacing(BlockPos pos, Block block, Direction skip, @Nullable Orientation orientation) {
        for (Direction direction : SignalGetter.DIRECTIONS) if (direction != skip) neighborChanged(pos.relative(direction), block, orientation);
    }

    public void neighborChanged(BlockPos pos, Block neighborBlock, @Nullable Orientation orientation) {
        if (isClientSide) return;
        getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, orientation, false);
    }

    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        // Notifies only the four horizontal neighbours, never a comparator one block behind a
        // solid block, which Minecraft also updates.
        for (Direction direction : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) neighborChanged(pos.relative(direction), block, null);
    }

    @Override
    public void blockUpdated(BlockPos pos, Block block) { updateNeighborsAt(pos, block); }

    public boolean mayInteract(Entity entity, BlockPos pos) { return true; }

    /** Breaking progress is only drawn; nothing is kept. */
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}

    /** Collision shapes of the blocks a box overlaps, placed at their positions. */
    public Iterable<VoxelShape> getBlockCollisions(@Nullable Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        // Only blocks the box reaches are read; Minecraft also looks one block further out, so
        // shapes taller than a block, like fences, reach boxes above them.
        int x0 = (int) Math.floor(box.minX), y0 = (int) Math.floor(box.minY), z0 = (int) Math.floor(box.minZ);
        int x1 = (int) Math.floor(box.maxX), y1 = (int) Math.floor(box.maxY), z1 = (int) Math.floor(box.maxZ);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    pos.set(x, y, z);
                    // The entity is not passed on, so shapes that depend on who collides are taken
                    // for no entity, unlike Minecraft.
                    VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
                    if (!shape.isEmpty()) {
                        VoxelShape placed = shape.move(x, y, z);
                        if (placed.bounds().intersects(box)) shapes.add(placed);
                    }
                }
            }
        }
        return shapes;
    }

    public boolean noCollision(@Nullable Entity entity, AABB box) {
        if (getBlockCollisions(entity, box).iterator().hasNext()) return false;
        for (Entity other : getEntities(entity, box)) if (other.canBeCollidedWith(entity)) return false;
        return true;
    }

    public boolean noCollision(AABB box) { return noCollision(null, box); }

    public boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }

    /** Whether no other entity that collides stands in the entity's box. */
    public boolean isUnobstructed(Entity entity) {
        for (Entity other : getEntities(entity, entity.getBoundingBox())) if (other.canBeCollidedWith(entity)) return false;
        return true;
    }

    // ---- scheduled ticks ----

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, null, gameTime + delay));
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), null, fluid, gameTime + delay));
    }

    @Override
    public boolean hasScheduledTick(BlockPos pos, Block block) {
        for (ScheduledTick tick : scheduledTicks) if (tick.block == block && tick.pos.equals(pos)) return true;
        return false;
    }

    // ---- block entities ----

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return null;
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4, false);
        return chunk == null ? null : chunk.getBlockEntity(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!isOutsideBuildHeight(pos)) getChunkAt(pos).addAndRegisterBlockEntity(blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4, false);
        if (chunk != null) chunk.removeBlockEntity(pos);
    }

    public void blockEntityChanged(BlockPos pos) {
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4, false);
        if (chunk != null) chunk.markUnsaved();
    }

    /** NeoForge: drops cached capabilities at a position. Nothing is cached here. */
    public void invalidateCapabilities(BlockPos pos) {}

    /** Runs the scheduled block and fluid ticks that are due, then every block entity's ticker. */
    public void tickBlockEntities() {
        if ((Object) this instanceof ServerLevel server) {
            List<ScheduledTick> due = new ArrayList<>();
            for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
                ScheduledTick tick = it.next();
                if (tick.due <= gameTime) {
                    due.add(tick);
                    it.remove();
                }
            }
            // Due ticks run in scheduling order; Minecraft orders them by due time and priority.
            for (ScheduledTick tick : due) {
                BlockState state = getBlockState(tick.pos);
                // Due fluid ticks are dropped without running; a block tick runs only while the
                // block there is still the scheduled one, as in Minecraft.
                if (tick.block != null && state.is(tick.block)) state.tick(server, tick.pos, random);
            }
        }
        List<BlockEntity> all = new ArrayList<>();
        for (LevelChunk chunk : chunks.values()) all.addAll(chunk.getBlockEntities().values());
        for (BlockEntity be : all) {
            if (be.isRemoved() || be.getLevel() != this) continue;
            BlockState state = be.getBlockState();
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                // The ticker is asked for each tick, where Minecraft keeps the one got when the
                // block entity was added or its state changed.
                BlockEntityTicker<BlockEntity> ticker = ticker(entityBlock, state, be);
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private @Nullable BlockEntityTicker<BlockEntity> ticker(EntityBlock block, BlockState state, BlockEntity be) {
        return block.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.getType());
    }

    // ---- entities ----

    @Override
    public boolean addFreshEntity(Entity entity) {
        // Rejects only an entity already in the list by equals; Minecraft's server level rejects
        // one whose UUID is taken.
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** The entities not removed. A lookup may run inside a walk of the entities, so it leaves the list as it is. */
    public Iterable<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : entities) if (!entity.isRemoved()) out.add(entity);
        return out;
    }

    /** Drops the removed entities from the level, between ticks. */
    protected void removeRemovedEntities() { entities.removeIf(Entity::isRemoved); }

    public @Nullable Entity getEntity(int id) {
        for (Entity entity : entities) if (entity.getId() == id && !entity.isRemoved()) return entity;
        return null;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : entities) {
            // Parts of multipart entities are never added here, unlike Minecraft.
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && predicate.test(entity)) out.add(entity);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity.isRemoved() || !entity.getBoundingBox().intersects(box)) continue;
            T cast = test.tryCast(entity);
            if (cast != null && predicate.test(cast)) out.add(cast);
        }
        return out;
    }

    /** Adds the matching entities to out until it holds limit of them. */
    public <T extends Entity> void getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate, List<? super T> out, int limit) {
        for (Entity entity : entities) {
            if (out.size() >= limit) return;
            if (entity.isRemoved() || !entity.getBoundingBox().intersects(box)) continue;
            T cast = test.tryCast(entity);
            if (cast != null && predicate.test(cast)) out.add(cast);
        }
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.isRemoved() && type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T cast = type.cast(entity);
                if (predicate.test(cast)) out.add(cast);
            }
        }
        return out;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof Player player && !player.isRemoved()) out.add(player);
        return out;
    }

    public boolean hasNearbyAlivePlayer(double x, double y, double z, double range) {
        // A negative range is squared like any other, so -1 means within 1 block; in Minecraft a
        // negative range matches players at any distance.
        for (Player player : players()) if (player.isAlive() && !player.isSpectator() && player.distanceToSqr(x, y, z) < range * range) return true;
        return false;
    }

    public @Nullable Player getNearestPlayer(double x, double y, double z, double distance, boolean creativeToo) {
        Player best = null;
        // creativeToo is ignored and spectators count, unlike Minecraft, which skips spectators
        // and, when creativeToo is false, creative players; a negative distance means no limit in
        // both.
        double bestSq = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player player : players()) {
            double d = player.distanceToSqr(x, y, z);
            if (d < bestSq) {
                bestSq = d;
                best = player;
            }
        }
        return best;
    }

    // ---- sound, particles, events: nothing is played or drawn ----

    public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source) {}

    public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playSound(@Nullable Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}

    public void playSound(@Nullable Entity except, Entity emitter, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    public void playLocalSound(Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public void addParticle(ParticleOptions particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, double dx, double dy, double dz) {}

    public void addAlwaysVisibleParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public void playSeededSound(@Nullable Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source,
            float volume, float pitch, long seed) {}

    public void playSeededSound(@Nullable Entity except, Entity emitter, Holder<SoundEvent> sound, SoundSource source, float volume,
            float pitch, long seed) {}

    public void levelEvent(@Nullable Entity entity, int type, BlockPos pos, int data) {}

    public void levelEvent(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }

    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, Vec3 pos) {}

    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, BlockPos pos) {}

    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {}

    public void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) {}

    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        getBlockState(pos).triggerEvent(this, pos, id, param);
    }

    // ---- explosions ----

    public void explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        explode(source, null, null, x, y, z, radius, false, interaction);
    }

    public void explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        explode(source, null, null, x, y, z, radius, fire, interaction);
    }

    public void explode(@Nullable Entity source, @Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator,
            Vec3 pos, float radius, boolean fire, ExplosionInteraction interaction) {
        explode(source, damageSource, calculator, pos.x(), pos.y(), pos.z(), radius, fire, interaction);
    }

    /** On a server level this runs a {@link ServerExplosion}; a client level does nothing. */
    public void explode(@Nullable Entity source, @Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator,
            double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        if ((Object) this instanceof ServerLevel server) {
            // BLOCK, MOB and TNT all give DESTROY_WITH_DECAY here; Minecraft picks DESTROY or
            // DESTROY_WITH_DECAY by game rule, and MOB keeps blocks when mob griefing is off.
            Explosion.BlockInteraction blocks = switch (interaction) {
                case NONE -> Explosion.BlockInteraction.KEEP;
                case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
                default -> Explosion.BlockInteraction.DESTROY_WITH_DECAY;
            };
            new ServerExplosion(server, source, damageSource, calculator, new Vec3(x, y, z), radius, fire, blocks).explode();
        }
    }

    @Override
    public void close() {}

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }
}
