// Stand-in for Minecraft: net.minecraft.world.level.block.Block, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike, com.selnera.interfaces.injected.BlockEntityLifecycle {
    public static final net.minecraft.core.IdMapper<BlockState> BLOCK_STATE_REGISTRY = new net.minecraft.core.IdMapper<>();
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_SKIP_SHAPE_UPDATE_ON_WIRE = 128;
    public static final int UPDATE_NONE = UPDATE_INVISIBLE;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;
    public static final int UPDATE_ALL_IMMEDIATE = UPDATE_ALL | UPDATE_IMMEDIATE;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        for (BlockState state : stateDefinition.getPossibleStates()) BLOCK_STATE_REGISTRY.add(state);
        registerDefaultState(stateDefinition.any());
    }

    @Override
    protected Block asBlock() { return this; }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { this.defaultBlockState = state; }

    public final BlockState defaultBlockState() { return defaultBlockState; }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    public static int getId(@Nullable BlockState state) { return state == null ? 0 : Math.max(0, BLOCK_STATE_REGISTRY.getId(state)); }

    public static BlockState stateById(int id) {
        BlockState state = BLOCK_STATE_REGISTRY.byId(id);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    public static VoxelShape column(double sizeXZ, double minY, double maxY) {
        double h = sizeXZ / 2.0;
        return box(8.0 - h, minY, 8.0 - h, 8.0 + h, maxY, 8.0 + h);
    }

    public static VoxelShape[] boxes(int count, IntFunction<VoxelShape> factory) {
        VoxelShape[] shapes = new VoxelShape[count + 1];
        for (int i = 0; i <= count; i++) shapes[i] = factory.apply(i);
        return shapes;
    }

    public static boolean isShapeFullBlock(VoxelShape shape) { return Shapes.block().equals(shape); }

    /** Whether a shape covers the whole face of the block cell on one side. */
    public static boolean isFaceFull(VoxelShape shape, Direction direction) {
        if (shape.isEmpty()) return false;
        // Only the bounding box is tested, so a shape with gaps whose bounds reach the face counts
        // as full; Minecraft compares the actual face shape against a full face.
        net.minecraft.world.phys.AABB b = shape.bounds();
        boolean spans = switch (direction.getAxis()) {
            case X -> b.minY <= 0 && b.maxY >= 1 && b.minZ <= 0 && b.maxZ >= 1;
            case Y -> b.minX <= 0 && b.maxX >= 1 && b.minZ <= 0 && b.maxZ >= 1;
            case Z -> b.minX <= 0 && b.maxX >= 1 && b.minY <= 0 && b.maxY >= 1;
        };
        if (!spans) return false;
        return switch (direction) {
            case DOWN -> b.minY <= 0;
            case UP -> b.maxY >= 1;
            case NORTH -> b.minZ <= 0;
            case SOUTH -> b.maxZ >= 1;
            case WEST -> b.minX <= 0;
            case EAST -> b.maxX >= 1;
        };
    }

    public static boolean canSupportCenter(LevelReader level, BlockPos pos, Direction direction) {
        // Requires a full-cube collision shape and ignores the direction; Minecraft instead checks
        // that the face in that direction is sturdy at its centre, so a thinner post there is
        // enough.
        return level.getBlockState(pos).isCollisionShapeFullBlock(level, pos);
    }

    public static BlockState updateFromNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockState updated = state;
        for (Direction direction : UPDATE_SHAPE_ORDER) {
            BlockPos neighborPos = pos.relative(direction);
            updated = updated.updateShape(level, level, pos, direction, neighborPos, level.getBlockState(neighborPos), level.getRandom());
        }
        return updated;
    }

    public static Block byItem(@Nullable Item item) {
        return item instanceof net.minecraft.world.item.BlockItem blockItem ? blockItem.getBlock() : Blocks.AIR;
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity) {
        LootParams.Builder params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.TOOL, ItemStack.EMPTY)
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, blockEntity);
        return state.getDrops(params);
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
            @Nullable Entity entity, ItemStack tool) {
        LootParams.Builder params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.TOOL, tool)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, entity)
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, blockEntity);
        return state.getDrops(params);
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        if (level instanceof ServerLevel server) {
            for (ItemStack drop : getDrops(state, server, pos, null)) popResource(level, pos, drop);
        }
    }

    public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, @Nullable BlockEntity blockEntity) {
        if (level instanceof ServerLevel server) {
            for (ItemStack drop : getDrops(state, server, pos, blockEntity)) popResource(server, pos, drop);
        }
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity,
            @Nullable Entity entity, ItemStack tool) {
        if (level instanceof ServerLevel server) {
            for (ItemStack drop : getDrops(state, server, pos, blockEntity, entity, tool)) popResource(level, pos, drop);
        }
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        // Always spawns at the block centre and ignores the block-drop game rule; Minecraft
        // offsets the item randomly inside the block and drops nothing when that rule is off.
        ItemEntity entity = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        entity.setDefaultPickUpDelay();
        level.addFreshEntity(entity);
    }

    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}

    /**
     * Returns the state unchanged with no effects; Minecraft also spawns break particles and emits
     * a game event here.
     */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

    /** A player in creative mode breaks blocks without drops. */
    protected static boolean playerPreventsBlockDrops(Player player) { return player.isCreative(); }

    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        // Only drops loot; Minecraft's version first awards the block-mined statistic and adds
        // food exhaustion to the player.
        dropResources(state, level, pos, blockEntity, player, tool);
    }

    public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {}

    public void wasExploded(ServerLevel level, BlockPos pos, Explosion explosion) {}

    public boolean dropFromExplosion(Explosion explosion) { return true; }

    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {}

    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {}

    public void updateEntityMovementAfterFallOn(BlockGetter level, Entity entity) {}

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    public float getExplosionResistance() { return explosionResistance; }

    public String getDescriptionId() {
        Identifier key = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + key.getNamespace() + "." + key.getPath().replace('/', '.');
    }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    public Holder.Reference<Block> builtInRegistryHolder() {
        // Looked up in the registry on each call, so it throws before the block is registered;
        // Minecraft keeps an intrusive holder created with the block.
        return BuiltInRegistries.BLOCK.getResourceKey(this).flatMap(BuiltInRegistries.BLOCK::get).orElseThrow();
    }

    @Override
    public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }

    @Override
    public String toString() {
        Identifier key = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + key + "}";
    }
}
