/*
 * Runs the armor modding table's menu: nine socket slots, one working-armor slot, four equipment
 * slots and then the player inventory, in that slot order. Putting armor into the working slot
 * fills the sockets from the mods on it, and a change to any socket writes the whole socket row
 * back onto the armor; the rebuilding flag stops each direction from setting off the other. Taking
 * the armor out empties the sockets without touching the armor. Closing the menu on the server
 * drops the socket contents and the armor.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.handler.ArmorModHandler;
import com.selnera.inventory.slot.SlotFiltered;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu for the armor modding table.
 * <p>
 * The modification slots mirror the mods installed on the armor piece in the
 * working slot; changing a modification slot writes the change back to the armor.
 * </p>
 */
public class ContainerArmorTable extends NtmContainerMenu {
    /**
     * These indices follow the order in which the constructor adds slots: sockets 0 to 8, armor 9,
     * equipment 10 to 13, and the player inventory from 14; EQUIPMENT_END is exclusive, so it
     * equals PLAYER_START.
     */
    private static final int ARMOR_SLOT = 9;
    private static final int EQUIPMENT_START = 10;
    private static final int EQUIPMENT_END = 14;
    private static final int PLAYER_START = 14;

    /**
     * Set while the menu itself rewrites or clears the socket container, so the setChanged hooks
     * below skip writing back; finally blocks reset it, so an exception does not leave syncing
     * switched off.
     */
    private boolean rebuilding;
    /**
     * SimpleContainer calls setChanged on every setItem, so any change to a single socket pushes
     * the full socket row onto the armor.
     */
    private final SimpleContainer modifications = new SimpleContainer(9) {
        @Override
        public void setChanged() {
            super.setChanged();
            updateArmorComponents();
        }
    };
    /**
     * This fires on removal too; the armor is then empty, so projection returns early.
     */
    private final SimpleContainer workingArmor = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            projectArmorComponents();
        }
    };

    /** Opened at the table's position; the table keeps nothing, so the menu needs no more. */
    public ContainerArmorTable(int id, Inventory playerInv, BlockPos pos) {
        // The position is not used.
        this(id, playerInv);
    }

    public ContainerArmorTable(int id, Inventory playerInv) {
        super(ModMenus.ARMOR_TABLE.get(), id, null);
        addModificationSlot(0, 48, 27);
        addModificationSlot(1, 84, 27);
        addModificationSlot(2, 120, 27);
        addModificationSlot(3, 156, 45);
        addModificationSlot(4, 156, 81);
        addModificationSlot(5, 120, 99);
        addModificationSlot(6, 84, 99);
        addModificationSlot(7, 48, 99);
        addModificationSlot(8, 30, 63);
        // The working slot accepts only armor, and only while it is empty.
        addSlot(new SlotFiltered(workingArmor, 0, 66, 63,
                s -> armorStack().isEmpty() && ArmorModHandler.isArmor(s)) {
            @Override
            public void onTake(Player player, ItemStack stack) {
                // Clears the sockets with rebuilding set, so the mods stay on the armor the player
                // takes instead of being removed from it.
                clearProjection();
                super.onTake(player, stack);
            }
        });

        addEquipmentSlot(playerInv, EquipmentSlot.HEAD, 0);
        addEquipmentSlot(playerInv, EquipmentSlot.CHEST, 1);
        addEquipmentSlot(playerInv, EquipmentSlot.LEGS, 2);
        addEquipmentSlot(playerInv, EquipmentSlot.FEET, 3);
        addStandardInventorySlots(playerInv, 30, 140);
    }

    private void addModificationSlot(int socket, int x, int y) {
        addSlot(new SlotFiltered(modifications, socket, x, y, s -> {
            ItemStack armor = armorStack();
            return !armor.isEmpty()
                    && ArmorModHandler.fits(s, socket)
                    && ArmorModHandler.isApplicable(armor, s);
        }));
    }

    private void addEquipmentSlot(Inventory inventory, EquipmentSlot equipment, int row) {
        // The armor slots follow the 36 main slots of the player inventory; getIndex adds this
        // equipment slot's own index to that base.
        int index = equipment.getIndex(Inventory.INVENTORY_SIZE);
        // Rows are 18 pixels apart starting at y 36, so FEET in row 3 sits at y 90.
        addSlot(new Slot(inventory, index, 5, 36 + row * 18) {
            @Override public int getMaxStackSize() { return 1; }
            @Override public boolean mayPlace(ItemStack s) { return inventory.player.isEquippableInSlot(s, equipment); }
        });
    }

    public ItemStack armorStack() { return workingArmor.getItem(0); }

    private void projectArmorComponents() {
        ItemStack armor = armorStack();
        if (rebuilding || armor.isEmpty()) return;
        // Without the flag, each setItem below would run updateArmorComponents and rewrite the
        // armor from a socket row that is only partly filled.
        rebuilding = true;
        try {
            ItemStack[] pieces = ArmorModHandler.pryMods(armor);
            for (int i = 0; i < 9; i++) modifications.setItem(i, pieces[i]);
        } finally {
            rebuilding = false;
        }
    }

    /**
     * For each socket: an empty slot removes that socket's mod from the armor, and a mod that fits
     * the socket and applies to the armor is applied there. Any other stack leaves the armor's
     * socket unchanged.
     */
    private void updateArmorComponents() {
        ItemStack armor = armorStack();
        if (rebuilding || armor.isEmpty()) return;
        for (int i = 0; i < 9; i++) {
            ItemStack mod = modifications.getItem(i);
            if (mod.isEmpty()) {
                ArmorModHandler.removeMod(armor, i);
            } else if (ArmorModHandler.fits(mod, i)
                    && ArmorModHandler.isApplicable(armor, mod)) {
                ArmorModHandler.applyMod(armor, mod, i);
            }
        }
    }

    private void clearProjection() {
        rebuilding = true;
        try {
            modifications.clearContent();
        } finally {
            rebuilding = false;
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, false, stack -> {
            if (index == ARMOR_SLOT) {
                // The armor first goes to an equipment slot that accepts it, and anything left
                // goes into the player inventory from its end; returns true if either step moved
                // something.
                boolean moved = this.moveItemStackTo(stack, EQUIPMENT_START, EQUIPMENT_END, false);
                if (!stack.isEmpty())
                    moved |= this.moveItemStackTo(stack, PLAYER_START, this.slots.size(), true);
                return moved;
            } else if (index < PLAYER_START) {
                // Sockets and equipment slots empty into the player inventory, filling it from its
                // end.
                return this.moveItemStackTo(stack, PLAYER_START, this.slots.size(), true);
            } else if (ArmorModHandler.isArmor(stack)) {
                return this.moveItemStackTo(stack, ARMOR_SLOT, ARMOR_SLOT + 1, false);
            } else {
                // Menu slot i is socket i, so each empty socket is tried in turn; occupied sockets
                // are skipped, so a mod never stacks onto one already there.
                for (int i = 0; i < 9; i++) {
                    if (modifications.getItem(i).isEmpty()
                            && this.moveItemStackTo(stack, i, i + 1, false)) return true;
                }
                return false;
            }
        });
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server drops items, so the client copy of the menu adds none.
        if (player.level() instanceof ServerLevel) {
            rebuilding = true;
            try {
                ItemStack armor = armorStack();
                // Each socket's mod is dropped and also taken off the armor, so it is not both
                // loose and installed. For example, mods in sockets 2 and 5 drop as two items, and
                // the armor drops without them.
                for (int i = 0; i < 9; i++) {
                    ItemStack mod = modifications.removeItemNoUpdate(i);
                    if (!mod.isEmpty()) {
                        player.drop(mod, false, Prediction.SERVER_ONLY);
                        if (!armor.isEmpty()) ArmorModHandler.removeMod(armor, i);
                    }
                }
                ItemStack mainArmor = workingArmor.removeItemNoUpdate(0);
                if (!mainArmor.isEmpty())
                    player.drop(mainArmor, false, Prediction.SERVER_ONLY);
            } finally {
                rebuilding = false;
            }
        }
    }
}
