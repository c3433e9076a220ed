// Stand-in for Minecraft: net.minecraft.world.level.block.state.BlockBehaviour, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    public static final Direction[] UPDATE_SHAPE_ORDER = {
            Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP };

    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;
    protected final float friction;
    protected final float speedFactor;
    protected final float jumpFactor;

    public BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
        this.friction = properties.friction;
        this.speedFactor = properties.speedFactor;
        this.jumpFactor = properties.jumpFactor;
    }

    public Properties properties() { return properties; }

    protected abstract Block asBlock();

    public float getExplosionResistance() { return explosionResistance; }

    public float getFriction() { return friction; }

    public float getSpeedFactor() { return speedFactor; }

    public float getJumpFactor() { return jumpFactor; }

    protected boolean isRandomlyTicking(BlockState state) { return isRandomlyTicking; }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {}

    /** The outline a look-ray stops at: none for air and liquids, a full block otherwise. */
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.isAir() || state.liquid() ? Shapes.empty() : Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }

    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.empty(); }

    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        return getCollisionShape(state, level, pos, CollisionContext.empty());
    }

    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getCollisionShape(state, level, pos, context);
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) { return false; }

    /**
     * Decided here by canOcclude, whereas Minecraft checks whether the state's shape is a full
     * block.
     */
    protected boolean propagatesSkylightDown(BlockState state) { return !state.canOcclude() && state.getFluidState().isEmpty(); }

    /**
     * Always 1.0 in this stub. Minecraft returns 0.2 for a state whose collision shape is a full
     * block.
     */
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) { return 1.0F; }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston) {}

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {}

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {}

    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion, BiConsumer<ItemStack, BlockPos> dropConsumer) {
        if (state.isAir() || explosion.getBlockInteraction() == Explosion.BlockInteraction.TRIGGER_BLOCK) return;
        Block block = state.getBlock();
        boolean decay = explosion.getBlockInteraction() == Explosion.BlockInteraction.DESTROY_WITH_DECAY;
        // Decay is rolled once here for all drops: with radius 4 the block drops only when
        // nextFloat is under 0.25. Minecraft instead passes the radius to the loot table, whose
        // conditions decide per entry. Minecraft also calls spawnAfterBreak, which this stub
        // skips.
        if (block.dropFromExplosion(explosion) && (!decay || level.getRandom().nextFloat() * explosion.radius() < 1.0F)) {
            for (ItemStack drop : Block.getDrops(state, level, pos, level.getBlockEntity(pos))) dropConsumer.accept(drop, pos);
        }
        level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        block.wasExploded(level, pos, explosion);
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        tick(state, level, pos, random);
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {}

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return state.canBeReplaced() && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(asBlock().asItem()));
    }

    protected boolean isSignalSource(BlockState state) { return false; }

    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 0; }

    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }

    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }

    /** What the block's loot table of the server's data packs gives; a block with no table drops itself. */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = new ArrayList<>();
        if (!properties.hasDrops || state.isAir()) return drops;
        LootTable table = params.getLevel().getServer().reloadableRegistries().lootTables()
                .get(ResourceKey.create(Registries.LOOT_TABLE, BuiltInRegistries.BLOCK.getKey(asBlock()).withPrefix("blocks/")));
        // A missing table drops the block itself here. In Minecraft a missing table yields no
        // items.
        if (table == null) drops.add(new ItemStack(asBlock()));
        else drops.addAll(table.getRandomItems(params.withParameter(LootContextParams.BLOCK_STATE, state).create()));
        return drops;
    }

    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float speed = state.getDestroySpeed(level, pos);
        // Ignores the player. The tool speed is taken as 1 and the divisor is fixed at 30, whereas
        // Minecraft divides the player's dig speed by the hardness and then by 30 with the right
        // tool or 100 without. For example, hardness 1.5 gives 1 / 1.5 / 30 ≈ 0.022 per tick here,
        // so breaking takes about 45 ticks; a negative hardness gives 0.
        return speed < 0 ? 0.0F : 1.0F / Math.max(speed, 0.0001F) / 30.0F;
    }

    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {}

    protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) { return false; }

    /**
     * Returns the packed position, unlike Minecraft, which mixes the coordinates through
     * Mth.getSeed.
     */
    protected long getSeed(BlockState state, BlockPos pos) { return pos.asLong(); }

    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return new ItemStack(asBlock());
    }

    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A argument);
    }

    public interface StatePosition {
        BlockPos at(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        Function<BlockState, MapColor> mapColor = state -> MapColor.NONE;
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        float friction = 0.6F;
        float speedFactor = 1.0F;
        float jumpFactor = 1.0F;
        boolean hasDrops = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean ignitedByLava;
        boolean liquid;
        boolean forceSolidOn;
        boolean replaceable;
        boolean dynamicShape;
        PushReaction pushReaction = PushReaction.NORMAL;
        StatePredicate isRedstoneConductor = (state, level, pos) -> state.isCollisionShapeFullBlock(level, pos);
        StatePredicate isSuffocating = (state, level, pos) -> state.blocksMotion() && state.isCollisionShapeFullBlock(level, pos);
        StatePredicate isViewBlocking = (state, level, pos) -> state.blocksMotion() && state.isCollisionShapeFullBlock(level, pos);
        /**
         * Allows every entity type here. Minecraft's default requires a sturdy top face and a
         * light emission below 14.
         */
        StateArgumentPredicate<EntityType<?>> isValidSpawn = (state, level, pos, type) -> true;
        StatePosition postProcess;
        ResourceKey<net.minecraft.world.level.block.Block> id;

        private Properties() {}

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = ofLegacyCopy(block);
            p.soundType = block.properties.soundType;
            return p;
        }

        /**
         * Also copies jump factor, hasDrops and the four state predicates, which Minecraft's
         * legacy copy leaves to ofFullCopy. Both factories therefore give the same result here,
         * and neither copies postProcess, which Minecraft's ofFullCopy does.
         */
        public static Properties ofLegacyCopy(BlockBehaviour block) {
            Properties o = block.properties, p = new Properties();
            p.mapColor = o.mapColor; p.hasCollision = o.hasCollision; p.soundType = o.soundType; p.lightEmission = o.lightEmission;
            p.explosionResistance = o.explosionResistance; p.destroyTime = o.destroyTime;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops; p.isRandomlyTicking = o.isRandomlyTicking;
            p.friction = o.friction; p.speedFactor = o.speedFactor; p.jumpFactor = o.jumpFactor; p.hasDrops = o.hasDrops;
            p.canOcclude = o.canOcclude; p.isAir = o.isAir; p.ignitedByLava = o.ignitedByLava; p.liquid = o.liquid;
            p.forceSolidOn = o.forceSolidOn; p.replaceable = o.replaceable; p.dynamicShape = o.dynamicShape;
            p.pushReaction = o.pushReaction; p.isRedstoneConductor = o.isRedstoneConductor; p.isSuffocating = o.isSuffocating;
            p.isViewBlocking = o.isViewBlocking; p.isValidSpawn = o.isValidSpawn;
            return p;
        }

        public Properties setId(ResourceKey<net.minecraft.world.level.block.Block> id) { this.id = id; return this; }

        public Properties mapColor(MapColor color) { this.mapColor = state -> color; return this; }

        public Properties mapColor(Function<BlockState, MapColor> color) { this.mapColor = color; return this; }

        public Properties noCollision() { this.hasCollision = false; this.canOcclude = false; return this; }

        public Properties noCollission() { return noCollision(); }

        public Properties noOcclusion() { this.canOcclude = false; return this; }

        public Properties friction(float friction) { this.friction = friction; return this; }

        public Properties speedFactor(float speedFactor) { this.speedFactor = speedFactor; return this; }

        public Properties jumpFactor(float jumpFactor) { this.jumpFactor = jumpFactor; return this; }

        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties instabreak() { return strength(0.0F); }

        public Properties destroyTime(float destroyTime) { this.destroyTime = destroyTime; return this; }

        public Properties explosionResistance(float explosionResistance) { this.explosionResistance = Math.max(0.0F, explosionResistance); return this; }

        public Properties randomTicks() { this.isRandomlyTicking = true; return this; }

        public Properties dynamicShape() { this.dynamicShape = true; return this; }

        public Properties noLootTable() { this.hasDrops = false; return this; }

        public Properties ignitedByLava() { this.ignitedByLava = true; return this; }

        public Properties liquid() { this.liquid = true; return this; }

        public Properties forceSolidOn() { this.forceSolidOn = true; return this; }

        public Properties pushReaction(PushReaction pushReaction) { this.pushReaction = pushReaction; return this; }

        public Properties air() { this.isAir = true; return this; }

        public Properties replaceable() { this.replaceable = true; return this; }

        public Properties requiresCorrectToolForDrops() { this.requiresCorrectToolForDrops = true; return this; }

        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> predicate) { this.isValidSpawn = predicate; return this; }

        public Properties isRedstoneConductor(StatePredicate predicate) { this.isRedstoneConductor = predicate; return this; }

        public Properties isSuffocating(StatePredicate predicate) { this.isSuffocating = predicate; return this; }

        public Properties isViewBlocking(StatePredicate predicate) { this.isViewBlocking = predicate; return this; }
        public Properties postProcess(StatePosition postProcess) { this.postProcess = postProcess; return this; }
    }

    public abstract static class BlockStateBase {
        protected final Block owner;
        private final Map<Property<?>, Comparable<?>> values;
        StateDefinition<Block, BlockState> definition;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            this.owner = owner;
            this.values = values;
        }

        protected abstract BlockState asState();

        public Block getBlock() { return owner; }

        public boolean is(Block block) { return owner == block; }

        public boolean is(TagKey<Block> tag) { return owner.builtInRegistryHolder().is(tag); }

        public Collection<Property<?>> getProperties() { return values.keySet(); }

        public Map<Property<?>, Comparable<?>> getValues() { return values; }

        public <T extends Comparable<T>> boolean hasProperty(Property<T> property) { return values.containsKey(property); }

        public <T extends Comparable<T>> T getValue(Property<T> property) {
            Comparable<?> value = values.get(property);
            if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
            return property.getValueClass().cast(value);
        }

        public <T extends Comparable<T>> Optional<T> getOptionalValue(Property<T> property) {
            return Optional.ofNullable(values.get(property)).map(property.getValueClass()::cast);
        }

        public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
            if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
            return definition.with(values, property, value);
        }

        public <T extends Comparable<T>, V extends T> BlockState trySetValue(Property<T> property, V value) {
            return values.containsKey(property) ? setValue(property, value) : asState();
        }

        public <T extends Comparable<T>> BlockState cycle(Property<T> property) {
            List<T> possible = property.getPossibleValues();
            int i = possible.indexOf(getValue(property));
            return setValue(property, possible.get((i + 1) % possible.size()));
        }

        public boolean isAir() { return owner.properties().isAir; }

        public boolean liquid() { return owner.properties().liquid; }

        public boolean ignitedByLava() { return owner.properties().ignitedByLava; }

        public boolean canBeReplaced() { return owner.properties().replaceable; }

        public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(asState(), context); }

        public boolean canOcclude() { return owner.properties().canOcclude; }

        public boolean blocksMotion() { return owner.hasCollision && !isAir() && !liquid(); }

        public boolean isSolid() { return owner.properties().forceSolidOn || blocksMotion(); }

        public boolean requiresCorrectToolForDrops() { return owner.properties().requiresCorrectToolForDrops; }

        public PushReaction getPistonPushReaction() { return owner.properties().pushReaction; }

        public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(asState()); }

        public MapColor getMapColor(BlockGetter level, BlockPos pos) { return owner.properties().mapColor.apply(asState()); }

        public SoundType getSoundType() { return owner.soundType; }

        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }

        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

        public boolean isRandomlyTicking() { return owner.isRandomlyTicking(asState()); }

        public FluidState getFluidState() { return owner.getFluidState(asState()); }

        public RenderShape getRenderShape() { return owner.getRenderShape(asState()); }

        public boolean isSignalSource() { return owner.isSignalSource(asState()); }

        public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getSignal(asState(), level, pos, direction); }

        public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getDirectSignal(asState(), level, pos, direction); }

        public boolean hasAnalogOutputSignal() { return owner.hasAnalogOutputSignal(asState()); }

        public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) { return owner.getAnalogOutputSignal(asState(), level, pos, direction); }

        public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return owner.properties().isRedstoneConductor.test(asState(), level, pos); }

        public boolean isSuffocating(BlockGetter level, BlockPos pos) { return owner.properties().isSuffocating.test(asState(), level, pos); }

        public boolean isViewBlocking(BlockGetter level, BlockPos pos) { return owner.properties().isViewBlocking.test(asState(), level, pos); }

        /**
         * Uses only canOcclude and isAir; Minecraft also requires the occlusion shape to be a full
         * block.
         */
        public boolean isSolidRender() { return canOcclude() && !isAir(); }

        public int getLightDampening() { return isSolidRender() ? 15 : propagatesSkylightDown() ? 0 : 1; }

        public boolean propagatesSkylightDown() { return owner.propagatesSkylightDown(asState()); }

        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
            return Block.isFaceFull(owner.getBlockSupportShape(asState(), level, pos), direction);
        }

        public long getSeed(BlockPos pos) { return owner.getSeed(asState(), pos); }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }

        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getShape(asState(), level, pos, context); }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getCollisionShape(asState(), level, pos, context);
        }

        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
            return owner.hasCollision && !isAir() && Shapes.block().equals(getCollisionShape(level, pos));
        }

        public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(asState(), level, pos); }

        public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                BlockPos neighborPos, BlockState neighborState, RandomSource random) {
            return owner.updateShape(asState(), level, ticks, pos, direction, neighborPos, neighborState, random);
        }

        public void updateNeighbourShapes(net.minecraft.world.level.LevelAccessor level, BlockPos pos, int flags) {
            for (Direction direction : UPDATE_SHAPE_ORDER) {
                BlockPos neighborPos = pos.relative(direction);
                BlockState neighbor = level.getBlockState(neighborPos);
                BlockState updated = neighbor.updateShape(level, level, neighborPos, direction.getOpposite(), pos, asState(), level.getRandom());
                if (updated != neighbor) level.setBlock(neighborPos, updated, flags & ~Block.UPDATE_NEIGHBORS);
            }
        }

        public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston) {
            owner.neighborChanged(asState(), level, pos, neighborBlock, orientation, movedByPiston);
        }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            owner.onPlace(asState(), level, pos, oldState, movedByPiston);
        }

        public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
            owner.affectNeighborsAfterRemoval(asState(), level, pos, movedByPiston);
        }

        /** NeoForge: resistance of this state against an explosion at a position. */
        public float getExplosionResistance(BlockGetter level, BlockPos pos, Explosion explosion) { return owner.getExplosionResistance(); }

        /** NeoForge: whether the block drops when an explosion breaks it. */
        public boolean canDropFromExplosion(BlockGetter level, BlockPos pos, Explosion explosion) { return owner.dropFromExplosion(explosion); }

        public void onExplosionHit(ServerLevel level, BlockPos pos, Explosion explosion, BiConsumer<ItemStack, BlockPos> dropConsumer) {
            owner.onExplosionHit(asState(), level, pos, explosion, dropConsumer);
        }

        public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(asState(), level, pos, random); }

        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(asState(), level, pos, random); }

        public void entityInside(Level level, BlockPos pos, Entity entity) { owner.entityInside(asState(), level, pos, entity); }

        public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
            return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit);
        }

        public void attack(Level level, BlockPos pos, Player player) { owner.attack(asState(), level, pos, player); }

        public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) { return owner.getDestroyProgress(asState(), player, level, pos); }

        public List<ItemStack> getDrops(LootParams.Builder params) { return owner.getDrops(asState(), params); }

        public BlockState rotate(Rotation rotation) { return owner.rotate(asState(), rotation); }

        public BlockState mirror(Mirror mirror) { return owner.mirror(asState(), mirror); }

        public boolean triggerEvent(Level level, BlockPos pos, int id, int param) { return owner.triggerEvent(asState(), level, pos, id, param); }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(String.valueOf(owner));
            if (!values.isEmpty()) {
                sb.append('[');
                boolean first = true;
                for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    sb.append(e.getKey().getName()).append('=').append(nameOf(e.getKey(), e.getValue()));
                }
                sb.append(']');
            }
            return sb.toString();
        }

        @SuppressWarnings("unchecked")
        private static <T extends Comparable<T>> String nameOf(Property<T> property, Comparable<?> value) {
            return property.getName((T) value);
        }
    }
}
