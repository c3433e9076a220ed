// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.Loot, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import java.util.List;

/**
 * A block's loot table, declared for the data run that writes it as json under the block's
 * namespace and path. Nothing reads it while the game runs; the factories keep what they describe.
 */
@FunctionalInterface
public interface Loot {

    void declare(String namespace, String path);

    /** A loot table of a given kind, described by its arguments. */
    record Table(String kind, List<Object> args) implements Loot {
        @Override
        public void declare(String namespace, String path) {}
    }

    private static Loot table(String kind, Object... args) {
        return new Table(kind, List.of(args));
    }

    static Loot self() { return table("self"); }

    /** Drops itself even when blown up. */
    static Loot selfAlways() { return table("self_always"); }

    /** Drops itself only in the state where {@code property} is {@code value}. */
    static Loot selfWhen(String property, String value) { return table("self_when", property, value); }

    static Loot nothing() { return table("nothing"); }

    static Loot silkTouchOnly() { return table("silk_touch_only"); }

    static Loot slab() { return table("slab"); }

    static Loot only(String item) { return table("only", item); }

    static Loot oreMultiplied(String item, int min, int max) { return table("ore_multiplied", item, min, max); }

    static Loot oreNoFortune(String item, int min, int max) { return table("ore_no_fortune", item, min, max); }

    static Loot oreOrRare(String item, int min, int max, String rare, double chance) {
        return table("ore_or_rare", item, min, max, rare, chance);
    }

    static Loot dropsMultiplied(String item, int min, int max) { return table("drops_multiplied", item, min, max); }

    /** The block with the listed components of its block entity copied onto the drop. */
    static Loot container(String... components) { return table("container", (Object[]) components); }

    /** Fixed stacks, as item id and count pairs. */
    static Loot stacks(Object... itemsAndCounts) { return table("stacks", itemsAndCounts); }

    /** {@code whenOn} while the named switch is on, else {@code whenOff}. */
    static Loot either(String flag, Loot whenOn, Loot whenOff) { return table("either", flag, whenOn, whenOff); }
}
