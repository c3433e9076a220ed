// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** The saved contents of one storage or backpack: its slots, upgrades, partitioning and settings. */
public class ContainerContents {
    private final InventoryData inventory;
    private final UpgradeData upgrades;
    private final PartitionerData partitioner;
    private final CompoundTag settings;

    public ContainerContents(InventoryData inventory, UpgradeData upgrades, PartitionerData partitioner, CompoundTag settings) {
        this.inventory = inventory;
        this.upgrades = upgrades;
        this.partitioner = partitioner;
        this.settings = settings;
    }

    /** Empty contents, as a new storage has. */
    public ContainerContents() {
        this(new InventoryData(new ArrayList<>()), new UpgradeData(new ArrayList<>()), new PartitionerData(new int[0], List.of()), new CompoundTag());
    }

    public InventoryData inventory() {
        return inventory;
    }

    public UpgradeData upgrades() {
        return upgrades;
    }

    public PartitionerData partitioner() {
        return partitioner;
    }

    public CompoundTag settings() {
        return settings;
    }

    /** The stored slots. */
    public static class InventoryData {
        private final List<ItemStack> stacks;

        public InventoryData(List<ItemStack> stacks) {
            this.stacks = stacks;
        }

        public List<ItemStack> stacks() {
            return stacks;
        }
    }

    /** The stored upgrade slots. */
    public static class UpgradeData {
        private final List<ItemStack> stacks;

        public UpgradeData(List<ItemStack> stacks) {
            this.stacks = stacks;
        }

        public List<ItemStack> stacks() {
            return stacks;
        }
    }

    /** How the slots split into parts: each part's first slot and its name. */
    public record PartitionerData(int[] baseIndexes, List<String> partNames) {}
}
