/*
 * Builds a TileEntityMachineSolderingStation menu from ten machine slots and one output slot at
 * index 6, then the player's inventory. The output sits inside the machine index range. Any layout
 * change must therefore keep the slot indices and the count passed to quickMoveUnsorted in step.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineSolderingStation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The soldering station: toppings 0 to 2, boards 3 and 4, solder 5, output 6, battery 7, fluid identifier 8, upgrades 9 and 10; the player inventory follows. */
public class ContainerMachineSolderingStation extends BlockEntityMenu<TileEntityMachineSolderingStation> {

    public ContainerMachineSolderingStation(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineSolderingStation.class));
    }

    public ContainerMachineSolderingStation(int containerId, Inventory playerInv, TileEntityMachineSolderingStation tile) {
        super(ModMenus.MACHINE_SOLDERING_STATION.get(), containerId, tile);
        // The left column at x 17 steps down 18 pixels, holding slots 0, 3, 5 and 8 at y 18, 36,
        // 54 and 72. Slots 1, 2 and 4 extend the first two rows to the right.
        addSlot(machineSlot(0, 17, 18));
        addSlot(machineSlot(1, 35, 18));
        addSlot(machineSlot(2, 53, 18));
        addSlot(machineSlot(3, 17, 36));
        addSlot(machineSlot(4, 35, 36));
        addSlot(machineSlot(5, 17, 54));
        addSlot(outputSlot(6, 107, 36));
        // Slots 7, 9 and 10 form a column at x 152: slot 9 at y 18, slot 10 at y 36 and slot 7 at
        // y 72.
        addSlot(machineSlot(7, 152, 72));
        addSlot(machineSlot(8, 17, 72));
        addSlot(machineSlot(9, 152, 18));
        addSlot(machineSlot(10, 152, 36));
        addStandardInventorySlots(playerInv, 8, 122);
    }

    public TileEntityMachineSolderingStation getStation() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 11 covers indices 0 to 10, including the output at 6, so player slots start at 11.
        return quickMoveUnsorted(player, index, 11);
    }
}
