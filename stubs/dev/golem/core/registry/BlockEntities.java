// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.BlockEntities, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;

/**
 * Builds block entity types and remembers their tickers, which {@link TickingBlock} hands to the
 * level.
 */
public final class BlockEntities {

    private static final Map<BlockEntityType<?>, BlockEntityTicker<?>> SERVER = new ConcurrentHashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityTicker<?>> CLIENT = new ConcurrentHashMap<>();

    private BlockEntities() {}

    /** Creates a block entity at a position. */
    @FunctionalInterface
    public interface Factory<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    /** A type that does not tick. */
    public static <T extends BlockEntity> BlockEntityType<T> type(Factory<T> factory, Block... blocks) {
        return new BlockEntityType<>(factory::create, new HashSet<>(Arrays.asList(blocks)));
    }

    public static <T extends BlockEntity> BlockEntityType<T> serverTicking(Factory<T> factory, BlockEntityTicker<T> server, Block... blocks) {
        BlockEntityType<T> type = type(factory, blocks);
        SERVER.put(type, server);
        return type;
    }

    public static <T extends BlockEntity> BlockEntityType<T> clientTicking(Factory<T> factory, BlockEntityTicker<T> client, Block... blocks) {
        BlockEntityType<T> type = type(factory, blocks);
        CLIENT.put(type, client);
        return type;
    }

    public static <T extends BlockEntity> BlockEntityType<T> ticking(Factory<T> factory, BlockEntityTicker<T> client,
                                                                   BlockEntityTicker<T> server, Block... blocks) {
        BlockEntityType<T> type = type(factory, blocks);
        CLIENT.put(type, client);
        SERVER.put(type, server);
        return type;
    }

    /** The ticker of {@code type} on the level's side, or null when it does not tick there. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityTicker<T> ticker(Level level, BlockEntityType<T> type) {
        return (BlockEntityTicker<T>) (level.isClientSide() ? CLIENT : SERVER).get(type);
    }

    /** Loads saved data, components included, into a block entity. */
    public static void loadWithComponents(BlockEntity blockEntity, CompoundTag tag, HolderLookup.Provider registries) {
        blockEntity.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, registries, tag));
    }

    /** The block entity's data without its id and position. */
    public static CompoundTag saveWithoutMetadata(BlockEntity blockEntity, HolderLookup.Provider registries) {
        return blockEntity.saveWithoutMetadata(registries);
    }
}
