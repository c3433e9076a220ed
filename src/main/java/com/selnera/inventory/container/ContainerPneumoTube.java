/*
 * Gives a pneumatic tube fifteen pattern slots in three rows of five. A left click sets or clears
 * a pattern from a copy of the carried stack and then asks the tube to set up that pattern. A
 * right click on a filled slot changes its mode instead. endpointOnly reports whether the tube is
 * an endpoint and not a compressor. Shift-clicking is disabled.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModPneumaticMenus;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoTube;

import dev.golem.core.gui.CompatContainerMenu;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ContainerPneumoTube extends PneumaticMenuBase<TileEntityPneumoTube> {

    public ContainerPneumoTube(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos, TileEntityPneumoTube.class));
    }

    public ContainerPneumoTube(int containerId, Inventory playerInventory, @Nullable TileEntityPneumoTube tube) {
        super(ModPneumaticMenus.PNEUMATIC_TUBE.get(), containerId, tube, 15);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++) {
                // Index is i * 5 + j. For example, row 1, column 4 is index 9, drawn at x 107, y
                // 35.
                addSlot(new SlotPattern(machine, i * 5 + j, 35 + j * 18, 17 + i * 18));
            }
        }
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 103);
    }

    public @Nullable TileEntityPneumoTube tube() {
        return tile;
    }

    public boolean endpointOnly() {
        // False when no tube resolved.
        return tile != null && !tile.isCompressor() && tile.isEndpoint();
    }

    @Override
    protected boolean handleClick(int slotId, int button, CompatContainerMenu.ClickAction action, Player player) {
        if (slotId < 0 || slotId >= 15) {
            return false;
        }
        Slot slot = getSlot(slotId);
        // A right-button pickup on a filled slot only cycles that slot's mode and leaves its item
        // alone.
        if (button == 1 && action == CompatContainerMenu.ClickAction.PICKUP && slot.hasItem()) {
            if (tile != null) {
                tile.nextMode(slotId);
            }
            return true;
        }
        ItemStack carried = getCarried();
        // The new stack must be stored before initPattern, because initPattern reads it back from
        // the container, possibly as EMPTY when the pattern was cleared.
        machine.setItem(slotId, carried.isEmpty() ? ItemStack.EMPTY : carried.copy());
        slot.setChanged();
        if (tile != null) {
            tile.initPattern(machine.getItem(slotId), slotId);
            tile.setChanged();
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Always EMPTY, so shift-clicking does nothing in this menu.
        return ItemStack.EMPTY;
    }
}
