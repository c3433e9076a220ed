// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.BlockCapabilityCache, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

/**
 * The capability at one position of a server level. Each {@link #getCapability()} asks the level
 * afresh; the invalidation listener runs whenever the level invalidates the position, while
 * {@code isValid} holds.
 */
public final class BlockCapabilityCache<T, C> {
    private final BlockCapability<T, C> capability;
    private final ServerLevel level;
    private final BlockPos pos;
    private final C context;

    private BlockCapabilityCache(BlockCapability<T, C> capability, ServerLevel level, BlockPos pos, C context) {
        this.capability = capability;
        this.level = level;
        this.pos = pos;
        this.context = context;
    }

    public static <T, C> BlockCapabilityCache<T, C> create(BlockCapability<T, C> capability, ServerLevel level,
            BlockPos pos, C context) {
        return new BlockCapabilityCache<>(capability, level, pos.immutable(), context);
    }

    public static <T, C> BlockCapabilityCache<T, C> create(BlockCapability<T, C> capability, ServerLevel level,
            BlockPos pos, C context, BooleanSupplier isValid, Runnable invalidationListener) {
        BlockCapabilityCache<T, C> cache = create(capability, level, pos, context);
        CapabilityListenerHolder.of(level).addListener(cache.pos, () -> {
            if (!isValid.getAsBoolean()) {
                return false;
            }
            invalidationListener.run();
            return true;
        });
        return cache;
    }

    public ServerLevel level() {
        return level;
    }

    public BlockPos pos() {
        return pos;
    }

    public C context() {
        return context;
    }

    public @Nullable T getCapability() {
        return level.isLoaded(pos) ? capability.getCapability(level, pos, null, null, context) : null;
    }
}
