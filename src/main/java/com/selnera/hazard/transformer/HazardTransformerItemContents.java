/*
 * Gives a container stack the radiation of the items stored inside it, unless it is
 * radiation-shielded. transform visits the contents through ItemContents.visit and folds each
 * contained stack's rads times its quantity into one RADIATION entry. The per-stack
 * readsLiveStorage uses the same visit to ask whether any contained stack reads live storage.
 * Visits can nest, because a contained stack may itself be a container, so each call takes its own
 * Query frame from a per-thread stack.
 */
package com.selnera.hazard.transformer;

import com.selnera.hazard.HazardEntry;
import com.selnera.hazard.HazardRegistry;
import com.selnera.hazard.HazardSystem;
import com.selnera.inventory.ItemContents;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public final class HazardTransformerItemContents implements HazardTransformer {
    private static final ThreadLocal<Queries> QUERIES = ThreadLocal.withInitial(Queries::new);

    @Override
    public boolean appliesTo(ItemStack stack) {
        // The last hasContents flag is true only when HazardTransformerRadiationContainer does not
        // own the stack; transform and readsLiveStorage pass the same flag to visit.
        return !ItemContents.radiationShielded(stack)
                && ItemContents.hasContents(stack, true, !HazardTransformerRadiationContainer.ownsContainer(stack));
    }

    @Override
    public boolean readsLiveStorage() {
        return HazardSystem.hasLiveStorageSources();
    }

    @Override
    public boolean readsLiveStorage(ItemStack stack) {
        Queries queries = QUERIES.get();
        // Depth is restored in finally, so a visit that throws still frees its frame and leaves
        // the thread's stack consistent for later calls.
        Query query = queries.push(true);
        try {
            ItemContents.visit(stack, null, query, true,
                    !HazardTransformerRadiationContainer.ownsContainer(stack));
            return query.live;
        } finally {
            queries.depth--;
        }
    }

    @Override
    public void transform(ItemStack stack, List<HazardEntry> entries) {
        Queries queries = QUERIES.get();
        Query query = queries.push(false);
        try {
            ItemContents.visit(stack, null, query, true,
                    !HazardTransformerRadiationContainer.ownsContainer(stack));
            // A zero or negative total adds no entry at all.
            if (query.radiation > 0) {
                entries.add(new HazardEntry(HazardRegistry.RADIATION, query.radiation));
            }
        } finally {
            queries.depth--;
        }
    }

    /**
     * One Query runs in one of two modes chosen at push: a live query sets live, and a radiation
     * query sums radiation.
     */
    private static final class Query implements ItemContents.Reader {
        boolean liveQuery;
        boolean live;
        float radiation;

        @Override
        public void accept(ItemInstance item, long quantity) {
            // Empty quantities are skipped. A live query stops once live is true, so a single live
            // item fixes the result even though later items still arrive.
            if (quantity <= 0 || liveQuery && live) {
                return;
            }
            // Templates are turned into real stacks because the HazardSystem calls below take an
            // ItemStack.
            ItemStack stack = item instanceof ItemStack mutable ? mutable : ((ItemStackTemplate) item).create();
            if (liveQuery) {
                live = HazardSystem.readsLiveStorage(stack);
            } else {
                // Example: a quantity of 3 at 0.5 rads per stack adds 1.5.
                radiation += (float) HazardSystem.getContainedRadsFromStack(stack) * quantity;
            }
        }
    }

    /**
     * Frames are reused across calls, so push resets every field. The array starts at 8 and
     * doubles when the nesting depth reaches its length, e.g. a ninth level grows it to 16.
     */
    private static final class Queries {
        Query[] frames = new Query[8];
        int depth;

        Query push(boolean live) {
            if (depth == frames.length) {
                frames = Arrays.copyOf(frames, depth * 2);
            }
            Query query = frames[depth];
            if (query == null) {
                frames[depth] = query = new Query();
            }
            depth++;
            query.liveQuery = live;
            query.live = false;
            query.radiation = 0F;
            return query;
        }
    }
}
