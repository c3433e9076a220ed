package com.selnera.blockentity;

import com.selnera.interfaces.injected.TransitionHost;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 Typed peer references with automatic {@link TransitionWatch} bookkeeping:
 each stored peer's position is watched, and a peer that goes away clears
 its slot.
 */
public final class PeerSlots<T extends BlockEntity> implements TransitionWatch.Watcher {

    private final BlockEntity[] peers;

    public PeerSlots(int size) {
        this.peers = new BlockEntity[size];
    }

    public int size() {
        return this.peers.length;
    }

    @SuppressWarnings("unchecked")
    public @Nullable T get(int slot) {
        return (T) this.peers[slot];
    }

    /**
     Stores {@code peer} in {@code slot}, replacing any previous occupant:
     the departing peer's block is unwatched, the arriving peer's block
     watched.
     */
    public void set(int slot, @Nullable T peer) {
        BlockEntity held = this.peers[slot];
        // Re-storing the same peer returns early, so its watch is not registered twice.
        if (held == peer) return;
        // The old peer is unwatched before the slot is overwritten, so its later departure cannot
        // clear the new occupant.
        if (held != null) this.leave(held);
        this.peers[slot] = peer;
        if (peer != null) {
            ((TransitionHost) peer.getLevel()).hbm$transitions().watch(peer.getBlockPos().asLong(), this);
        }
    }

    /** Evicts every peer. */
    public void clear() {
        for (int i = 0; i < this.peers.length; i++) {
            BlockEntity held = this.peers[i];
            if (held == null) continue;
            // The slot is nulled before unwatching so the array never holds an unwatched peer.
            this.peers[i] = null;
            this.leave(held);
        }
    }

    @Override
    public void gone(BlockEntity be, boolean expired) {
        // A departing peer has its slot cleared and its watch dropped, whether it expired or not.
        for (int i = 0; i < this.peers.length; i++) {
            if (this.peers[i] != be) continue;
            this.peers[i] = null;
            this.leave(be);
            return;
        }
    }

    private void leave(BlockEntity peer) {
        ((TransitionHost) peer.getLevel()).hbm$transitions().unwatch(peer.getBlockPos().asLong(), this);
    }
}
