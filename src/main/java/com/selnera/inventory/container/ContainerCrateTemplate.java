/*
 * Builds the template crate's menu from a position and a supplier of the menu type, so the caller
 * picks which registered type it runs under; the slot count comes from TemplateCrateLayout.SLOTS.
 */
package com.selnera.inventory.container;

import com.selnera.tileentity.machine.storage.TemplateCrateLayout;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

/** The template crate's slots in three rows, then the player inventory. */
public class ContainerCrateTemplate extends ContainerCrateBase {

    public ContainerCrateTemplate(int containerId, Inventory playerInventory, BlockPos pos,
                                  Supplier<MenuType<ContainerCrateTemplate>> menuType) {
        // The supplier is read on each construction, not when the class loads.
        super(menuType.get(), containerId, resolve(playerInventory, pos), TemplateCrateLayout.SLOTS);
        crateGrid(playerInventory, 9, 8, 84);
    }
}
