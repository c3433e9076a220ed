package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerMachineElectricFurnace;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Electric furnace: 100 ticks an item at 50 HE a tick. Slots: 0 battery, 1 input, 2 output. */
public class TileEntityMachineElectricFurnace extends TileEntityPoweredMachine {

	public static final int PROCESS_TIME = 100;
	public static final int CONSUMPTION = 50;

	public int progress;

	public TileEntityMachineElectricFurnace(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_ELECTRIC_FURNACE.get(), pos, state, 3, 100_000L);
	}

	@Override public String getDefaultName() { return "container.electricFurnace"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineElectricFurnace te) {
		te.updatePower(0);
		ItemStack result = MachineSmelting.result(level, te.inventory.getStackInSlot(1));
		if(te.power >= CONSUMPTION && MachineSmelting.fits(result, te.inventory.getStackInSlot(2))) {
			te.power -= CONSUMPTION;
			if(++te.progress >= PROCESS_TIME) {
				te.inventory.insertItem(2, result.copy(), false);
				te.inventory.extractItem(1, 1, false);
				te.progress = 0;
			}
		} else {
			te.progress = 0;
		}
		te.networkPackNT();
	}

	public int getProgressScaled(int scale) {
		return progress * scale / PROCESS_TIME;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return slot == 1 || slot == 0 && com.selnera.lib.Library.isBattery(stack);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineElectricFurnace(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		progress = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
	}
}
