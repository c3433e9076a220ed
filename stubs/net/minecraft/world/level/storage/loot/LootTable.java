// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.LootTable, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import org.jspecify.annotations.Nullable;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A table of fixed entries: every roll yields a copy of each entry. */
public class LootTable implements com.selnera.world.loot.RandomSlotLoot {
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<ItemStack> entries;
    private @Nullable Identifier lootTableId;
    private final Optional<Identifier> randomSequence = Optional.empty();

    public LootTable(List<ItemStack> entries) { this.entries = List.copyOf(entries); }

    public void getRandomItemsRaw(LootContext context, Consumer<ItemStack> output) {
        for (ItemStack entry : entries) output.accept(entry.copy());
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        getRandomItemsRaw(new LootContext.Builder(params).withOptionalRandomSeed(seed).create(randomSequence), out::add);
        return out;
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) { return getRandomItems(params, 0L); }

    public void fill(Container container, LootParams params, long seed) {
        LootContext context = new LootContext.Builder(params).withOptionalRandomSeed(seed).create(randomSequence);
        int size = container.getContainerSize();
        if (size <= 0) return;
        getRandomItemsRaw(context, stack -> {
            for (int tries = 0; tries < size; tries++) {
                int slot = context.getRandom().nextInt(size);
                if (container.getItem(slot).isEmpty()) {
                    container.setItem(slot, stack);
                    return;
                }
            }
        });
    }

    /** NeoForge: the id this table was loaded under. */
    public @Nullable Identifier getLootTableId() { return lootTableId; }

    public void setLootTableId(Identifier id) { this.lootTableId = id; }

    public static class Builder {
        private final java.util.List<ItemStack> entries = new java.util.ArrayList<>();

        public Builder withEntry(ItemStack stack) {
            entries.add(stack);
            return this;
        }

        public LootTable build() { return new LootTable(entries); }
    }

    // The loaders' compile-time interface injection (RandomSlotLoot); the mod's mixin replaces these at run time.
    public boolean hbm$randomSlots() { throw new AbstractMethodError("LootTable.hbm$randomSlots: supplied by the mod's mixin"); }
    public void hbm$randomSlots(boolean value) { throw new AbstractMethodError("LootTable.hbm$randomSlots: supplied by the mod's mixin"); }
}
