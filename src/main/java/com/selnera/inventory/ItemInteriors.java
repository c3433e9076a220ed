/*
 * Tracks which items point at stored interiors and forwards inventory events to a per-server
 * subscription state. Adapters are matched to an item's type class through a class-keyed cache,
 * and a matching adapter turns an item into a triple of adapter, UUID reference and prototype.
 * References of nested contents are gathered by a recursive walk and merged without duplicates.
 * The forwarding methods fetch the state through hbm$unstableFuses() and do nothing when it is
 * null, except publish and replaceSources, which obtain it when the item or sources need it.
 */
package com.selnera.inventory;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ItemInteriors {
    public static final Object[] EMPTY = new Object[0];

    /**
     * Grows by one on each register call; registration order decides which adapter wins when
     * several handle the same type.
     */
    private static ItemInteriorAdapter[] adapters = new ItemInteriorAdapter[0];
    /**
     * Fallback for types no adapter handles: it never yields a reference, so directReferences
     * returns EMPTY before backend could be reached.
     */
    private static final ItemInteriorAdapter NONE = new ItemInteriorAdapter() {
        @Override
        public boolean handles(Class<?> type) {
            return false;
        }

        @Override
        public UUID reference(ItemInstance item) {
            return null;
        }

        @Override
        public ItemInteriorBackend backend(MinecraftServer server, UUID reference, ItemStackTemplate prototype) {
            throw new UnsupportedOperationException();
        }
    };
    /**
     * Caches, per item type class, the first registered adapter whose handles accepts it, else
     * NONE. The value is computed once per class, so adapters must be registered before items of
     * that class are first looked up.
     */
    private static final ClassValue<ItemInteriorAdapter> ADAPTERS = new ClassValue<>() {
        @Override
        protected ItemInteriorAdapter computeValue(Class<?> type) {
            for (ItemInteriorAdapter adapter : adapters) {
                if (adapter.handles(type)) return adapter;
            }
            return NONE;
        }
    };

    private ItemInteriors() {}

    public static void register(ItemInteriorAdapter adapter) {
        adapters = Arrays.copyOf(adapters, adapters.length + 1);
        adapters[adapters.length - 1] = adapter;
    }

    public static void backendChanged(MinecraftServer server, ItemInteriorAdapter adapter, UUID reference) {
        ItemInteriorSubscriptions state = server.hbm$unstableFuses().interiorSubscriptions();
        if (state != null) state.changed(adapter, reference);
    }

    public static void publish(Object carrier, Object owner, int slot, ItemStack item) {
        MinecraftServer server = InventoryOwnerAccess.of(carrier).server(carrier);
        if (server == null) return;
        ItemInteriorSubscriptions state = server.hbm$unstableFuses().interiorSubscriptions();
        // With no state yet, an item without references needs no publishing; an item with
        // references goes through interiorSubscriptions(server), which supplies the state to
        // publish to.
        if (state == null && !hasReferences(item)) return;
        server.hbm$unstableFuses().interiorSubscriptions(server).publish(carrier, owner, slot, item);
    }

    public static SlotSource canonicalSource(MinecraftServer server, Object source) {
        var state = server.hbm$unstableFuses().interiorSubscriptions();
        return state == null ? null : state.canonicalSource(source);
    }

    public static void suppressSource(MinecraftServer server, Object source) {
        var state = server.hbm$unstableFuses().interiorSubscriptions();
        if (state != null) state.suppressSource(source);
    }

    public static void flush(MinecraftServer server) {
        ItemInteriorSubscriptions state = server.hbm$unstableFuses().interiorSubscriptions();
        if (state != null) state.flush();
    }

    public static void retire(MinecraftServer server, Object carrier) {
        var state = server.hbm$unstableFuses().interiorSubscriptions();
        if (state != null) state.retire(carrier);
    }

    public static void removed(MinecraftServer server, Object carrier) {
        var state = server.hbm$unstableFuses().interiorSubscriptions();
        if (state != null) state.removed(carrier);
    }

    public static void replaceSources(Object carrier, Object sources) {
        MinecraftServer server = InventoryOwnerAccess.of(carrier).server(carrier);
        if (server == null) return;
        var state = server.hbm$unstableFuses().interiorSubscriptions();
        // Without state, replacement matters only if sources, given as one object or an Object[],
        // includes an InventoryAlias: [slot, alias] sets relevant and obtains the state, while
        // [slot, slot] returns early.
        if (state == null) {
            boolean relevant = sources instanceof InventoryAlias;
            if (sources instanceof Object[] many) {
                for (Object source : many) relevant |= source instanceof InventoryAlias;
            }
            if (!relevant) return;
            state = server.hbm$unstableFuses().interiorSubscriptions(server);
        }
        state.replaceSources(carrier, sources);
    }

    public static boolean hasReferences(ItemInstance item) {
        // An item counts when it has known triples or is flagged opaque, the case that
        // references(item, server) resolves with a content walk.
        return references(item).length != 0 || ItemContents.opaqueReferences(item);
    }

    public static Object[] references(ItemInstance item) {
        return ItemContents.references(item);
    }

    /**
     * Returns EMPTY or one triple {adapter, UUID, prototype}; the prototype is the item itself
     * when it is already a template, otherwise a template built from the item, which must then be
     * a non-empty ItemStack.
     */
    static Object[] directReferences(ItemInstance item) {
        ItemInteriorAdapter adapter = ADAPTERS.get(item.typeHolder().value().getClass());
        UUID reference = adapter.reference(item);
        if (reference == null) return EMPTY;
        ItemStackTemplate prototype = item instanceof ItemStackTemplate template ? template
                : ItemStackTemplate.fromNonEmptyStack((ItemStack) item);
        return new Object[]{adapter, reference, prototype};
    }

    public static Object[] references(ItemInstance item, MinecraftServer server) {
        Object[] references = references(item);
        if (!ItemContents.opaqueReferences(item)) return references;
        assert server.isSameThread();
        // A nested call made from a frame's accept pushes one level deeper, so the outer frame's
        // fields are not overwritten mid-walk.
        ReferenceWalk walk = REFERENCE_WALKS.get();
        ReferenceFrame frame = walk.push();
        try {
            frame.server = server;
            // Starts from the item's own triples; accept merges in the references of every
            // contained item with a positive count, recursing to any depth.
            frame.references = references;
            ItemContents.visit(item, server.overworld(), frame, false, true);
            return frame.references;
        } finally {
            // Clearing and popping in finally lets the frame be reused with no stale server or
            // array, even when the visit throws.
            frame.server = null;
            frame.references = EMPTY;
            walk.depth--;
        }
    }

    // Per-thread stack of reusable frames, so nested walks do not allocate a new reader each time.
    private static final ThreadLocal<ReferenceWalk> REFERENCE_WALKS = ThreadLocal.withInitial(ReferenceWalk::new);

    private static final class ReferenceFrame implements ItemContents.Reader {
        MinecraftServer server;
        Object[] references;

        @Override
        public void accept(ItemInstance item, long count) {
            if (count > 0) references = merge(references, references(item, server));
        }
    }

    private static final class ReferenceWalk {
        ReferenceFrame[] frames = new ReferenceFrame[8];
        int depth;

        ReferenceFrame push() {
            // Doubles capacity when full, so a ninth nested level grows 8 frames to 16; frames are
            // created lazily and kept for later walks.
            if (depth == frames.length) frames = Arrays.copyOf(frames, depth * 2);
            ReferenceFrame frame = frames[depth];
            if (frame == null) frames[depth] = frame = new ReferenceFrame();
            depth++;
            return frame;
        }
    }

    /**
     * Works on flat triples [adapter, reference, prototype]; a triple of second is added only if
     * no triple already in the result has the same adapter instance and an equal reference, so
     * duplicates within second are dropped too. Example: first [A,u,p] and second [A,u,q,B,v,r]
     * give [A,u,p,B,v,r].
     */
    public static Object[] merge(Object[] first, Object[] second) {
        if (second.length == 0) return first;
        if (first.length == 0) return second;
        Object[] result = Arrays.copyOf(first, first.length + second.length);
        int used = first.length;
        for (int i = 0; i < second.length; i += 3) {
            int j = 0;
            while (j < used && (result[j] != second[i] || !result[j + 1].equals(second[i + 1]))) j += 3;
            if (j == used) {
                System.arraycopy(second, i, result, used, 3);
                used += 3;
            }
        }
        // Returns first when nothing was added, the full copy when all of second was new, else a
        // copy trimmed to used, as 9 slots trimmed to 6 above.
        return used == first.length ? first : used == result.length ? result : Arrays.copyOf(result, used);
    }

    /**
     * Orders carriers by dimension identifier, then block entities before entities, blocks by x,
     * y, z and entities by UUID. Carriers that are not block entities must be entities, as the
     * last line casts them.
     */
    public static int compareCarriers(Object first, Object second) {
        InventoryOwnerAccess owner = InventoryOwnerAccess.of(first);
        InventoryOwnerAccess peer = InventoryOwnerAccess.of(second);
        int dimension = owner.level(first).dimension().identifier().compareTo(peer.level(second).dimension().identifier());
        if (dimension != 0) return dimension;
        boolean block = first instanceof BlockEntity;
        boolean otherBlock = second instanceof BlockEntity;
        if (block != otherBlock) return block ? -1 : 1;
        if (block) {
            BlockPos a = ((BlockEntity) first).getBlockPos();
            BlockPos b = ((BlockEntity) second).getBlockPos();
            int result = Integer.compare(a.getX(), b.getX());
            if (result == 0) result = Integer.compare(a.getY(), b.getY());
            if (result == 0) result = Integer.compare(a.getZ(), b.getZ());
            return result;
        }
        return ((Entity) first).getUUID().compareTo(((Entity) second).getUUID());
    }
}
