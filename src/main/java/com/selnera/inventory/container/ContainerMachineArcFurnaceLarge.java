/*
 * Builds the large arc furnace menu over the block entity's thirty slots, with the player
 * inventory from menu index 30. There are three electrode slots, two single slots, a twenty-slot
 * smelting grid and five gated slots. The grid uses a nested slot type that checks placed stacks
 * against the arc furnace recipes and the machine's input cap, unless liquid mode is on.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineArcFurnaceLarge;
import com.selnera.inventory.recipes.ArcFurnaceRecipe;
import com.selnera.inventory.recipes.ArcFurnaceRecipes;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemArcElectrode;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ContainerMachineArcFurnaceLarge extends BlockEntityMenu<TileEntityMachineArcFurnaceLarge> {

    /** Built at the machine position, as the client side is. */
    public ContainerMachineArcFurnaceLarge(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineArcFurnaceLarge.class));
    }

    public ContainerMachineArcFurnaceLarge(int id, Inventory inv, TileEntityMachineArcFurnaceLarge entity) {
        super(ModMenus.MACHINE_ARC_FURNACE.get(), id, entity);

        for (int x = 0; x < 3; x++) {
            int xPos = 62 + x * 18;
            // Container 0–2 accept only ItemArcElectrode stacks.
            addSlot(new SlotFiltered(entity, x, xPos, 22, stack -> stack.getItem() instanceof ItemArcElectrode));
        }

        addSlot(new Slot(entity, 3, 8, 108));
        addSlot(new Slot(entity, 4, 152, 108));

        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 5; col++) {
                // Fills a 4 by 5 grid over container 5–24 row by row: row 2, column 3 is 5 + 10 +
                // 3 = 18 at x 98, y 90.
                int slotIndex = 5 + row * 5 + col;
                int xPos = 44 + col * 18;
                int yPos = 54 + row * 18;
                addSlot(new InPlaceSmeltingSlot(inv.player, entity, slotIndex, xPos, yPos));
            }
        }

        for (int i = 0; i < 5; i++) {
            int slotIndex = 25 + i;
            int xPos = 44 + i * 18;
            addSlot(SlotFiltered.gated(entity, slotIndex, xPos, 129));
        }

        addStandardInventorySlots(inv, 8, 174);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, true, stack -> {
            if (index < 30) {
                return this.moveItemStackTo(stack, 30, this.slots.size(), true);
            }

            Item item = stack.getItem();
            // Energy items and the creative battery go to slot 3, electrodes to 0–2, upgrades to
            // 4, and everything else to the gated slots 25–29. The smelting grid is never a
            // shift-click target.
            if (item instanceof EnergyItem || item == ModItems.BATTERY_CREATIVE.get()) {
                return this.moveItemStackTo(stack, 3, 4, false);
            }
            if (item instanceof ItemArcElectrode) {
                return this.moveItemStackTo(stack, 0, 3, false);
            }
            if (MachineUpgradeItem.isUpgrade(stack)) {
                return this.moveItemStackTo(stack, 4, 5, false);
            }
            return this.moveItemStackTo(stack, 25, 30, false);
        });
    }

    /**
     * A grid slot built on SlotRecipeOutput that keeps the machine so it can read its liquid mode
     * and input cap.
     */
    private static final class InPlaceSmeltingSlot extends SlotRecipeOutput {
        private final TileEntityMachineArcFurnaceLarge machine;

        private InPlaceSmeltingSlot(Player player, TileEntityMachineArcFurnaceLarge machine, int index, int x, int y) {
            super(player, machine, index, x, y);
            this.machine = machine;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // In liquid mode any stack is accepted, with no recipe check.
            if (machine.liquidMode) {
                return true;
            }

            ArcFurnaceRecipe recipe = ArcFurnaceRecipes.INSTANCE.getOutput(stack, false);
            if (recipe == null) {
                return false;
            }
            ItemStack output = recipe.solidOutput();
            // The output count times the stack size is computed as a long so it cannot overflow.
            // With 2 outputs per item and a max stack of 64, a stack of 16 passes (32) but a stack
            // of 40 fails (80). The stack must also not exceed the machine's max input size.
            return output != null
                    && (long) output.getCount() * stack.getCount() <= output.getMaxStackSize()
                    && stack.getCount() <= machine.getMaxInputSize();
        }

        @Override
        public int getMaxStackSize() {
            // An empty slot reports a limit of 1; once it holds an item, the limit becomes the
            // machine's max input size.
            return getItem().isEmpty() ? 1 : machine.getMaxInputSize();
        }
    }
}
