package com.selnera.capability;

import com.selnera.blockentity.TransitionWatch;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Cached link to a target resolved at a {@link BlockPos}. On the server the
 * resolved target is kept until it is released, and a target block entity is
 * watched so its departure clears the cache. Only the connected bit is saved.
 */
public final class ContractLink<T> implements TransitionWatch.Watcher {

    public interface Resolver<T> {
        @Nullable T at(Level level, BlockPos pos);
    }

    private final Resolver<T> resolver;
    private @Nullable T resolved;
    private @Nullable BlockEntity watched;
    private boolean known;
    private boolean connected;

    public ContractLink(Resolver<T> resolver) {
        this.resolver = resolver;
    }

    /**
     * Resolve the target again on the server. Returns false without touching
     * the connected bit when the position or the target's chunk is not
     * readable.
     *
     * @return whether the connected/disconnected predicate changed
     */
    public boolean refresh(Level level, BlockPos pos) {
        // Only the server keeps a cache; on the client this always reports no change.
        if (!(level instanceof ServerLevel server)) return false;
        // Any earlier target and its watch are dropped first, so a failed read below leaves the
        // link unknown rather than stale.
        release();
        if (!level.isLoaded(pos)) return false;
        T found = resolver.at(level, pos);
        if (found == null) {
            resolved = null;
            boolean was = connected;
            connected = false;
            known = true;
            return was;
        }
        // A block entity target is checked and watched at its own position, which may differ from
        // pos.
        BlockPos at = found instanceof BlockEntity be ? be.getBlockPos() : pos;
        // An unreadable target chunk leaves known false and connected unchanged, so a later get
        // retries.
        if (MultiblockCoreBlock.readableChunk(server, at.getX(), at.getZ()) == null) {
            return false;
        }
        resolved = found;
        if (found instanceof BlockEntity be) {
            watched = be;
            server.hbm$transitions().watch(at.asLong(), this);
        }
        boolean was = connected;
        connected = true;
        known = true;
        // Reports a change only on the false-to-true transition.
        return !was;
    }

    /**
     * Cached lookup. On the client the target is resolved directly; on the
     * server a cached result is returned, and an unknown one is refreshed
     * only if the link was connected.
     */
    public @Nullable T get(Level level, BlockPos pos) {
        if (level.isClientSide()) return level.isLoaded(pos) ? resolver.at(level, pos) : null;
        if (known) return resolved;
        // An unknown link that was saved as disconnected stays null without a lookup.
        if (!connected) return null;
        refresh(level, pos);
        return resolved;
    }

    @Override
    public void gone(BlockEntity be, boolean expired) {
        // The departing target drops the cache; the connected bit is kept so the next get resolves
        // again.
        release();
    }

    public void release() {
        resolved = null;
        known = false;
        BlockEntity be = watched;
        if (be == null) return;
        watched = null;
        ((ServerLevel) be.getLevel()).hbm$transitions().unwatch(be.getBlockPos().asLong(), this);
    }

    public void load(ValueInput input, String key) {
        // Only the bit is restored; known stays false, so the first server get re-resolves.
        connected = input.getBooleanOr(key, false);
    }

    public void save(ValueOutput output, String key) {
        output.putBoolean(key, connected);
    }
}
