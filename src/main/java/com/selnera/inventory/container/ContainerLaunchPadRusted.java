package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModCustomMissileMenus;
import com.selnera.api.item.TargetDesignator;
import com.selnera.tileentity.bomb.TileEntityLaunchPadRusted;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.ModItems;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Container for the rusted launch pad.
 *
 * <pre>
 *   Slots           0 result | 1 launch code | 2 launch key | 3 target designator
 *   inventory   4 -  30
 *   hot bar    31 -  39
 * </pre>
 */
public class ContainerLaunchPadRusted extends BlockEntityMenu<TileEntityLaunchPadRusted> {

    private static final int SLOTS = 4;

    /** Built at the machine position, as the client side is. */
    public ContainerLaunchPadRusted(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityLaunchPadRusted.class));
    }

    public ContainerLaunchPadRusted(int id, Inventory playerInventory, TileEntityLaunchPadRusted pad) {
        this(id, playerInventory, pad, pad);
    }

    /**
     * Slot 0 is an output slot; slots 1 to 3 take the code, key and designator.
     */
    private ContainerLaunchPadRusted(int id, Inventory playerInventory, Container container, TileEntityLaunchPadRusted pad) {
        super(ModCustomMissileMenus.LAUNCH_PAD_RUSTED.get(), id, pad, container);
        checkContainerSize(container, SLOTS);

        // The result slot is filled by the machine, and quick-move never routes anything into it.
        addSlot(new SlotRecipeOutput(playerInventory.player, container, 0, 26, 72));            // result

        addSlot(new Slot(container,                     1, 116,  45));                          // launch code
        addSlot(new Slot(container,                     2, 134,  45));                          // launch key
        addSlot(new Slot(container,                     3,  26,  99));                          // designator

        addStandardInventorySlots(playerInventory, 8, 154);
    }

    @Override
    protected boolean usableBy(Player player) {
        return player.isWithinBlockInteractionRange(blockEntity().getBlockPos(), 4);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // This quick move passes true, unlike the pad menus; ContainerMicrowave and
        // MissileAssemblyMenu, which also have a recipe output slot, do the same.
        return quickMove(player, index, true, stack -> {
            if (index < SLOTS) {
                return moveItemStackTo(stack, SLOTS, slots.size(), true);
            }

            // Each accepted item has exactly one target slot; anything else stays in the player
            // inventory.
            if (stack.getItem() instanceof TargetDesignator) {
                return moveItemStackTo(stack, 3, 4, false);
            }

            if (stack.is(ModItems.LAUNCH_CODE.get())) {
                return moveItemStackTo(stack, 1, 2, false);
            }

            if (stack.is(ModItems.LAUNCH_KEY.get())) {
                return moveItemStackTo(stack, 2, 3, false);
            }
            return false;
        });
    }
}
