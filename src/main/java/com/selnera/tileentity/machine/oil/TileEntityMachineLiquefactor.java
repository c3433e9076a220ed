package com.selnera.tileentity.machine.oil;

import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.inventory.container.ContainerLiquefactor;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.LiquefactionRecipes;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.machine.TileEntityPoweredMachine;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Liquefactor: melts the item in slot 0 into a fluid, 100 ticks at 1,000 HE a tick; slot 1 battery. */
public class TileEntityMachineLiquefactor extends TileEntityPoweredMachine implements IFluidStandardSenderMK2 {

	public static final long CONSUMPTION = 1_000L;

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.NONE, 24_000);
	public int progress;
	public int processTime = 100;

	public TileEntityMachineLiquefactor(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_LIQUEFACTOR.get(), pos, state, 2, 100_000L);
	}

	@Override public String getDefaultName() { return "container.liquefactor"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineLiquefactor te) {
		te.updatePower(1);
		FluidStack out = LiquefactionRecipes.getOutput(te.inventory.getStackInSlot(0));
		boolean fits = out != null && (te.tank.getTankType() == out.type || te.tank.getFill() == 0) && te.tank.getFill() + out.fill <= te.tank.getMaxFill();
		if(fits && te.power >= CONSUMPTION) {
			te.power -= CONSUMPTION;
			if(++te.progress >= te.processTime) {
				te.tank.setTankType(out.type);
				te.tank.setFill(te.tank.getFill() + out.fill);
				te.inventory.extractItem(0, 1, false);
				te.progress = 0;
			}
		} else {
			te.progress = 0;
		}
		te.networkPackNT();
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerLiquefactor(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		buf.writeInt(progress);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		progress = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		progress = in.getIntOr("progress", 0);
	}
}
