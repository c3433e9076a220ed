package com.selnera.inventory.container;

import com.selnera.inventory.ModConveyorMenus;
import com.selnera.tileentity.network.TileEntityCraneRouter;

import dev.golem.core.gui.CompatContainerMenu;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The router's 30 filter patterns, a row of five for each of the six sides (side s holds patterns
 * 5s to 5s+4), then the player inventory.
 */
public class ContainerCraneRouter extends ContainerCraneBase<TileEntityCraneRouter> {

    private static final int PATTERNS = 30;

    public ContainerCraneRouter(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos, TileEntityCraneRouter.class));
    }

    public ContainerCraneRouter(int containerId, Inventory playerInventory, @Nullable TileEntityCraneRouter tile) {
        super(ModConveyorMenus.CRANE_ROUTER.get(), containerId, tile, PATTERNS);
        for (int side = 0; side < 6; side++) {
            for (int j = 0; j < 5; j++) addSlot(pattern(side * 5 + j, 26 + j * 18, 17 + side * 18));
        }
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 140);
    }

    /** A click on a pattern sets it to a one-item copy of the cursor stack, or clears it. */
    @Override
    protected boolean handleClick(int slotId, int button, CompatContainerMenu.ClickAction action, Player player) {
        if (slotId < 0 || slotId >= PATTERNS) return false;
        Slot slot = getSlot(slotId);
        ItemStack held = getCarried();
        machine.setItem(slotId, held.isEmpty() ? ItemStack.EMPTY : held.copyWithCount(1));
        slot.setChanged();
        if (tile != null) tile.setChanged();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The patterns hold copies, so nothing moves in or out of them.
        return ItemStack.EMPTY;
    }
}
