package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The cargo tram's 27 slots in 3 rows of nine, then the player inventory. */
public class MenuTrainCargoTram extends NtmContainerMenu {

    private static final int SLOTS = 27;

    /** The client side, over a blank container of the same size. */
    public MenuTrainCargoTram(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new SimpleContainer(SLOTS));
    }

    public MenuTrainCargoTram(int containerId, Inventory playerInventory, Container cargo) {
        super(ModMenus.TRAIN_CARGO_TRAM.get(), containerId, cargo);
        checkContainerSize(cargo, SLOTS);
        for (int i = 0; i < SLOTS; i++) addSlot(new Slot(cargo, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        addStandardInventorySlots(playerInventory, 8, 86);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveUnsorted(player, index, SLOTS);
    }
}
