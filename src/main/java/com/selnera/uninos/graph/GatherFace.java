package com.selnera.uninos.graph;

import com.selnera.blockentity.TransitionWatch;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.capability.BlockLookupCache;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * The binding of one block face of one node to what it touches.
 *
 * <ul>
 *   <li>{@link #provider} and {@link #receiver} find this node's directed endpoints. Their results can be memoised by
 *       {@link #memoise}, which watches the anchoring block entity so that the memo is dropped once it is gone.</li>
 *
 *   <li>{@link #foreign} is the undirected capability on the neighbouring block. It is looked up on every call and
 *       wrapped in an endpoint that is built once and rebound afterwards.</li>
 * </ul>
 */
public abstract class GatherFace<H, V, E> implements TransitionWatch.Watcher {
    /** {@code npos.asLong()}. */
    public final long posKey;

    /** The foreign node's position. */
    public final BlockPos npos;

    /** The side the foreign capability is read from; may be {@code null}. */
    public final @Nullable Direction side;

    /** Finds this node's directed provider; {@link #memoProvider} holds the memoised result. */
    public final BlockLookupCache<H> provider;

    /** Finds this node's directed receiver; {@link #memoReceiver} holds the memoised result. */
    public final BlockLookupCache<H> receiver;

    /**
     * Memoised provider half; only meaningful while memoLive() is true, and cleared together with
     * the receiver half by disarm().
     */
    public @Nullable H memoProvider;

    public @Nullable H memoReceiver;

    /** The block entity the memoised halves are watched at, or {@code null} when nothing is watched. */
    private @Nullable BlockEntity anchor;

    /** The foreign lookup, created on first use, and the endpoint built over its store. */
    private @Nullable BlockLookupCache<V> foreign;

    /**
     * Built on the first found store and rebound to each later one, so the same endpoint object is
     * returned across calls.
     */
    private @Nullable E endpoint;

    protected GatherFace(long posKey, @Nullable Direction side, BlockLookupCache<H> provider, BlockLookupCache<H> receiver) {
        this.posKey = posKey;
        this.side = side;
        this.npos = BlockPos.of(posKey);
        this.provider = provider;
        this.receiver = receiver;
    }

    /** This face's foreign view: the kind's capability at {@code npos}, read from {@code side}. */
    protected abstract BlockLookupCache<V> foreignCache(ServerLevel level, BlockPos npos, @Nullable Direction side);

    /** Builds the endpoint over a freshly found store. */
    protected abstract E newEndpoint(V store);

    /** Points an existing endpoint at a freshly found store. */
    protected abstract void rebind(E endpoint, V store);

    /**
     * This face's foreign endpoint, or {@code null} when no store is found there.
     */
    public final @Nullable E foreign(ServerLevel level) {
        // The foreign lookup is created lazily and kept for the life of this face; disarm() does
        // not drop it.
        if (foreign == null) foreign = foreignCache(level, npos, side);

        V store = foreign.find();
        // No store means no endpoint is returned, but a previously built endpoint is kept for
        // rebinding later.
        if (store == null) return null;
        if (endpoint == null) endpoint = newEndpoint(store);
        else rebind(endpoint, store);

        return endpoint;
    }

    /** Whether the directed halves are currently memoised and watched. */
    public boolean memoLive() {
        return anchor != null;
    }

    /** Unwatches the halves and clears their memo. Leaves the foreign lookup alone. */
    public void disarm() {
        BlockEntity be = this.anchor;
        if (be == null) return;

        // The fields are cleared before unwatching, so a re-entrant gone() during unwatch finds no
        // anchor and returns early.
        anchor = null;
        memoProvider = null;
        memoReceiver = null;
        ((ServerLevel) be.getLevel()).hbm$transitions().unwatch(be.getBlockPos().asLong(), this);
    }

    @Override
    public void gone(BlockEntity be, boolean expired) {
        // Whether the anchor expired or was removed, the memo is dropped the same way.
        disarm();
    }

    /** Memoises both directed halves and watches them, anchored at {@code owner}. */
    public void memoise(ServerLevel level, @Nullable BlockEntity owner) {
        // Any earlier watch is released first, so at most one anchor is watched per face even when
        // memoise() returns early.
        disarm();
        if (owner == null) return;

        H pLive = provider.find();
        H rLive = receiver.find();

        // A half that is itself a block entity anchors at itself; any other non-null half anchors
        // at the owner.
        BlockEntity pAnchor = pLive == null ? null : pLive instanceof BlockEntity be ?  be : owner;
        BlockEntity rAnchor = rLive == null ? null : rLive instanceof BlockEntity be ? be : owner;

        /*
         * Each present half is anchored at its own block entity, or at the owner when it is not one. With neither half
         * present there is nothing to watch.
         */
        BlockEntity anchorBe = pAnchor != null ? pAnchor : rAnchor;
        // Neither half found: the face stays unmemoised and unwatched.
        if (anchorBe == null) return;

        // Both halves must share one anchor to be watched together.
        if (pAnchor != null && rAnchor != null && pAnchor != rAnchor) return;

        // Reached only with a single anchor: one half is absent, or both resolve to the same block
        // entity.
        BlockPos at = anchorBe.getBlockPos();

        // No watch is placed on a chunk that is not readable.
        if (MultiblockCoreBlock.readableChunk(level, at.getX(), at.getZ()) == null) return;

        // Fields are set only after every check passes, so a failed memoise leaves memoLive()
        // false.
        anchor      = anchorBe;
        memoProvider   = pLive;
        memoReceiver = rLive;
        level.hbm$transitions().watch(at.asLong(), this);
    }
}
