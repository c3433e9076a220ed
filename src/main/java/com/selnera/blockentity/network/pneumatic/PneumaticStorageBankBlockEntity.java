/*
 * Stores items in 27 slots on a pneumatic network and carries a pressure setting from 1 to 5. The
 * menu cycles the setting, SyncedData syncs it by field name, and it is saved and loaded under the
 * pressure key.
 */
package com.selnera.blockentity.network.pneumatic;

import com.selnera.inventory.container.SyncedData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Item store on a pneumatic network, with a pressure setting from 1 to {@link #MAX_PRESSURE} that
 * its menu cycles.
 */
public final class PneumaticStorageBankBlockEntity extends PneumaticMachineBaseBlockEntity {

    public static final int SLOT_COUNT = 27;
    public static final int MAX_PRESSURE = 5;

    public int pressure = 1;

    static {
        // The string names the pressure field, so it has to change whenever that field is renamed.
        SyncedData.fields(PneumaticStorageBankBlockEntity.class, "pressure");
    }

    public PneumaticStorageBankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, SLOT_COUNT);
    }

    /** Steps the pressure setting up by one, from the highest back to 1. */
    public void cyclePressure() {
        // Takes the remainder and adds one: 3 becomes 3 % 5 + 1 = 4, and 5 becomes 0 + 1 = 1, so
        // the value never leaves 1..5.
        pressure = pressure % MAX_PRESSURE + 1;
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.pneumoStorageBank");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The three-row chest menu shows 27 slots, which matches SLOT_COUNT.
        return ChestMenu.threeRows(containerId, playerInventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key reads as 1, and a stored 9 clamps to 5, so a loaded value always lies
        // within 1..MAX_PRESSURE.
        pressure = Math.clamp(input.getIntOr("pressure", 1), 1, MAX_PRESSURE);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("pressure", pressure);
    }
}
