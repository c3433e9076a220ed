/*
 * Builds the menu for the assembly factory: sixty machine slots followed by the player inventory.
 * Slot 0 takes batteries, slots 1 to 3 take upgrades, and four lanes each hold a template, twelve
 * inputs and one output. Both public constructors end in the private one, which backs the slots
 * with the tile found at the position or, when there is none, an empty 60-slot container, so the
 * layout never changes. Shift-clicks send machine items to the player inventory and route player
 * items by kind. The output slot counts what is taken and reports it as a craft once the take
 * ends.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyFactory;
import com.selnera.util.AchievementHandler;

import dev.golem.core.world.Compat;
import dev.golem.core.world.ItemStacks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/// 4 independent lanes, each with a full 12-in/1-out recipe row.
public final class ContainerMachineAssemblyFactory extends AbstractContainerMenu {
    /**
     * Must equal the number of machine slots added before the player inventory: 4 + 4 × (1
     * template + 12 inputs + 1 output) = 60. Every quick-move range depends on it.
     */
    public static final int MACHINE_SLOTS = 60;
    private static final int PLAYER_INV_START = MACHINE_SLOTS;
    /**
     * The player inventory fills the 36 menu slots after the machine, 60 to 95. The end index is
     * exclusive for moveItemStackTo.
     */
    private static final int PLAYER_INV_END = PLAYER_INV_START + 36;

    private final Container machine;
    private final ContainerLevelAccess access;
    /**
     * Null when the position held no matching block entity. In that case machine is a
     * SimpleContainer, so the slots still have something to read.
     */
    private final @Nullable TileEntityMachineAssemblyFactory factory;

    public ContainerMachineAssemblyFactory(int containerId, Inventory inventory, BlockPos pos) {
        this(containerId, inventory, resolve(inventory, pos),
                ContainerLevelAccess.create(inventory.player.level(), pos));
    }

    public ContainerMachineAssemblyFactory(
            int containerId, Inventory inventory, TileEntityMachineAssemblyFactory factory) {
        this(containerId, inventory, factory,
                ContainerLevelAccess.create(factory.getLevel(), factory.getBlockPos()));
    }

    private ContainerMachineAssemblyFactory(
            int containerId, Inventory inventory, @Nullable TileEntityMachineAssemblyFactory factory,
            ContainerLevelAccess access) {
        super(ModMenus.MACHINE_ASSEMBLY_FACTORY.get(), containerId);
        this.factory = factory;
        this.machine = factory != null ? factory : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        // Slot 0 is the battery target and slots 1 to 3 the upgrade targets of quickMoveStack.
        // Each one defers acceptance to the container's canPlaceItem.
        addSlot(validated(0, 234, 112));
        addSlot(validated(1, 214, 149));
        addSlot(validated(2, 214, 167));
        addSlot(validated(3, 214, 185));

        for (int lane = 0; lane < 4; lane++) {
            // Lanes 0 and 2 form the left column and lanes 1 and 3 the right, 109 px apart. Lane
            // rows are 56 px apart, so lane 3's template lands at (134, 110).
            int laneX = 25 + (lane % 2) * 109;
            int laneY = 54 + (lane / 2) * 56;
            addSlot(validated(TileEntityMachineAssemblyFactory.templateSlot(lane), laneX, laneY));
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 6; column++) {
                    // Inputs run row by row in the lane's block of twelve. Row 1, column 2 is
                    // inputStart(lane) + 8, drawn 32 px right of and 16 px below the first cell.
                    int input = TileEntityMachineAssemblyFactory.inputStart(lane) + row * 6 + column;
                    addSlot(validated(input, 7 + (lane % 2) * 109 + column * 16, 20 + (lane / 2) * 56 + row * 16));
                }
            }
            // The output slot refuses placement and records taken amounts so crafting credit can
            // be given.
            addSlot(new FactoryOutputSlot(inventory.player, machine,
                    TileEntityMachineAssemblyFactory.outputSlot(lane), 87 + (lane % 2) * 109, 54 + (lane / 2) * 56));
        }

        Compat.addPlayerInventory(this::addSlot, inventory, 33, 158);
    }

    private Slot validated(int index, int x, int y) {
        return new Slot(machine, index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return machine.canPlaceItem(index, stack);
            }
        };
    }

    /**
     * Returns null when the block entity is missing or has another type, instead of failing the
     * menu.
     */
    private static @Nullable TileEntityMachineAssemblyFactory resolve(Inventory inventory, BlockPos pos) {
        BlockEntity blockEntity = inventory.player.level().getBlockEntity(pos);
        return blockEntity instanceof TileEntityMachineAssemblyFactory factory ? factory : null;
    }

    public @Nullable TileEntityMachineAssemblyFactory getFactory() {
        return factory;
    }

    @Override
    public boolean stillValid(Player player) {
        return Containers.stillValidMultiblock(access, player, ModMachineBlocks.machine_assembly_factory.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Rejects out-of-range indices before slots.get, which would otherwise throw.
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack source = slot.getItem();
        ItemStack result = source.copy();
        int originalCount = source.getCount();

        if (index < MACHINE_SLOTS) {
            // Machine items fill the player inventory from its end backwards.
            if (!moveItemStackTo(source, PLAYER_INV_START, PLAYER_INV_END, true)) return ItemStack.EMPTY;
            // Vanilla's two-stack overload passes the count difference between result and source
            // to onQuickCraft(stack, amount). Only FactoryOutputSlot uses it, to add the moved
            // amount to its craft buffer.
            slot.onQuickCraft(source, result);
        } else if (Library.isBattery(source)) {
            if (!moveItemStackTo(source, 0, 1, false)) return ItemStack.EMPTY;
        } else if (source.getItem() instanceof ItemBlueprints) {
            if (!moveBlueprint(source)) return ItemStack.EMPTY;
        } else if (Library.isMachineUpgrade(source)) {
            if (!moveItemStackTo(source, 1, 4, false)) return ItemStack.EMPTY;
        } else if (!moveInputs(source)) {
            return ItemStack.EMPTY;
        }

        // Report no transfer when nothing left the slot; credit only the moved amount.
        if (source.getCount() == originalCount) return ItemStack.EMPTY;
        if (source.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // If 64 items were in the slot and 40 moved, onTake receives a stack of 40, while the
        // caller still gets the full 64-count copy.
        slot.onTake(player, result.copyWithCount(originalCount - source.getCount()));
        return result;
    }

    /**
     * Only empty template slots are tried. Without the emptiness check, moveItemStackTo could
     * merge into a lane's existing matching template.
     */
    private boolean moveBlueprint(ItemStack source) {
        for (int lane = 0; lane < 4; lane++) {
            int slot = TileEntityMachineAssemblyFactory.templateSlot(lane);
            if (machine.getItem(slot).isEmpty() && moveItemStackTo(source, slot, slot + 1, false)) return true;
        }
        return false;
    }

    /**
     * Lanes are tried in order, and moveItemStackTo reports success as soon as any amount moves.
     * If lane 0 absorbs part of a stack, the rest stays in the player slot rather than spilling
     * into lane 1.
     */
    private boolean moveInputs(ItemStack source) {
        for (int lane = 0; lane < 4; lane++) {
            int start = TileEntityMachineAssemblyFactory.inputStart(lane);
            if (moveItemStackTo(source, start, start + 12, false)) return true;
        }
        return false;
    }

    private static final class FactoryOutputSlot extends Slot {
        private final Player player;
        /**
         * Items taken since the last credit, both by clicking and by shift-clicking. It is cleared
         * only when onCrafting reports them.
         */
        private int craftBuffer;

        private FactoryOutputSlot(Player player, Container container, int index, int x, int y) {
            super(container, index, x, y);
            this.player = player;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public ItemStack remove(int amount) {
            // Counts what will actually leave the slot: asking to remove 64 from a stack of 10
            // adds 10.
            if (hasItem()) craftBuffer += Math.min(amount, getItem().getCount());
            return super.remove(amount);
        }

        @Override
        public void onTake(Player player, ItemStack stack) {
            // The credit runs before the base onTake, with the amount buffered by remove or
            // onQuickCraft.
            onCrafting(stack);
            super.onTake(player, stack);
        }

        @Override
        protected void onQuickCraft(ItemStack stack, int amount) {
            craftBuffer += amount;
        }

        private void onCrafting(ItemStack stack) {
            // Nothing is reported when no items were buffered.
            if (craftBuffer <= 0) return;
            ItemStacks.onCraftedBy(stack, player, craftBuffer);
            AchievementHandler.fire(player, stack);
            craftBuffer = 0;
        }
    }
}
