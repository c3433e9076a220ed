/*
 * Connects the cyclotron's twelve slots and six data values to a player's inventory. On the
 * server, the block entity and its live data view back the menu; on the client, the short
 * constructor builds empty placeholders of the same sizes for vanilla syncing to fill. Shift-click
 * moves stacks between the machine side and the player side.
 */
package com.selnera;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class HbmCyclotronMenu extends AbstractContainerMenu {
    private final Container container; private final ContainerData data;

    public HbmCyclotronMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, new SimpleContainer(12), new SimpleContainerData(6)); }
    public HbmCyclotronMenu(int containerId, Inventory playerInventory, HbmCyclotronBlockEntity blockEntity) { this(containerId, playerInventory, blockEntity, blockEntity.data()); }
    private HbmCyclotronMenu(int containerId, Inventory playerInventory, Container container, ContainerData data) {
        super(HbmMenus.CYCLOTRON.get(), containerId); this.container = container; this.data = data;
        // Slots are added lane by lane, so menu indices 0 to 8 hold containers 0, 3, 6, 1, 4, 7,
        // 2, 5, 8; menu and container indices differ for these nine. Output slots refuse anything
        // a player places.
        for (int x = 0; x < 3; x++) { addSlot(new Slot(container, x, 11, 18 + x * 18)); addSlot(new Slot(container, x + 3, 101, 18 + x * 18)); addSlot(new Slot(container, x + 6, 131, 18 + x * 18) { @Override public boolean mayPlace(ItemStack stack) { return false; } }); }
        // Battery and the two upgrade slots take menu indices 9 to 11, so the player inventory
        // starts at index 12.
        addSlot(new Slot(container, 9, 168, 83)); addSlot(new Slot(container, 10, 60, 81)); addSlot(new Slot(container, 11, 78, 81));
        // Six data slots, matching getCount of the block entity's data and the client
        // placeholder.
        addDataSlots(data);
        // The 27 main inventory slots (containers 9 to 35) come before the 9 hotbar slots, making
        // the hotbar the last range in the menu.
        for (int y = 0; y < 3; y++) for (int x = 0; x < 9; x++) addSlot(new Slot(playerInventory, x + y * 9 + 9, 15 + x * 18, 133 + y * 18));
        for (int x = 0; x < 9; x++) addSlot(new Slot(playerInventory, x, 15 + x * 18, 191));
    }
    public int data(int index) { return data.get(index); }
    @Override public boolean stillValid(Player player) { return container.stillValid(player); }
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index); if (!slot.hasItem()) return ItemStack.EMPTY; ItemStack stack = slot.getItem(), copy = stack.copy();
        // Machine slots move into the player range, filled from its end (hotbar first) because of
        // the reverse flag; player slots try menu indices 0 to 5. Returning EMPTY ends vanilla's
        // repeated quick-move.
        if (index < 12) { if (!moveItemStackTo(stack, 12, slots.size(), true)) return ItemStack.EMPTY; } else if (!moveItemStackTo(stack, 0, 6, false)) return ItemStack.EMPTY;
        // The returned copy tells the caller what was moved.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged(); return copy;
    }
}
