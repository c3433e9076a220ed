// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.Fuels, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Furnace burn times of items, in ticks. */
public final class Fuels {

    private static final Map<Supplier<? extends Item>, Integer> BURN_TIMES = new LinkedHashMap<>();

    private Fuels() {}

    /** Adds burn times; the items are looked up when a time is asked for. */
    public static synchronized void register(Map<Supplier<? extends Item>, Integer> burnTimes) {
        BURN_TIMES.putAll(burnTimes);
    }

    /** The registered burn time of the stack's item, or 0. */
    public static synchronized int burnTime(ItemStack stack) {
        for (Map.Entry<Supplier<? extends Item>, Integer> e : BURN_TIMES.entrySet())
            if (stack.is(e.getKey().get())) return e.getValue();
        return 0;
    }
}
