package com.selnera.blockentity.generator;

import com.selnera.items.ModItems;
import com.selnera.items.ItemFamily;

import java.util.IdentityHashMap;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

public final class WasteFuel {

    /** Burn rate; always positive. */
    private final int rate;
    /** Ticks the item burns for. */
    private final int duration;
    /** What remains after burning; null when nothing does. */
    private final @Nullable Item product;
    /** Cache for {@link #fits}: the default component map {@link #productComponents} was built from. */
    private @Nullable DataComponentMap productDefaults;
    /** Cache for {@link #fits}: the product's unmodified components, rebuilt when its defaults change. */
    private @Nullable PatchedDataComponentMap productComponents;

    private WasteFuel(int rate, int duration, @Nullable Item product) {
        // A zero or negative rate or duration is rejected, so every registered fuel burns for at
        // least one tick.
        if (rate <= 0 || duration <= 0) throw new IllegalArgumentException();
        this.rate = rate;
        this.duration = duration;
        this.product = product;
    }

    public int rate() {
        return rate;
    }

    public int duration() {
        return duration;
    }

    /** What remains after the item burns; null when nothing remains. */
    public @Nullable Item product() {
        return product;
    }

    /** Whether the output slot can take one more unit of the product. */
    boolean fits(ItemStack slot) {
        if (product == null) return true;
        if (slot.isEmpty()) return true;
        // A different item or a full stack cannot take the unit; an empty slot or a fuel with no
        // product always fits.
        if (!slot.is(product) || slot.getCount() >= slot.getMaxStackSize()) return false;
        var defaults = product.components();
        // Compared by identity, so the map is rebuilt only when the item hands back a different
        // defaults object, not on every call.
        if (productDefaults != defaults) { // defaults changed -> cache stale
            productComponents = PatchedDataComponentMap.fromPatch(defaults, DataComponentPatch.EMPTY);
            productDefaults = defaults;
        }
        // Only a product stack with no component changes matches, so a renamed or otherwise
        // modified product in the slot blocks output instead of being merged.
        return slot.getComponents().equals(productComponents);
    }

    /** Returns the output slot with one unit of the product added. */
    ItemStack finish(ItemStack slot) {
        if (product == null) return slot; // nothing remains
        if (slot.isEmpty()) return new ItemStack(product);
        // Assumes fits accepted this slot first; grow does not check the stack limit.
        slot.grow(1);
        return slot;
    }

    public static @Nullable WasteFuel forItem(ItemStack stack) {
        return byItem.get(stack.getItem());
    }

    /**
     * Null until initialize runs; forItem before then throws a NullPointerException.
     */
    private static IdentityHashMap<Item, WasteFuel> byItem;

    public static void initialize() {
        // Lookup is by item identity, which matches how registered items are shared.
        var definitions = new IdentityHashMap<Item, WasteFuel>(28);
        // rate/duration per family; each input type leaves the same type of the depleted family
        family(definitions, ModItems.NUCLEAR_WASTE_SHORT, ModItems.NUCLEAR_WASTE_SHORT_DEPLETED, 1500, 36_000);
        family(definitions, ModItems.NUCLEAR_WASTE_SHORT_TINY, ModItems.NUCLEAR_WASTE_SHORT_DEPLETED_TINY, 150, 3_600);
        family(definitions, ModItems.NUCLEAR_WASTE_LONG, ModItems.NUCLEAR_WASTE_LONG_DEPLETED, 500, 144_000);
        family(definitions, ModItems.NUCLEAR_WASTE_LONG_TINY, ModItems.NUCLEAR_WASTE_LONG_DEPLETED_TINY, 50, 14_400);
        // Scrap leaves nothing; rad gems leave a diamond
        definitions.put(ModItems.SCRAP_NUCLEAR.get(), new WasteFuel(50, 6_000, null));
        // A later put for the same item replaces the earlier definition.
        definitions.put(ModItems.GEM_RAD.get(), new WasteFuel(25_000, 36_000, Items.DIAMOND));
        byItem = definitions;
    }

    private static <E extends Enum<E>> void family(IdentityHashMap<Item, WasteFuel> definitions, ItemFamily<E, ?> inputs, ItemFamily<E, ?> products, int rate, int duration) {
        // Each input type maps to the same enum type in the product family, so both families need
        // matching types.
        for (E type : inputs.types()) definitions.put(inputs.get(type), new WasteFuel(rate, duration, products.get(type)));
    }
}
