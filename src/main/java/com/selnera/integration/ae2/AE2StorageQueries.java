/*
 * Keeps a per-thread stack of query frames so that several ME storage views backed by one
 * PhysicalOwner count against that owner once within a listing or a simulation. A simulation
 * pushes an INSERT or EXTRACT frame for one key; simulate() then measures each owner's capacity
 * once and hands out the rest as a shrinking quota. A listing pushes a LIST frame bound to an
 * output KeyCounter. add() routes a source's running per-key totals to its owner's store, and
 * record() with Origins stores, per owner and key, the largest amount already added to a counter.
 * Every begin must be paired with end on the same thread.
 */
package com.selnera.integration.ae2;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;

import it.unimi.dsi.fastutil.HashCommon;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.Arrays;

/**
 * Per-thread stack of listing and simulation queries, so storages that share one physical owner
 * are counted against that owner only once within a query.
 */
public final class AE2StorageQueries {
    /**
     * Frame kinds. INSERT and EXTRACT frames carry the key being simulated; LIST frames carry the
     * output counter instead.
     */
    private static final int LIST = 1;
    private static final int INSERT = 2;
    private static final int EXTRACT = 3;

    private static final ThreadLocal<QueryStack> QUERIES =
            ThreadLocal.withInitial(QueryStack::new);

    private AE2StorageQueries() {
    }

    /**
     * KeyCounter instances answer these calls below, so each counter can carry the Origins
     * recorded for it.
     */
    public interface CounterMetadata {
        Origins hbm$listingOrigins();

        void hbm$listingOrigins(Origins origins);
    }

    public static void beginListing(KeyCounter out) {
        QUERIES.get().begin(LIST, null, out);
    }

    public static void beginSimulation(AEKey what, boolean insertion) {
        QUERIES.get().begin(insertion ? INSERT : EXTRACT, what, null);
    }

    public static void end() {
        QUERIES.get().end();
    }

    /**
     * Reuses the current LIST frame when it already targets out. Otherwise it pushes a frame
     * marked sourceOnly, which endSourceListing pops again. Either way the frame records which
     * owner is listing, and the method returns true in every case.
     */
    public static boolean beginSourceListing(OwnedMEStorage storage, KeyCounter out) {
        var queries = QUERIES.get();
        var frame = queries.current();
        if (frame == null || frame.kind != LIST || frame.out != out) {
            queries.begin(LIST, null, out);
            frame = queries.current();
            frame.sourceOnly = true;
        }

        // Source listings do not nest on one frame: endSourceListing must have cleared the owner
        // first.
        assert frame.sourceOwner == null;
        frame.sourceOwner = storage.physicalOwner();
        if (frame.sourceAmounts == null) {
            frame.sourceAmounts = new Object2LongOpenHashMap<>();
        }
        return true;
    }

    /**
     * Must follow beginSourceListing on the same thread, which allocated sourceAmounts. The
     * running totals are cleared so the next source starts from zero.
     */
    public static void endSourceListing() {
        var queries = QUERIES.get();
        var frame = queries.current();
        frame.sourceOwner = null;
        frame.sourceAmounts.clear();
        if (frame.sourceOnly) {
            queries.end();
        }
    }

    public static long simulate(OwnedMEStorage storage, AEKey what, long amount,
                                IActionSource source,
                                boolean insertion) {
        assert amount >= 0;

        PhysicalOwner owner = storage.physicalOwner();
        // A zero request returns at once and never creates a quota entry.
        if (amount == 0) {
            return 0;
        }

        var frame = QUERIES.get().current();
        // With no matching simulation frame (none at all, the other direction, or another key),
        // the storage is asked directly and nothing is shared between views.
        if (frame == null || frame.kind != (insertion ? INSERT : EXTRACT)
                || (frame.what != what && !frame.what.equals(what))) {
            return insertion
                    ? storage.insertPhysical(what, amount, Actionable.SIMULATE, source)
                    : storage.extractPhysical(what, amount, Actionable.SIMULATE, source);
        }

        int index = frame.index(owner);
        long remaining = frame.quotas[index];
        if (remaining < 0) {
            // A quota of -1 means not yet measured. The owner's full capacity is measured once by
            // simulating Long.MAX_VALUE, and later views of the same owner draw from what is left.
            // Example: with capacity 100, one view asks for 60 and gets 60 (quota 40); a second
            // view asks for 60 and gets 40; a third gets 0.
            remaining = insertion
                    ? storage.insertPhysical(what, Long.MAX_VALUE, Actionable.SIMULATE, source)
                    : storage.extractPhysical(what, Long.MAX_VALUE, Actionable.SIMULATE, source);
            assert remaining >= 0;
        }

        long accepted = Math.min(amount, remaining);
        frame.quotas[index] = remaining - accepted;
        return accepted;
    }

    public static void add(OwnedMEStorage storage, KeyCounter out, AEKey what, long amount) {
        var frame = QUERIES.get().current();
        PhysicalOwner owner = storage.physicalOwner();
        // A plain add is used unless this call comes from the owner whose source listing is active
        // on a LIST frame for out.
        if (frame == null || frame.kind != LIST || frame.out != out
                || frame.sourceOwner != owner) {
            out.add(what, amount);
            return;
        }

        // addTo returns the previous total, so delta is the running total for this key within the
        // source listing. Two furnace slots with 10 iron each pass 10, then 20. A recorder that
        // keeps the largest amount per owner and key, such as Origins.record, turns that into
        // increases of 10 and 10.
        long delta = amount + frame.sourceAmounts.addTo(what, amount);
        addOwned(out, owner, what, delta);
    }

    /**
     * Sets the counter whose origins addFiltered projects through; the setting is cleared with the
     * frame.
     */
    public static void capturedListing(KeyCounter counter) {
        var frame = QUERIES.get().current();
        assert frame != null && frame.kind == LIST;
        frame.filteredSource = counter;
    }

    public static void addFiltered(KeyCounter out, AEKey what, long amount) {
        var frame = QUERIES.get().current();
        assert frame != null && frame.kind == LIST && frame.filteredSource != null;
        addProjected(out, frame.filteredSource, what, amount);
    }

    /**
     * A counter without recorded origins is copied wholesale. Otherwise each entry is split so
     * that its owned amounts pass through their owners' stores again.
     */
    public static void addAll(KeyCounter out, KeyCounter source) {
        var origins = source.hbm$listingOrigins();
        if (origins == null || origins.used == 0) {
            out.addAll(source);
            return;
        }

        for (var entry : source) {
            addProjected(out, source, entry.getKey(), entry.getLongValue());
        }
    }

    private static void addProjected(KeyCounter out, KeyCounter source,
                                     AEKey what, long amount) {
        var origins = source.hbm$listingOrigins();
        if (origins == null) {
            out.add(what, amount);
            return;
        }

        // keyHeads gives -1 for unknown keys, so an unrecorded key counts as zero owned and is
        // added whole as opaque.
        int head = origins.keyHeads.getInt(what);
        long owned = 0;
        for (int index = head; index >= 0; index = origins.nextKey[index]) {
            owned += origins.amounts[index];
        }

        // The part not attributed to any owner is added directly. Example: a source lists 30 of a
        // key with 20 recorded for owner A, so 10 is added here and 20 is projected through A's
        // store.
        long opaque = amount - owned;
        assert opaque >= 0;
        if (opaque != 0) {
            out.add(what, opaque);
        }

        for (int index = head; index >= 0; index = origins.nextKey[index]) {
            addOwned(out, origins.owners[index], what, origins.amounts[index]);
        }
    }

    private static void addOwned(KeyCounter out, PhysicalOwner owner,
                                 AEKey what, long amount) {
        if (amount != 0) {
            owner.store.project(out, owner, what, amount);
        }
    }

    /**
     * Adds to out only the amount by which this owner and key exceed the largest amount recorded
     * on out so far, and attaches Origins on first use. Example: recording 50 twice for one owner
     * adds 50, then nothing; recording 70 next adds 20.
     */
    static void record(KeyCounter out, PhysicalOwner owner, AEKey what, long amount) {
        var origins = out.hbm$listingOrigins();
        if (origins == null) {
            origins = new Origins();
            out.hbm$listingOrigins(origins);
        }

        long added = origins.record(owner, what, amount);
        if (added != 0) {
            out.add(what, added);
        }
    }

    /**
     * Parallel arrays hold one entry per owner and key, threaded on two singly linked chains that
     * end at -1. nextOwnerKey links entries sharing a combined owner-and-key hash; nextKey links
     * every entry for one key across owners.
     */
    public static final class Origins {
        private final Long2IntOpenHashMap ownerKeyHeads = new Long2IntOpenHashMap(4);
        private final Object2IntOpenHashMap<AEKey> keyHeads = new Object2IntOpenHashMap<>(4);

        private PhysicalOwner[] owners = new PhysicalOwner[4];
        private AEKey[] keys = new AEKey[4];
        private long[] amounts = new long[4];
        private int[] nextOwnerKey = new int[4];
        private int[] nextKey = new int[4];
        private int used;

        private Origins() {
            ownerKeyHeads.defaultReturnValue(-1);
            keyHeads.defaultReturnValue(-1);
        }

        private long record(PhysicalOwner owner, AEKey what, long amount) {
            // The owner's identity hash fills the high 32 bits and the key hash the low 32.
            // Collisions are settled by the identity and equals check in the loop.
            long hash = (long) System.identityHashCode(owner) << 32
                    | (what.hashCode() & 0xffffffffL);
            int head = ownerKeyHeads.get(hash);
            for (int index = head; index >= 0; index = nextOwnerKey[index]) {
                if (owners[index] == owner && keys[index].equals(what)) {
                    long previous = amounts[index];
                    // Recorded amounts only grow; an equal or smaller figure from a repeated
                    // listing adds nothing.
                    if (amount <= previous) {
                        return 0;
                    }

                    amounts[index] = amount;
                    return amount - previous;
                }
            }

            // All five arrays double together so their indices stay aligned.
            if (used == owners.length) {
                int size = used * 2;
                owners = Arrays.copyOf(owners, size);
                keys = Arrays.copyOf(keys, size);
                amounts = Arrays.copyOf(amounts, size);
                nextOwnerKey = Arrays.copyOf(nextOwnerKey, size);
                nextKey = Arrays.copyOf(nextKey, size);
            }

            owners[used] = owner;
            keys[used] = what;
            amounts[used] = amount;
            nextOwnerKey[used] = head;
            nextKey[used] = keyHeads.getInt(what);
            ownerKeyHeads.put(hash, used);
            keyHeads.put(what, used++);
            return amount;
        }

        /**
         * Only owner and key references are nulled. Amounts and links of unused entries stay and
         * are overwritten when reused.
         */
        public void clear() {
            ownerKeyHeads.clear();
            keyHeads.clear();
            Arrays.fill(owners, 0, used, null);
            Arrays.fill(keys, 0, used, null);
            used = 0;
        }
    }

    /**
     * frames holds one pooled Frame per depth. active holds the frame in effect at each depth,
     * which may be an inherited parent.
     */
    private static final class QueryStack {
        private Frame[] frames = new Frame[2];
        private Frame[] active = new Frame[2];
        private int depth;

        void begin(int kind, AEKey what, KeyCounter out) {
            if (depth == frames.length) {
                frames = Arrays.copyOf(frames, frames.length * 2);
                active = Arrays.copyOf(active, frames.length);
            }

            var parent = current();
            // A nested simulation of the same kind and key reuses its parent frame, so the inner
            // query shares the parent's quotas. A listing always gets its own frame.
            if (kind != LIST && parent != null && parent.kind == kind
                    && parent.what.equals(what)) {
                active[depth++] = parent;
                return;
            }

            var frame = frames[depth];
            if (frame == null) {
                frames[depth] = frame = new Frame();
            }

            frame.kind = kind;
            frame.what = what;
            frame.out = out;
            active[depth++] = frame;
        }

        Frame current() {
            return depth == 0 ? null : active[depth - 1];
        }

        void end() {
            assert depth > 0;
            var frame = active[--depth];
            active[depth] = null;
            // Only a frame owned by this depth is cleared; an inherited parent keeps its state
            // until its own end.
            if (frame == frames[depth]) {
                frame.clear();
            }
        }
    }

    private static final class Frame {
        private int kind;
        private AEKey what;
        private KeyCounter out;
        private PhysicalOwner[] owners;
        private int[] ownerIndices;
        private int[] ownerMarks;
        private int[] occupiedSlots;
        /**
         * A table slot counts as occupied only when its mark equals generation, so clear() bumps
         * generation instead of wiping every mark.
         */
        private int generation = 1;
        private long[] quotas;
        private PhysicalOwner sourceOwner;
        private Object2LongOpenHashMap<AEKey> sourceAmounts;
        private boolean sourceOnly;
        private KeyCounter filteredSource;
        private int used;

        /**
         * Arrays are allocated on first use. quotas and occupiedSlots are indexed densely by
         * insertion order; owners, ownerIndices and ownerMarks are indexed by hash slot.
         */
        int index(PhysicalOwner owner) {
            if (owners == null) {
                owners = new PhysicalOwner[8];
                ownerIndices = new int[8];
                ownerMarks = new int[8];
                occupiedSlots = new int[4];
                quotas = new long[4];
            }

            int slot = slot(owner);
            if (ownerMarks[slot] == generation) {
                return ownerIndices[slot];
            }

            // The table doubles when half full, for example from 8 slots to 16 at the fourth
            // owner. The slot is then recomputed for the new mask.
            if (used * 2 == owners.length) {
                growOwners();
                slot = slot(owner);
            }
            if (used == quotas.length) {
                quotas = Arrays.copyOf(quotas, quotas.length * 2);
                occupiedSlots = Arrays.copyOf(occupiedSlots, occupiedSlots.length * 2);
            }

            int index = used++;
            owners[slot] = owner;
            ownerMarks[slot] = generation;
            ownerIndices[slot] = index;
            occupiedSlots[index] = slot;
            quotas[index] = -1;
            return index;
        }

        private int slot(PhysicalOwner owner) {
            // Table sizes stay powers of two, so masking replaces a modulo. Linear probing stops
            // at an unmarked slot or at this owner.
            int mask = owners.length - 1;
            int slot = HashCommon.mix(System.identityHashCode(owner)) & mask;
            while (ownerMarks[slot] == generation && owners[slot] != owner) {
                slot = (slot + 1) & mask;
            }
            return slot;
        }

        private void growOwners() {
            var previous = owners;
            owners = new PhysicalOwner[previous.length * 2];
            ownerIndices = new int[owners.length];
            ownerMarks = new int[owners.length];
            // occupiedSlots lets a rehash reach every live owner without scanning the old table.
            for (int index = 0; index < used; index++) {
                PhysicalOwner owner = previous[occupiedSlots[index]];
                int slot = slot(owner);
                owners[slot] = owner;
                ownerMarks[slot] = generation;
                ownerIndices[slot] = index;
                occupiedSlots[index] = slot;
            }
        }

        void clear() {
            if (used > 0) {
                for (int index = 0; index < used; index++) {
                    owners[occupiedSlots[index]] = null;
                }
                used = 0;
                // On wrap to zero the marks are reset; otherwise stale marks could match the
                // restarted generation.
                if (++generation == 0) {
                    Arrays.fill(ownerMarks, 0);
                    generation = 1;
                }
            }
            what = null;
            out = null;
            sourceOwner = null;
            sourceOnly = false;
            filteredSource = null;
            if (sourceAmounts != null) {
                sourceAmounts.clear();
            }
        }
    }
}
