// Stand-in for Minecraft: net.minecraft.world.entity.player.Inventory, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.player;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.NonNullList;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** The 36 main slots (0-8 the hotbar), then feet, legs, chest, head, off hand, body and saddle from the player's equipment. */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    private static final EquipmentSlot[] EQUIPMENT_SLOTS = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND, EquipmentSlot.BODY, EquipmentSlot.SADDLE};
    private static final Codec<Map<String, ItemStack>> SAVE_CODEC = Codec.unboundedMap(Codec.STRING, ItemStack.CODEC);

    public final Player player;
    public NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private int selected;
    private int timesChanged;

    public Inventory(Player player) { this.player = player; }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }
    public static int getSelectionSize() { return SELECTION_SIZE; }

    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { if (!isHotbarSlot(slot)) throw new IllegalArgumentException("Invalid selected slot"); selected = slot; }
    public ItemStack getSelectedItem() { return items.get(selected); }
    public ItemStack setSelectedItem(ItemStack stack) { return items.set(selected, stack); }
    public NonNullList<ItemStack> getNonEquipmentItems() { return items; }
    public int getTimesChanged() { return timesChanged; }

    @Override public int getContainerSize() { return items.size() + EQUIPMENT_SLOTS.length; }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < items.size()) return items.get(slot);
        int e = slot - items.size();
        return e < EQUIPMENT_SLOTS.length ? player.getItemBySlot(EQUIPMENT_SLOTS[e]) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) items.set(slot, stack);
        else if (slot - items.size() < EQUIPMENT_SLOTS.length) player.setItemSlot(EQUIPMENT_SLOTS[slot - items.size()], stack);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        return stack.isEmpty() ? ItemStack.EMPTY : stack.split(count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    public void removeItem(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i) == stack) { setItem(i, ItemStack.EMPTY); return; }
    }

    @Override public void setChanged() { timesChanged++; }
    @Override public boolean stillValid(Player player) { return player.isAlive() && player.distanceToSqr(this.player) < 64.0; }
    @Override public void clearContent() { for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY); }

    public boolean contains(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty() && ItemStack.isSameItemSameComponents(getItem(i), stack)) return true;
        return false;
    }

    public boolean contains(Predicate<ItemStack> predicate) {
        for (int i = 0; i < getContainerSize(); i++) if (predicate.test(getItem(i))) return true;
        return false;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) return i;
        return -1;
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getSelectedItem(), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack stack) {
        return !dest.isEmpty() && ItemStack.isSameItemSameComponents(dest, stack) && dest.isStackable() && dest.getCount() < dest.getMaxStackSize();
    }

    /** Puts {@code stack} into matching stacks, then free slots; true if all of it fit. The stack is shrunk by what fit. */
    public boolean add(ItemStack stack) { return add(-1, stack); }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot >= 0 && !stack.isDamaged() && getItem(slot).isEmpty()) {
            setItem(slot, stack.copyAndClear());
            setChanged();
            return true;
        }
        if (stack.isDamaged() || stack.getMaxStackSize() == 1) {
            int free = getFreeSlot();
            if (free < 0) return player.isCreative() && clearAndReturnTrue(stack);
            // No pop animation time is set on the stack placed here, unlike Minecraft.
            items.set(free, stack.copyAndClear());
            setChanged();
            return true;
        }
        int before;
        do {
            before = stack.getCount();
            int target = getSlotWithRemainingSpace(stack);
            if (target < 0) target = getFreeSlot();
            if (target < 0) break;
            ItemStack dest = getItem(target);
            if (dest.isEmpty()) {
                setItem(target, stack.copyAndClear());
            } else {
                int moved = Math.min(stack.getCount(), dest.getMaxStackSize() - dest.getCount());
                dest.grow(moved);
                stack.shrink(moved);
            }
        } while (!stack.isEmpty() && stack.getCount() < before);
        setChanged();
        if (!stack.isEmpty() && player.isCreative()) return clearAndReturnTrue(stack);
        return stack.getCount() < before || stack.isEmpty();
    }

    private static boolean clearAndReturnTrue(ItemStack stack) { stack.setCount(0); return true; }

    public void placeItemBackInInventory(ItemStack stack) { placeItemBackInInventory(stack, Prediction.PREDICTED); }

    /** Puts {@code stack} into matching stacks and free slots; what doesn't fit is dropped. */
    public void placeItemBackInInventory(ItemStack stack, Prediction prediction) {
        // The prediction argument is ignored here. Minecraft uses it to decide whether a server
        // player is sent the changed slots.
        while (!stack.isEmpty()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot < 0) slot = getFreeSlot();
            if (slot < 0) { player.drop(stack, false); return; }
            int moved = stack.getMaxStackSize() - getItem(slot).getCount();
            if (getItem(slot).isEmpty()) setItem(slot, stack.split(moved));
            else { getItem(slot).grow(Math.min(moved, stack.getCount())); stack.shrink(Math.min(moved, stack.getCount())); }
        }
    }

    public void tick() {
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (!stack.isEmpty()) stack.inventoryTick(player.level(), player, i == selected ? EquipmentSlot.MAINHAND : null);
        }
    }

    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItem(i);
            if (!stack.isEmpty()) { player.drop(stack, true, false); setItem(i, ItemStack.EMPTY); }
        }
    }

    /**
     * Saves a map keyed by the slot number as text, whereas Minecraft saves a list of stacks each
     * tagged with its slot, so the saved shapes differ.
     */
    public void save(ValueOutput output) {
        Map<String, ItemStack> saved = new HashMap<>();
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) saved.put(Integer.toString(i), items.get(i));
        output.store("Inventory", SAVE_CODEC, saved);
        output.putInt("SelectedItemSlot", selected);
    }

    public void load(ValueInput input) {
        items.clear();
        input.read("Inventory", SAVE_CODEC).ifPresent(saved -> saved.forEach((slot, stack) -> {
            int i = Integer.parseInt(slot);
            if (i >= 0 && i < items.size()) items.set(i, stack);
        }));
        selected = input.getIntOr("SelectedItemSlot", 0);
    }
}
