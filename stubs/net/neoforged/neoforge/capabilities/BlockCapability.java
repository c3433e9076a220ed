// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.BlockCapability, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A capability of blocks, named and typed; providers are added per block through
 * {@link RegisterCapabilitiesEvent} and queried with {@link #getCapability}.
 */
public final class BlockCapability<T, C> {
    private static final Map<Identifier, BlockCapability<?, ?>> BY_NAME = new ConcurrentHashMap<>();

    private final Identifier name;
    private final Class<T> typeClass;
    private final Class<C> contextClass;
    private final Map<Block, List<IBlockCapabilityProvider<T, C>>> providers = new IdentityHashMap<>();

    private BlockCapability(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        this.name = name;
        this.typeClass = typeClass;
        this.contextClass = contextClass;
    }

    /** The capability of this name; the same name always gives the same capability. */
    @SuppressWarnings("unchecked")
    public static <T, C> BlockCapability<T, C> create(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        BlockCapability<?, ?> cap = BY_NAME.computeIfAbsent(name, n -> new BlockCapability<>(n, typeClass, contextClass));
        if (cap.typeClass != typeClass || cap.contextClass != contextClass) {
            throw new IllegalArgumentException("Capability " + name + " already exists with other types");
        }
        return (BlockCapability<T, C>) cap;
    }

    @SuppressWarnings("unchecked")
    public static <T> BlockCapability<T, @Nullable Direction> createSided(Identifier name, Class<T> typeClass) {
        return (BlockCapability<T, @Nullable Direction>) (BlockCapability<T, ?>) create(name, typeClass, Direction.class);
    }

    public Identifier name() {
        return name;
    }

    public Class<T> typeClass() {
        return typeClass;
    }

    public Class<C> contextClass() {
        return contextClass;
    }

    synchronized void addProvider(Block block, IBlockCapabilityProvider<T, C> provider) {
        providers.computeIfAbsent(block, b -> new ArrayList<>()).add(provider);
    }

    synchronized boolean hasProvider(Block block) {
        return providers.containsKey(block);
    }

    /**
     * Asks the providers of the block at {@code pos} in registration order; the first non-null answer
     * wins. A null state or block entity is read from the level.
     */
    public @Nullable T getCapability(Level level, BlockPos pos, @Nullable BlockState state,
            @Nullable BlockEntity blockEntity, C context) {
        if (state == null) {
            state = level.getBlockState(pos);
        }
        List<IBlockCapabilityProvider<T, C>> list;
        synchronized (this) {
            list = providers.get(state.getBlock());
            list = list == null ? null : List.copyOf(list);
        }
        if (list == null) {
            return null;
        }
        if (blockEntity == null && state.hasBlockEntity()) {
            blockEntity = level.getBlockEntity(pos);
        }
        for (IBlockCapabilityProvider<T, C> provider : list) {
            T answer = provider.getCapability(level, pos, state, blockEntity, context);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "BlockCapability[" + name + "]";
    }
}
