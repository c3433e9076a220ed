// Stand-in for Minecraft: net.minecraft.world.item.enchantment.ItemEnchantments, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    private final Map<Holder<Enchantment>, Integer> enchantments;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) { this.enchantments = enchantments; }

    /** The level of the enchantment, matched by key, or 0. */
    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> entry : enchantments.entrySet()) {
            if (entry.getKey().equals(enchantment) || enchantment.unwrapKey().isPresent() && entry.getKey().unwrapKey().equals(enchantment.unwrapKey())) return entry.getValue();
        }
        return 0;
    }

    /** A copy with the enchantment at least at the given level. */
    public ItemEnchantments upgrade(Holder<Enchantment> enchantment, int level) {
        if (level <= getLevel(enchantment)) return this;
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>(enchantments);
        copy.keySet().removeIf(h -> h.unwrapKey().isPresent() && h.unwrapKey().equals(enchantment.unwrapKey()));
        copy.put(enchantment, level);
        return new ItemEnchantments(Map.copyOf(copy));
    }

    public boolean isEmpty() { return enchantments.isEmpty(); }

    @Override
    public boolean equals(Object o) { return o instanceof ItemEnchantments other && enchantments.equals(other.enchantments); }

    @Override
    public int hashCode() { return enchantments.hashCode(); }
}
