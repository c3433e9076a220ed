/*
 * Builds the missile assembly menu. Container indices 0 to 4 are machineSlots in one row at y 36,
 * running from x 8 to x 80 in steps of 18. Index 5 is an outputSlot at the far right, and the
 * player inventory follows at y 140. The position constructor resolves the block entity and
 * delegates.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModCustomMissileMenus;
import com.selnera.tileentity.machine.TileEntityMachineMissileAssembly;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The missile assembly station: the parts in 0 to 4, the missile in 5; the player inventory follows. */
public class ContainerMachineMissileAssembly extends BlockEntityMenu<TileEntityMachineMissileAssembly> {

    public ContainerMachineMissileAssembly(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineMissileAssembly.class));
    }

    public ContainerMachineMissileAssembly(int containerId, Inventory playerInv, TileEntityMachineMissileAssembly tile) {
        super(ModCustomMissileMenus.MISSILE_ASSEMBLY.get(), containerId, tile);
        addSlot(machineSlot(0, 8, 36));
        addSlot(machineSlot(1, 26, 36));
        addSlot(machineSlot(2, 44, 36));
        addSlot(machineSlot(3, 62, 36));
        addSlot(machineSlot(4, 80, 36));
        addSlot(outputSlot(5, 152, 36));
        addStandardInventorySlots(playerInv, 8, 140);
    }

    public TileEntityMachineMissileAssembly getAssembly() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 6 is the machine slot count, so player slots begin at menu index 6; it must follow any
        // slot added above.
        return quickMoveUnsorted(player, index, 6);
    }
}
