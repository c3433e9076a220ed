/*
 * Buffers up to nine stacks that can be inserted from any side and pushes them into the connected
 * pneumatic network from the server tick. Each tick, every ready slot offers its whole stack to
 * the network and loses the count the network reports stored. A per-slot delay counter gates these
 * attempts: inserting a non-empty stack sets it to at least one tick, and a slot with nothing
 * stored waits 100 ticks. With no network, the counters are not counted down.
 */
package com.selnera.blockentity.network.pneumatic;

import com.selnera.api.ntl.PneumaticNetwork;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.inventory.container.PneumoStorageImporterMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pneumatic storage importer: keeps up to nine stacks in buffer slots and pushes them into the
 * connected pneumatic network.
 */
public final class PneumaticImporterBlockEntity extends PneumaticMachineBaseBlockEntity {

    /** Number of buffer slots. */
    public static final int SLOT_COUNT = 9;

    /** All buffer slots, accessible from every side. */
    private static final int[] INPUT_SLOTS = {0, 1, 2, 3, 4, 5, 6, 7, 8};

    /** Ticks left before each buffer slot may try again. */
    private final int[] retryDelays = new int[SLOT_COUNT];

    public PneumaticImporterBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.PNEUMATIC_STORAGE_IMPORTER.get(), pos, state, SLOT_COUNT);
    }

    @Override
    public void setItem(final int slot, final ItemStack stack) {
        super.setItem(slot, stack);
        if (!stack.isEmpty()) {
            // Math.max keeps a longer pending backoff, such as the 100 ticks after a failed
            // attempt, instead of cutting it to one tick when more items arrive.
            retryDelays[slot] = Math.max(retryDelays[slot], 1);
        }
    }

    @Override
    public void tickServer() {
        super.tickServer();
        final PneumaticNetwork network = net();
        if (network == null) {
            return;
        }
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            // A positive counter uses up this tick on the countdown, so a delay of 1 skips one
            // tick and the slot is tried on the next.
            if (retryDelays[slot] > 0) {
                retryDelays[slot]--;
                continue;
            }

            final ItemStack stack = inventory.get(slot);
            if (stack.isEmpty()) {
                continue;
            }
            // After a partial store, the leftover stays in the slot with no delay and is offered
            // again on the next tick.
            final int stored = (int) network.give((ServerLevel) level, worldPosition, stack, stack.getCount());
            if (stored == 0) {
                // Nothing stored: back off before retrying this slot.
                retryDelays[slot] = 100;
            } else {
                removeItem(slot, stored);
            }
        }
    }

    @Override
    public int[] getSlotsForFace(final Direction side) {
        // Every face sees all nine slots, and canPlaceItem accepts any item in any of them.
        return INPUT_SLOTS;
    }

    @Override
    public boolean canPlaceItem(final int slot, final ItemStack stack) {
        return true;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.pneumoStorageImporter");
    }

    @Override
    public PneumoStorageImporterMenu createMenu(final int containerId, final Inventory playerInventory, final Player player) {
        return new PneumoStorageImporterMenu(containerId, playerInventory, this);
    }
}
