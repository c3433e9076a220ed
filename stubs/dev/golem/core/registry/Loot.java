// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.Loot, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * A block's loot table, declared for the data run that writes it as json under the block's
 * namespace and path. The factories keep what they describe; of the tables only a "container"
 * table's copy step is read while the game runs ({@link #copyContainer}), as the host's loot
 * evaluation of the written table would.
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

    /** The components each block's "container" table copies, by block id; filled as the tables are declared. */
    Map<String, List<String>> CONTAINER_COPIES = new ConcurrentHashMap<>();

    /** Copies the block entity's listed components onto the block's own drops, as its "container" table does. */
    static List<ItemStack> copyContainer(Block block, List<ItemStack> drops, @Nullable BlockEntity be) {
        List<String> ids = be == null ? null : CONTAINER_COPIES.get(BuiltInRegistries.BLOCK.getKey(block).toString());
        if (ids == null) return drops;
        DataComponentMap components = be.collectComponents();
        for (ItemStack drop : drops) {
            if (!drop.is(block.asItem())) continue;
            for (String id : ids) copy(drop, components, BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(id)));
        }
        return drops;
    }

    private static <T> void copy(ItemStack drop, DataComponentMap components, @Nullable DataComponentType<T> type) {
        T value = type == null ? null : components.get(type);
        if (value != null) drop.set(type, value);
    }

    /** Fixed stacks, as item id and count pairs. */
    static Loot stacks(Object... itemsAndCounts) { return table("stacks", itemsAndCounts); }

    /** {@code whenOn} while the named switch is on, else {@code whenOff}. */
    static Loot either(String flag, Loot whenOn, Loot whenOff) { return table("either", flag, whenOn, whenOff); }
}
