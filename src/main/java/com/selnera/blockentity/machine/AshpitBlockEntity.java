package com.selnera.blockentity.machine;

import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.items.ModItems;
import com.selnera.items.ItemEnums.EnumAshType;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Collects the ash of the heaters and chimneys above it and turns it into ash items in its slots:
 * one item for every {@link #ASH_PER_ITEM} units of a type, {@link #SOOT_PER_ITEM} for soot. Ash
 * that finds no room waits until the slots are emptied.
 */
public final class AshpitBlockEntity extends MachineBlockEntity {

    public static final int SLOT_COUNT = 5;
    public static final int ASH_PER_ITEM = 2_000;
    public static final int SOOT_PER_ITEM = 8_000;

    private final Map<EnumAshType, Integer> ash = new EnumMap<>(EnumAshType.class);

    public AshpitBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ASHPIT.get(), pos, state, SLOT_COUNT);
    }

    /** Adds {@code amount} units of ash of {@code type}. */
    public void addAsh(EnumAshType type, int amount) {
        if (amount > 0) ash.merge(type, amount, Integer::sum);
    }

    private static int perItem(EnumAshType type) {
        return type == EnumAshType.SOOT ? SOOT_PER_ITEM : ASH_PER_ITEM;
    }

    @Override
    public void tickServer() {
        for (Map.Entry<EnumAshType, Integer> entry : ash.entrySet()) {
            int needed = perItem(entry.getKey());
            while (entry.getValue() >= needed && store(new ItemStack(ModItems.POWDER_ASH.get(entry.getKey())))) {
                entry.setValue(entry.getValue() - needed);
                setChanged();
            }
        }
    }

    /** Puts one item into the first slot that takes it. */
    private boolean store(ItemStack item) {
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            ItemStack held = inventory.get(slot);
            if (held.isEmpty()) {
                inventory.set(slot, item);
                return true;
            }
            if (ItemStack.isSameItemSameComponents(held, item) && held.getCount() < held.getMaxStackSize()) {
                held.grow(1);
                return true;
            }
        }
        return false;
    }

    // Ash only comes out.
    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return false;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        return false;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ash.clear();
        for (EnumAshType type : EnumAshType.values()) {
            int amount = input.getIntOr("ash_" + type.name(), 0);
            if (amount > 0) ash.put(type, amount);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ash.forEach((type, amount) -> output.putInt("ash_" + type.name(), amount));
    }
}
