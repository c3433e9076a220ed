/*
 * Runtime extension point for item hazards: callers register hooks per item, per tag or per
 * predicate, and set per-item level multipliers, all held in static concurrent collections. In the
 * post pass for a stack, existing entries are first scaled by the item's multiplier, then item
 * hooks, tag hooks and matchers run in that order on the same list. Each change to registered
 * state clears the HazardSystem caches so cached results pick it up. A hook or predicate that
 * throws is logged once and skipped.
 */
package com.selnera.hazard.transformer;

import com.selnera.Constants;
import com.selnera.api.data.HazardDataMaps;
import com.selnera.hazard.HazardEntry;
import com.selnera.hazard.HazardSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class HazardTransformerCustom implements IHazardTransformer {

    /**
     * The single shared instance; all state lives in static fields.
     */
    public static final HazardTransformerCustom INSTANCE = new HazardTransformerCustom();

    /**
     * Pairs a stack predicate with the hook to run when it holds.
     */
    private record Matcher(Predicate<ItemStack> when, BiConsumer<ItemStack, List<HazardEntry>> then) {
    }

    private static final Map<Item, List<BiConsumer<ItemStack, List<HazardEntry>>>> ITEM_HOOKS = new ConcurrentHashMap<>();
    private static final Map<TagKey<Item>, List<BiConsumer<ItemStack, List<HazardEntry>>>> TAG_HOOKS = new ConcurrentHashMap<>();
    private static final List<Matcher> MATCHERS = new CopyOnWriteArrayList<>();
    /**
     * A multiplier set here takes precedence over the data-map value for the same item.
     */
    private static final Map<Item, Double> MULTIPLIERS = new ConcurrentHashMap<>();
    /**
     * Hooks and predicates that have already failed, so each one is logged only once.
     */
    private static final Set<Object> REPORTED = ConcurrentHashMap.newKeySet();

    static {
        // A reload of the multiplier data map invalidates cached hazard results as well.
        HazardDataMaps.HAZARD_MULTIPLIER.changed.register((Runnable) HazardSystem::clearCaches);
    }

    private HazardTransformerCustom() {
    }

    public static void onItem(Item item, BiConsumer<ItemStack, List<HazardEntry>> hook) {
        // compute creates the bucket and appends in one step per key, and the copy-on-write list
        // lets transformPost iterate while hooks are being added. Registering the same hook twice
        // makes it run twice.
        ITEM_HOOKS.compute(item, (k, v) -> {
            if (v == null) v = new CopyOnWriteArrayList<>();
            v.add(hook);
            return v;
        });
        HazardSystem.clearCaches();
    }

    // removes one registration of the hook, 1:1 with onItem
    public static boolean removeItem(Item item, BiConsumer<ItemStack, List<HazardEntry>> hook) {
        return remove(ITEM_HOOKS, item, hook);
    }

    public static void onTag(TagKey<Item> tag, BiConsumer<ItemStack, List<HazardEntry>> hook) {
        // Tag hooks are tested against every stack in each post pass, in the map's iteration
        // order.
        TAG_HOOKS.compute(tag, (k, v) -> {
            if (v == null) v = new CopyOnWriteArrayList<>();
            v.add(hook);
            return v;
        });
        HazardSystem.clearCaches();
    }

    public static boolean removeTag(TagKey<Item> tag, BiConsumer<ItemStack, List<HazardEntry>> hook) {
        return remove(TAG_HOOKS, tag, hook);
    }

    public static void onMatching(Predicate<ItemStack> when, BiConsumer<ItemStack, List<HazardEntry>> hook) {
        // Matchers run in registration order, after item and tag hooks.
        MATCHERS.add(new Matcher(when, hook));
        HazardSystem.clearCaches();
    }

    // identity removal - matchers carry no id, so the hook reference is the handle
    public static boolean removeMatching(BiConsumer<ItemStack, List<HazardEntry>> hook) {
        // removeIf drops every matcher holding this hook, so a hook registered several times is
        // removed in one call, unlike removeItem.
        boolean removed = MATCHERS.removeIf(m -> m.then() == hook);
        if (removed) HazardSystem.clearCaches();
        return removed;
    }

    public static void setMultiplier(Item item, double multiplier) {
        // Any double is stored, but NaN and exactly 1 are later treated as no scaling.
        MULTIPLIERS.put(item, multiplier);
        HazardSystem.clearCaches();
    }

    public static void clearMultiplier(Item item) {
        // Caches are cleared only when a multiplier was actually present.
        if (MULTIPLIERS.remove(item) != null) HazardSystem.clearCaches();
    }

    public static boolean hasMultiplier(Item item) {
        return MULTIPLIERS.containsKey(item);
    }

    public static double getMultiplier(Item item) {
        // Returns 1 when none is set here; the data map is not consulted.
        return MULTIPLIERS.getOrDefault(item, 1D);
    }

    public static void clear() {
        ITEM_HOOKS.clear();
        TAG_HOOKS.clear();
        MATCHERS.clear();
        MULTIPLIERS.clear();
        // Forgetting the reported set means a hook that is registered again will be logged again
        // if it fails.
        REPORTED.clear();
        HazardSystem.clearCaches();
    }

    /**
     * Uses equals for removal, and removes the bucket only if it is still empty.
     */
    private static <K> boolean remove(Map<K, List<BiConsumer<ItemStack, List<HazardEntry>>>> hooks, K key,
            BiConsumer<ItemStack, List<HazardEntry>> hook) {
        List<BiConsumer<ItemStack, List<HazardEntry>>> list = hooks.get(key);
        if (list != null && list.remove(hook)) {
            // drop the empty bucket
            if (list.isEmpty()) hooks.computeIfPresent(key, (k, v) -> v.isEmpty() ? null : v);
            HazardSystem.clearCaches();
            return true;
        }
        return false;
    }

    @Override
    public void transformPost(ItemStack stack, List<HazardEntry> entries) {
        // An empty stack gets neither scaling nor hooks.
        if (stack.isEmpty()) return;
        Item item = stack.getItem();

        // scale before appending hook-added entries so their levels stay untouched
        Double multiplier = MULTIPLIERS.get(item);
        // The data map is used only when setMultiplier has not set a value for this item.
        if (multiplier == null) multiplier = HazardDataMaps.HAZARD_MULTIPLIER.get(item);

        // Scaling is skipped for an empty list, for NaN and for exactly 1; otherwise each entry is
        // replaced by entry.clone(multiplier).
        if (multiplier != null && !entries.isEmpty() && !multiplier.isNaN() && multiplier != 1D) {
            // The copies are built first and then swapped in, so the caller's list object stays
            // the same one.
            List<HazardEntry> scaled = new ArrayList<>(entries.size());
            for (HazardEntry entry : entries)
                scaled.add(entry.clone(multiplier));
            entries.clear();
            entries.addAll(scaled);
        }

        // Item hooks run first; a missing bucket arrives as null and does nothing.
        run(ITEM_HOOKS.get(item), stack, entries);

        // When no tag hooks are registered, the per-tag is() checks are skipped entirely.
        if (!TAG_HOOKS.isEmpty()) {
            for (Map.Entry<TagKey<Item>, List<BiConsumer<ItemStack, List<HazardEntry>>>> tag : TAG_HOOKS.entrySet())
                if (stack.is(tag.getKey())) run(tag.getValue(), stack, entries);
        }

        // Matchers run last, so their hooks see entries already added by the item and tag hooks.
        for (Matcher matcher : MATCHERS)
            if (test(matcher, stack)) run(matcher.then(), stack, entries);
    }

    private static void run(@Nullable List<BiConsumer<ItemStack, List<HazardEntry>>> hooks, ItemStack stack,
            List<HazardEntry> entries) {
        if (hooks == null) return;
        for (BiConsumer<ItemStack, List<HazardEntry>> hook : hooks) run(hook, stack, entries);
    }

    // a failing hook is reported and skipped
    private static void run(BiConsumer<ItemStack, List<HazardEntry>> hook, ItemStack stack, List<HazardEntry> entries) {
        try {
            hook.accept(stack, entries);
        } catch (Throwable t) {
            // Catching Throwable keeps one bad hook from stopping the rest of the pass; entries it
            // added before it threw stay in the list.
            report(hook, stack, t);
        }
    }

    // a throwing predicate counts as a non-match
    private static boolean test(Matcher matcher, ItemStack stack) {
        try {
            return matcher.when().test(stack);
        } catch (Throwable t) {
            report(matcher.when(), stack, t);
            return false;
        }
    }

    private static void report(Object hook, ItemStack stack, Throwable t) {
        // The set is keyed on the hook or predicate object itself, so distinct lambdas report
        // separately, and only the first failure logs the stack and the trace.
        if (REPORTED.add(hook))
            Constants.LOG.error("Custom hazard hook {} failed on {}; later failures from it are not reported",
                    hook.getClass().getName(), stack, t);
    }
}
