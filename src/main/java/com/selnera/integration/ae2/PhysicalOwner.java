package com.selnera.integration.ae2;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;

import com.selnera.capability.Binding;
import com.selnera.capability.ForeignBridges;

import java.util.ArrayList;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A binding planted on a block entity's bridges that holds a live store for it. Repeated lookups
 * on the same block entity return the same instance; {@link #rearm} re-points the store.
 */
public final class PhysicalOwner implements Binding {

    private final Function<BlockEntity, Store> live;
    Store store;

    private PhysicalOwner(BlockEntity be, Function<BlockEntity, Store> live) {
        this.live = live;
        this.store = live.apply(be);
    }

    /** Returns the binding already planted on {@code be}, planting one if none is. */
    static PhysicalOwner of(BlockEntity be, Function<BlockEntity, Store> live) {
        // Bindings are looked up on the block entity's bridges, so every caller for the same block
        // entity shares one owner rather than stacking new ones.
        ForeignBridges bridges = ForeignBridges.of(be);
        ArrayList<Binding> issued = bridges.bindings();
        if (issued != null) {
            // Scans from the newest binding backwards and returns the first PhysicalOwner found;
            // any older ones further back are never reached.
            for (int i = issued.size() - 1; i >= 0; i--) {
                if (issued.get(i) instanceof PhysicalOwner known) {
                    return known;
                }
            }
        }
        // The store is built from the block entity once here; later lookups reuse it until rearm
        // swaps it.
        PhysicalOwner made = new PhysicalOwner(be, live);
        bridges.bind(made);
        return made;
    }

    @Override
    public void sever() {
        // After severing, every operation goes through DEAD, so inserts and extracts move nothing
        // until rearm restores a live store.
        store = Store.DEAD;
    }

    @Override
    public void rearm(BlockEntity be) {
        // Rebuilds the store from the function given at creation, so the same owner can follow a
        // replaced or reloaded block entity.
        store = live.apply(be);
    }

    /**
     * How a physical surface describes itself and moves stock. {@link #DEAD} stands in once the
     * binding has been severed and does nothing.
     */
    abstract static class Store {

        /**
         * Inserts and extracts report zero moved and listings add nothing, so a severed binding is
         * harmless to query.
         */
        static final Store DEAD = new Store() {
            @Override
            long insert(AEKey what, long amount, boolean modulate) {
                return 0;
            }

            @Override
            long extract(AEKey what, long amount, boolean modulate) {
                return 0;
            }

            @Override
            void list(OwnedMEStorage view, KeyCounter out) {
            }

            @Override
            Component description() {
                return Component.empty();
            }

            @Override
            void project(KeyCounter out, PhysicalOwner owner, AEKey what, long amount) {
            }
        };

        /**
         * Defaults to no preference for any key; stores that want priority override this.
         */
        boolean preferred(AEKey what) {
            return false;
        }

        abstract long insert(AEKey what, long amount, boolean modulate);

        abstract long extract(AEKey what, long amount, boolean modulate);

        abstract void list(OwnedMEStorage view, KeyCounter out);

        abstract Component description();

        /** How {@code amount} of {@code what} reads back in a listing. */
        void project(KeyCounter out, PhysicalOwner owner, AEKey what, long amount) {
            AE2StorageQueries.record(out, owner, what, amount);
        }
    }
}
