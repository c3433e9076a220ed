// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.Loot, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;

import dev.golem.core.dejson.Drops;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * A block's loot table, declared with the block and written as json into the generated pack under
 * the block's namespace and path ({@link Drops}), where the server loads it with its data packs.
 * A "container" table's copy step is also run by the library's blocks ({@link #copyContainer}).
 */
@FunctionalInterface
public interface Loot {

    void declare(String namespace, String path);

    /** A loot table of a given kind, described by its arguments. */
    record Table(String kind, List<Object> args) implements Loot {
        @Override
        public void declare(String namespace, String path) {
            String self = namespace + ":" + path;
            switch (kind) {
                case "self" -> Drops.block(namespace, path, Drops.pool(Drops.item(self), Drops.survivesExplosion()));
                case "self_always" -> Drops.block(namespace, path, Drops.pool(Drops.item(self)));
                case "self_when" -> Drops.block(namespace, path, Drops.pool(Drops.item(self),
                        Drops.state(self, text(0), text(1)), Drops.survivesExplosion()));
                case "nothing" -> Drops.block(namespace, path);
                case "silk_touch_only" -> Drops.block(namespace, path, Drops.pool(Drops.item(self), Drops.silkTouch()));
                case "slab" -> Drops.block(namespace, path, Drops.pool(Drops.item(self,
                        Drops.conditioned(Drops.count(2, 2), Drops.state(self, "type", "double"))), Drops.survivesExplosion()));
                case "only" -> Drops.block(namespace, path, Drops.pool(Drops.item(text(0)), Drops.survivesExplosion()));
                case "ore_multiplied" -> ore(namespace, path, Drops.item(text(0), counted(), Drops.fortune()));
                case "ore_no_fortune" -> ore(namespace, path, Drops.item(text(0), counted()));
                case "ore_or_rare" -> ore(namespace, path, Drops.conditioned(Drops.item(text(3)), Drops.chance((Double) args.get(4))),
                        Drops.item(text(0), counted(), Drops.fortune()));
                case "drops_multiplied" -> Drops.block(namespace, path, Drops.pool(Drops.item(text(0), counted(), Drops.fortune()),
                        Drops.survivesExplosion()));
                case "container" -> {
                    List<String> components = args.stream().map(String::valueOf).toList();
                    CONTAINER_COPIES.put(self, components);
                    Drops.container(namespace, path, components.toArray(String[]::new));
                }
                case "stacks" -> {
                    JsonObject[] pools = new JsonObject[args.size() / 2];
                    for (int i = 0; i < pools.length; i++) pools[i] = Drops.pool(Drops.item(text(2 * i), Drops.count((Integer) args.get(2 * i + 1), (Integer) args.get(2 * i + 1))));
                    Drops.block(namespace, path, pools);
                }
                // No switch of the library is turned on by the mod, so the table it writes is the one for the switch off.
                case "either" -> ((Loot) args.get(2)).declare(namespace, path);
                default -> throw new IllegalArgumentException("Unknown loot table kind " + kind);
            }
        }

        /** Silk touch drops the block itself, else the first of the drops that holds. */
        private static void ore(String namespace, String path, JsonObject... drops) {
            JsonObject[] children = new JsonObject[drops.length + 1];
            children[0] = Drops.conditioned(Drops.item(namespace + ":" + path), Drops.silkTouch());
            System.arraycopy(drops, 0, children, 1, drops.length);
            Drops.block(namespace, path, Drops.pool(Drops.alternatives(children), Drops.survivesExplosion()));
        }

        private String text(int index) { return (String) args.get(index); }

        /** The count from the item's min and max arguments. */
        private JsonObject counted() { return Drops.count((Integer) args.get(1), (Integer) args.get(2)); }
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
