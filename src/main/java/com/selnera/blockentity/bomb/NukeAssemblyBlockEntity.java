package com.selnera.blockentity.bomb;

import com.selnera.blockentity.MachineBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A bomb assembled from parts in its slots. The yield depends on which parts are in place; a
 * negative yield means a required part is missing and the bomb cannot go off.
 */
public abstract class NukeAssemblyBlockEntity extends MachineBlockEntity implements MenuProvider {

    private final String name;

    protected NukeAssemblyBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots, String name) {
        super(type, pos, state, slots);
        this.name = name;
    }

    /** The blast radius with the current parts, or -1 when a required part is missing. */
    public abstract int yield();

    /** Empties every slot, so the parts are used up by the detonation instead of dropping. */
    public void clearSlots() {
        clearContent();
        setChanged();
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable(name);
    }

    /** Whether every slot from {@code from} up to {@code to} (exclusive) holds {@code part}. */
    protected static boolean holds(Container parts, int from, int to, Supplier<? extends Item> part) {
        if (parts.getContainerSize() < to) return false;
        for (int slot = from; slot < to; slot++) {
            if (!parts.getItem(slot).is(part.get())) return false;
        }
        return true;
    }
}
