package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.storage.CrateType;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

/**
 * A crate carried elsewhere than in a block: on a cart, or held as an item. Its slots are laid out
 * as the block crate of the same tier.
 */
public class MenuCrate extends ContainerCrateBase {

    private final CrateType type;

    /** The cart crate's client side: an iron crate's slots over a blank container. */
    public MenuCrate(int containerId, Inventory playerInventory) {
        this(ModMenus.CART_CRATE.get(), containerId, playerInventory, CrateType.IRON, new SimpleContainer(CrateType.IRON.slots), -1);
    }

    public MenuCrate(MenuType<?> menuType, int containerId, Inventory playerInventory, CrateType type, Container crate, int heldSlot) {
        super(menuType, containerId, crate, type.slots, heldSlot);
        this.type = type;
        ContainerCrate.layout(this, playerInventory, type);
    }

    public CrateType getCrateType() {
        return type;
    }
}
