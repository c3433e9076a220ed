// Stand-in for Minecraft: net.minecraft.world.inventory.AbstractContainerMenu, which no registry serves. Only what the mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jspecify.annotations.Nullable;

/**
 * Keeps a menu's slots and data values with copies of them as last reported, and carries out
 * clicks; unlike Minecraft it has no synchronizer to a player's client, so changes reach only the
 * added listeners.
 */
public abstract class AbstractContainerMenu implements com.selnera.interfaces.injected.FuseContainerOwner {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final List<Slot> slots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final List<int[]> lastData = new ArrayList<>();
    private final List<ContainerListener> containerListeners = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private final @Nullable MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static void checkContainerSize(Container container, int size) {
        if (container.getContainerSize() < size) throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + size);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    /** The 27 backpack slots of a player inventory at x, y, and its 9 hotbar slots 58 pixels below. */
    protected void addStandardInventorySlots(Container inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, x + col * 18, y + row * 18));
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, x + col * 18, y + 58));
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
        lastData.add(new int[data.getCount()]);
    }

    public void addSlotListener(ContainerListener listener) {
        if (!containerListeners.contains(listener)) {
            containerListeners.add(listener);
            broadcastChanges();
        }
    }

    public List<ItemStack> getItems() {
        List<ItemStack> items = new ArrayList<>(slots.size());
        for (Slot slot : slots) items.add(slot.getItem());
        return items;
    }

    /** Tells the listeners about each slot and data value that changed since the last call. */
    public void broadcastChanges() {
        // The carried stack is never compared or reported here, unlike Minecraft, which also sends
        // it to the player's client.
        for (int i = 0; i < slots.size(); i++) {
            ItemStack current = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), current)) {
                lastSlots.set(i, current.copy());
                for (ContainerListener listener : containerListeners) listener.slotChanged(this, i, current);
            }
        }
        int id = 0;
        for (int d = 0; d < dataSlots.size(); d++) {
            ContainerData data = dataSlots.get(d);
            int[] last = lastData.get(d);
            for (int i = 0; i < data.getCount(); i++, id++) {
                int value = data.get(i);
                if (last[i] != value) {
                    last[i] = value;
                    for (ContainerListener listener : containerListeners) listener.dataChanged(this, id, value);
                }
            }
        }
    }

    /** Tells the listeners every slot and data value, changed or not. */
    public void sendAllDataToRemote() {
        // Minecraft sends this full state through the player's synchronizer; here only the
        // listeners hear it.
        for (int i = 0; i < slots.size(); i++) {
            ItemStack current = slots.get(i).getItem();
            lastSlots.set(i, current.copy());
            for (ContainerListener listener : containerListeners) listener.slotChanged(this, i, current);
        }
        int id = 0;
        for (int d = 0; d < dataSlots.size(); d++) {
            for (int i = 0; i < dataSlots.get(d).getCount(); i++, id++) {
                int value = lastData.get(d)[i] = dataSlots.get(d).get(i);
                for (ContainerListener listener : containerListeners) listener.dataChanged(this, id, value);
            }
        }
    }

    /** Sends the whole state of the menu, as after a change the listeners did not follow. */
    public void broadcastFullState() { sendAllDataToRemote(); }

    public boolean clickMenuButton(Player player, int id) { return false; }

    public Slot getSlot(int index) { return slots.get(index); }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * CLONE and QUICK_CRAFT inputs do nothing here, unlike Minecraft, where they copy a stack in
     * creative mode and spread a dragged stack over slots; nor is a failing click turned into a
     * crash report as Minecraft does.
     */
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        Inventory inventory = player.getInventory();
        if (input == ContainerInput.QUICK_MOVE) {
            if (slotIndex < 0) return;
            Slot slot = slots.get(slotIndex);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotIndex);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotIndex);
        } else if (input == ContainerInput.PICKUP) {
            if (slotIndex == SLOT_CLICKED_OUTSIDE) {
                if (!carried.isEmpty()) player.drop(button == 0 ? carried : carried.split(1), true);
                if (button == 0) setCarried(ItemStack.EMPTY);
                return;
            }
            if (slotIndex < 0) return;
            Slot slot = slots.get(slotIndex);
            ItemStack here = slot.getItem();
            if (here.isEmpty()) {
                if (!carried.isEmpty()) setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
            } else if (slot.mayPickup(player)) {
                if (carried.isEmpty()) {
                    int count = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
                    slot.tryRemove(count, Integer.MAX_VALUE, player).ifPresent(taken -> {
                        setCarried(taken);
                        slot.onTake(player, taken);
                    });
                } else if (slot.mayPlace(carried)) {
                    if (ItemStack.isSameItemSameComponents(here, carried)) {
                        setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
                    } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                        ItemStack previous = carried;
                        setCarried(here);
                        slot.setByPlayer(previous);
                    }
                } else if (ItemStack.isSameItemSameComponents(here, carried)) {
                    slot.tryRemove(here.getCount(), carried.getMaxStackSize() - carried.getCount(), player).ifPresent(taken -> {
                        carried.grow(taken.getCount());
                        slot.onTake(player, taken);
                    });
                }
            }
            slot.setChanged();
        } else if (input == ContainerInput.SWAP && slotIndex >= 0) {
            Slot slot = slots.get(slotIndex);
            ItemStack other = inventory.getItem(button);
            ItemStack here = slot.getItem();
            if (other.isEmpty() && here.isEmpty()) return;
            if (other.isEmpty()) {
                if (slot.mayPickup(player)) {
                    inventory.setItem(button, here);
                    slot.setByPlayer(ItemStack.EMPTY);
                    slot.onTake(player, here);
                }
            } else if (here.isEmpty()) {
                if (slot.mayPlace(other)) {
                    int max = slot.getMaxStackSize(other);
                    slot.setByPlayer(other.getCount() > max ? other.split(max) : other);
                    if (other.getCount() <= max) inventory.setItem(button, ItemStack.EMPTY);
                }
            } else if (slot.mayPickup(player) && slot.mayPlace(other) && other.getCount() <= slot.getMaxStackSize(other)) {
                slot.setByPlayer(other);
                inventory.setItem(button, here);
                slot.onTake(player, here);
            }
        } else if (input == ContainerInput.THROW && carried.isEmpty() && slotIndex >= 0) {
            Slot slot = slots.get(slotIndex);
            ItemStack taken = slot.safeTake(button == 0 ? 1 : slot.getItem().getCount(), Integer.MAX_VALUE, player);
            if (!taken.isEmpty()) player.drop(taken, true);
        } else if (input == ContainerInput.PICKUP_ALL && slotIndex >= 0 && !carried.isEmpty()) {
            // One forward pass that takes full stacks as readily as partial ones, unlike
            // Minecraft, which scans from the end when the button is 1 and takes partial stacks
            // before full ones.
            for (Slot slot : slots) {
                if (carried.getCount() >= carried.getMaxStackSize()) break;
                if (slot.hasItem() && ItemStack.isSameItemSameComponents(slot.getItem(), carried) && canTakeItemForPickAll(carried, slot)) {
                    ItemStack taken = slot.safeTake(slot.getItem().getCount(), carried.getMaxStackSize() - carried.getCount(), player);
                    carried.grow(taken.getCount());
                }
            }
        }
    }

    public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) { return true; }

    /**
     * Always puts the carried stack back into the inventory, unlike Minecraft, which drops it when
     * the player is dead or has left.
     */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            setCarried(ItemStack.EMPTY);
        }
    }

    /**
     * Likewise never drops the items for a dead or departed player, as Minecraft does.
     */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            player.getInventory().placeItemBackInInventory(container.removeItemNoUpdate(i));
        }
    }

    public void setData(int id, int value) {
        for (ContainerData data : dataSlots) {
            if (id < data.getCount()) {
                data.set(id, value);
                return;
            }
            id -= data.getCount();
        }
    }

    public void setCarried(ItemStack stack) { this.carried = stack; }

    public ItemStack getCarried() { return carried; }

    /** Moves the stack into the slots start (inclusive) to end (exclusive), merging first; shrinks it in place. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int room = slot.getMaxStackSize(target) - target.getCount();
                    int amount = Math.min(room, stack.getCount());
                    if (amount > 0) {
                        stack.shrink(amount);
                        target.grow(amount);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.isEmpty()) {
            for (int n = 0; n < end - start; n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                if (!slot.getItem().isEmpty() || !slot.mayPlace(stack)) continue;
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }

    public static int getRedstoneSignalFromContainer(@Nullable Container container) {
        if (container == null) return 0;
        float fill = 0.0F;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty()) fill += (float) stack.getCount() / container.getMaxStackSize(stack);
        }
        fill /= container.getContainerSize();
        return fill <= 0.0F ? 0 : 1 + (int) (fill * 14.0F);
    }

    // The loaders' compile-time interface injection (FuseContainerOwner); the mod's mixin replaces these at run time.
    public Object hbm$fuseOwner() { throw new AbstractMethodError("AbstractContainerMenu.hbm$fuseOwner: supplied by the mod's mixin"); }
    public void hbm$fuseOwner(Object owner) { throw new AbstractMethodError("AbstractContainerMenu.hbm$fuseOwner: supplied by the mod's mixin"); }
}
