// Stand-in for Fabric: net.fabricmc.fabric.impl.lookup.block.BlockApiLookupImpl, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.impl.lookup.block;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The {@link BlockApiLookup}: providers per block, then fallbacks, asked in registration order. */
public final class BlockApiLookupImpl<A, C> implements BlockApiLookup<A, C> {
    private static final Map<Identifier, BlockApiLookupImpl<?, ?>> LOOKUPS = new ConcurrentHashMap<>();

    private final Identifier id;
    private final Class<A> apiClass;
    private final Class<C> contextClass;
    private final Map<Block, List<BlockApiProvider<A, C>>> providers = new IdentityHashMap<>();
    private final List<BlockApiProvider<A, C>> fallbacks = new ArrayList<>();

    private BlockApiLookupImpl(Identifier id, Class<A> apiClass, Class<C> contextClass) {
        this.id = id;
        this.apiClass = apiClass;
        this.contextClass = contextClass;
    }

    @SuppressWarnings("unchecked")
    public static <A, C> BlockApiLookup<A, C> get(Identifier id, Class<A> apiClass, Class<C> contextClass) {
        BlockApiLookupImpl<?, ?> lookup = LOOKUPS.computeIfAbsent(id, i -> new BlockApiLookupImpl<>(i, apiClass, contextClass));
        if (lookup.apiClass != apiClass || lookup.contextClass != contextClass) {
            throw new IllegalArgumentException("Lookup " + id + " already exists with other types");
        }
        return (BlockApiLookup<A, C>) lookup;
    }

    @Override
    public @Nullable A find(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (state == null) {
            state = level.getBlockState(pos);
        }
        if (blockEntity == null && state.hasBlockEntity()) {
            blockEntity = level.getBlockEntity(pos);
        }
        List<BlockApiProvider<A, C>> asked = new ArrayList<>();
        synchronized (this) {
            asked.addAll(providers.getOrDefault(state.getBlock(), List.of()));
            asked.addAll(fallbacks);
        }
        for (BlockApiProvider<A, C> provider : asked) {
            A api = provider.find(level, pos, state, blockEntity, context);
            if (api != null) {
                return api;
            }
        }
        return null;
    }

    @Override
    public synchronized void registerForBlocks(BlockApiProvider<A, C> provider, Block... blocks) {
        if (blocks.length == 0) {
            throw new IllegalArgumentException("Must register at least one block");
        }
        for (Block block : blocks) {
            // Every provider registered for a block is kept, and find asks them in registration
            // order. Fabric keeps only the first provider for a block and logs a warning for later
            // ones.
            providers.computeIfAbsent(block, b -> new ArrayList<>()).add(provider);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BlockEntity> void registerForBlockEntity(BiFunction<? super T, C, @Nullable A> provider, BlockEntityType<T> blockEntityType) {
        BlockApiProvider<A, C> adapter = (level, pos, state, blockEntity, context) ->
                blockEntity != null && blockEntity.getType() == blockEntityType ? provider.apply((T) blockEntity, context) : null;
        registerForBlocks(adapter, blockEntityType.getValidBlocks().toArray(new Block[0]));
    }

    @Override
    public synchronized void registerFallback(BlockApiProvider<A, C> fallbackProvider) {
        fallbacks.add(fallbackProvider);
    }

    @Override
    public Identifier getId() {
        return id;
    }
}
