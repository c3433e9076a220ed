package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.special.ItemWasteStorage;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Variant data: nuclear storage drums.
 *
 * <p>Long-life and short-life waste, their depleted halves, and a tiny form of each. Each family
 * is one {@link DeferredRegister} entry per waste class over a single item class; all members of
 * a family share the family's sprite.
 */
public final class ModStorageDrumItems {
    private ModStorageDrumItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /** One registered family of storage-drum variants, with typed access to its members. */
    public static final class WasteFamily {
        public final String base;
        private final List<RegistryObject<ItemWasteStorage>> members;

        private WasteFamily(String base, List<RegistryObject<ItemWasteStorage>> members) {
            this.base = base;
            this.members = members;
        }

        /** Variant 0. */
        public ItemWasteStorage get() {
            return members.get(0).get();
        }

        public ItemWasteStorage get(int variant) {
            return members.get(Math.abs(variant) % members.size()).get();
        }

        public ItemStack stack(int variant) {
            return new ItemStack(get(variant));
        }

        public boolean is(Item item) {
            return item instanceof ItemWasteStorage w && w.base().equals(base);
        }

        public int size() {
            return members.size();
        }

        /** The family keyed by its waste class enum, whose constants are in class order. */
        public <E extends Enum<E>> ItemFamily<E, ItemWasteStorage> asFamily(Class<E> classes) {
            return ItemFamily.of(classes, c -> members.get(c.ordinal()));
        }

        /** Every variant's stack in class order. */
        public List<ItemStack> stacks() {
            List<ItemStack> out = new ArrayList<>(members.size());
            for (RegistryObject<ItemWasteStorage> member : members) {
                out.add(new ItemStack(member.get()));
            }
            return out;
        }
    }

    /** Base name -> family, for lookup by {@link #family(String)}. */
    private static final Map<String, WasteFamily> FAMILIES = new HashMap<>();

    /**
     * Every family — long-life waste and short-life waste, their depleted halves, and a tiny
     * form of each.
     */
    public static final WasteFamily nuclear_waste_long = family("nuclear_waste_long", ItemWasteStorage.Family.LONG);
    public static final WasteFamily nuclear_waste_long_tiny = family("nuclear_waste_long_tiny", ItemWasteStorage.Family.LONG);
    public static final WasteFamily nuclear_waste_short = family("nuclear_waste_short", ItemWasteStorage.Family.SHORT);
    public static final WasteFamily nuclear_waste_short_tiny = family("nuclear_waste_short_tiny", ItemWasteStorage.Family.SHORT);
    public static final WasteFamily nuclear_waste_long_depleted = family("nuclear_waste_long_depleted", ItemWasteStorage.Family.LONG);
    public static final WasteFamily nuclear_waste_long_depleted_tiny = family("nuclear_waste_long_depleted_tiny", ItemWasteStorage.Family.LONG);
    public static final WasteFamily nuclear_waste_short_depleted = family("nuclear_waste_short_depleted", ItemWasteStorage.Family.SHORT);
    public static final WasteFamily nuclear_waste_short_depleted_tiny = family("nuclear_waste_short_depleted_tiny", ItemWasteStorage.Family.SHORT);

    static {
        for (WasteFamily f : List.of(
                nuclear_waste_long, nuclear_waste_long_tiny, nuclear_waste_short, nuclear_waste_short_tiny,
                nuclear_waste_long_depleted, nuclear_waste_long_depleted_tiny,
                nuclear_waste_short_depleted, nuclear_waste_short_depleted_tiny)) {
            ModTabs.addStacksTo(HbmTab.CONTROL, f::stacks);
        }
    }

    /**
     * Variant class names in class order, lowercased for registry ids.
     */
    public static String[] classNames(ItemWasteStorage.Family kind) {
        Enum<?>[] classes = kind == ItemWasteStorage.Family.LONG
                ? ItemWasteStorage.LongWasteClass.values()
                : ItemWasteStorage.ShortWasteClass.values();
        String[] out = new String[classes.length];
        for (int i = 0; i < classes.length; i++) {
            out[i] = classes[i].name().toLowerCase(Locale.ROOT);
        }
        return out;
    }

    /** One family: a member per variant, all sharing an item class and a base sprite. */
    private static WasteFamily family(String base, ItemWasteStorage.Family kind) {
        String[] classes = classNames(kind);
        List<RegistryObject<ItemWasteStorage>> members = new ArrayList<>();
        for (int i = 0; i < classes.length; i++) {
            int v = i;
            RegistryObject<ItemWasteStorage> member = REG.item(base + "_" + classes[i],
                    p -> new ItemWasteStorage(p.stacksTo(64), kind, base, v))
                    // Every variant uses the family's sprite.
                    .transform(Presets.sprite("hbm:items/" + base));
            members.add(member);
        }
        WasteFamily family = new WasteFamily(base, List.copyOf(members));
        FAMILIES.put(base, family);
        return family;
    }

    public static WasteFamily family(String base) {
        WasteFamily family = FAMILIES.get(base);
        if (family == null) {
            throw new IllegalArgumentException("no storage-drum waste family " + base);
        }
        return family;
    }

    /** A specific variant stack by class ordinal. */
    public static ItemStack make(Item item, int variant, int count) {
        ItemStack stack = ItemWasteStorage.make(item, variant);
        stack.setCount(count);
        return stack;
    }

    public static void init() {}
}
