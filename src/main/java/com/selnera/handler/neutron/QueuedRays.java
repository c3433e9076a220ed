package com.selnera.handler.neutron;

import com.selnera.capability.Binding;
import com.selnera.capability.ForeignBridges;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Tracks the neutron rays a block entity queued during the current walk, so they can be dropped when it is severed.
 */
public final class QueuedRays implements Binding {

    /**
     * Placeholder written over severed rays so indices in the shared queue stay valid while the
     * entries do nothing.
     */
    private static final NeutronRay DROPPED = level -> {};

    private final ServerLevel level;
    /**
     * Walk counter at which from/to were recorded; -1 means no live range.
     */
    private long walk = -1L;
    private int from;
    private int to;

    public QueuedRays(BlockEntity source) {
        this.level = (ServerLevel) source.getLevel();
        ForeignBridges.of(source).bind(this);
    }

    /**
     * Records the contiguous index range of rays this source added since the last walk began,
     * assuming nothing else appends in between.
     */
    public void add(NeutronRay ray) {
        List<NeutronRay> queue = level.hbm$neutronRays();
        long current = NeutronHandler.walks();
        // First add in a new walk starts a fresh range at the current queue end.
        if (walk != current) {
            walk = current;
            from = queue.size();
        }
        queue.add(ray);
        to = queue.size();
    }

    @Override
    public void sever() {
        // Only a range recorded in the current walk still points at this source's entries.
        if (walk != NeutronHandler.walks()) {
            return; // the queue has been walked since; the recorded range is stale
        }
        List<NeutronRay> queue = level.hbm$neutronRays();
        for (int i = from; i < to; i++) {
            queue.set(i, DROPPED);
        }
        // Clears the range so a second sever does nothing.
        walk = -1L;
    }

    @Override
    public void rearm(BlockEntity be) {}
}
