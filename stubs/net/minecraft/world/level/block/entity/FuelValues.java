// Stand-in for Minecraft: net.minecraft.world.level.block.entity.FuelValues, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.entity;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/** Furnace burn times of items, in ticks. */
public class FuelValues {
    private final Object2IntOpenHashMap<Item> values;

    FuelValues(Object2IntOpenHashMap<Item> values) { this.values = values; }

    public boolean isFuel(ItemStack stack) { return values.containsKey(stack.getItem()); }

    public int burnDuration(ItemStack stack) { return stack.isEmpty() ? 0 : values.getInt(stack.getItem()); }

    /**
     * Holds only ten items and takes no arguments. Minecraft builds vanilla burn times from
     * registries, feature flags, item tags and many more items.
     */
    public static FuelValues vanillaBurnTimes() {
        return new Builder().add(Items.LAVA_BUCKET, 20000).add(Items.COAL_BLOCK, 16000).add(Items.COAL, 1600).add(Items.CHARCOAL, 1600)
                .add(Items.OAK_LOG, 300).add(Items.ACACIA_LOG, 300).add(Items.OAK_PLANKS, 300).add(Items.CRAFTING_TABLE, 300)
                .add(Items.OAK_SAPLING, 100).add(Items.STICK, 100).build();
    }

    public static class Builder {
        private final Object2IntOpenHashMap<Item> values = new Object2IntOpenHashMap<>();

        public Builder add(ItemLike item, int time) {
            values.put(item.asItem(), time);
            return this;
        }

        public Builder remove(ItemLike item) {
            values.removeInt(item.asItem());
            return this;
        }

        public FuelValues build() { return new FuelValues(values.clone()); }
    }
}
