/*
 * Runs a heat-driven batch process. Each server tick it sets the feed tank's type from the
 * identifier slot and pulls heat from the block entity directly below. When a recipe exists for
 * that feed type and its outputs fit, it spends heat to advance progress; a finished batch
 * consumes feed and yields an item and, optionally, a byproduct fluid. Heat, progress and both
 * tanks are shared between serverTick and fits and are synced to clients, where wasOn drives the
 * smoke. Port setup and the network packet run at the end of every tick, whether or not work was
 * done.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.api.tile.HeatHandler;
import com.selnera.api.tile.HeatIntake;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.container.ContainerMachineCoker;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.CokerRecipes;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Coker unit: cooks heavy oil with the heat of the heater below into coke (slot 1) and a gaseous
 * byproduct. Slot 0 takes the fluid identifier. 100,000 TU per batch.
 */
public class TileEntityMachineCoker extends TileEntityMachineBase implements IFluidStandardTransceiverMK2, MenuProvider {

	/**
	 * Cap on stored heat, passed to the intake pull so heat never builds past it, and the divisor
	 * in getHeatScaled.
	 */
	public static final int MAX_HEAT = 100_000;
	/**
	 * Progress units per batch: at HEAT_PER_TICK a batch takes 20,000 / 500 = 40 working ticks and
	 * spends 40 × 500 = 20,000 TU of heat.
	 */
	public static final int PROCESS_TIME = 20_000;
	public static final int HEAT_PER_TICK = 500;

	/**
	 * Tank 0 is the 16,000 mB feed, retyped every tick from the identifier; tank 1 holds the
	 * byproduct and takes whatever type a finished recipe sets.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.HEAVYOIL, 16_000), new FluidTankNTM(Fluids.NONE, 8_000)};
	public int heat;
	public int progress;
	/**
	 * Set only by serverTick and read on the client for smoke; saveData skips it because the next
	 * tick recomputes it.
	 */
	public boolean wasOn;

	protected TilePort.PortDef[] cachedPorts;

	public TileEntityMachineCoker(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_COKER.get(), pos, state, 2);
	}

	@Override public String getDefaultName() { return "container.machineCoker"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCoker te) {
		// The type is set first so that the recipe lookup below is keyed by the identifier now in
		// the slot.
		te.tanks[0].setType(0, 0, te.inventory);
		// Only a multiblock core directly below that is a HeatHandler counts as a source; anything
		// else leaves source null for the pull.
		HeatHandler source = MultiblockSurface.coreEntity(level, pos.below()) instanceof HeatHandler h ? h : null;
		// Heat is drawn with a 0.25 factor, capped at MAX_HEAT, before any is spent this tick.
		te.heat = HeatIntake.GAP_IN_ROOM.pull(source, te.heat, MAX_HEAT, 0.25D);
		CokerRecipes.CokerRecipe recipe = CokerRecipes.getAll().get(te.tanks[0].getTankType());
		// Cleared every tick, so it is true only for a tick that actually did work.
		te.wasOn = false;
		// fits is checked before heat is deducted, so a blocked output neither burns heat nor
		// advances progress.
		if(recipe != null && te.tanks[0].getFill() >= recipe.amount() && te.heat >= HEAT_PER_TICK && te.fits(recipe)) {
			te.heat -= HEAT_PER_TICK;
			te.progress += HEAT_PER_TICK;
			te.wasOn = true;
			if(te.progress >= PROCESS_TIME) {
				te.progress = 0;
				te.tanks[0].setFill(te.tanks[0].getFill() - recipe.amount());
				if(!recipe.output().isEmpty()) te.inventory.insertItem(1, recipe.output().copy(), false);
				if(recipe.byproduct() != null) {
					te.tanks[1].setTankType(recipe.byproduct().type);
					te.tanks[1].setFill(te.tanks[1].getFill() + recipe.byproduct().fill);
				}
			}
		} else {
			// Any failed condition, including heat running short partway through a batch, throws
			// away the partial progress.
			te.progress = 0;
		}
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		te.networkPackNT();
	}

	/**
	 * Dry run of the batch's outputs. The coke stack must insert fully into slot 1 in simulate
	 * mode. The byproduct tank must be empty or already hold the same type, with room for the
	 * whole byproduct amount. A recipe without a byproduct only needs the item check.
	 */
	private boolean fits(CokerRecipes.CokerRecipe recipe) {
		ItemStack out = recipe.output();
		if(!out.isEmpty() && !inventory.insertItem(1, out, true).isEmpty()) return false;
		if(recipe.byproduct() == null) return true;
		return (tanks[1].getTankType() == recipe.byproduct().type || tanks[1].getFill() == 0)
				&& tanks[1].getFill() + recipe.byproduct().fill <= tanks[1].getMaxFill();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCoker te) {
		if(te.wasOn && level.getRandom().nextInt(5) == 0) {
			level.addParticle(net.minecraft.core.particles.ParticleTypes.LARGE_SMOKE, pos.getX() + 0.5, pos.getY() + 23, pos.getZ() + 0.5, 0, 0.1, 0);
		}
	}

	public int getHeatScaled(int scale) {
		// Integer bar fill: heat 50,000 with scale 52 gives 50,000 × 52 / 100,000 = 26.
		return heat * scale / MAX_HEAT;
	}

	public int getProgressScaled(int scale) {
		return progress * scale / PROCESS_TIME;
	}

	public TilePort.PortDef[] getPorts() {
		// Computed from the block's position on first use and reused on every later tick.
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineCoker(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
		buf.writeInt(heat);
		buf.writeInt(progress);
		buf.writeBoolean(wasOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
		heat = buf.readInt();
		progress = buf.readInt();
		wasOn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tanks[0].writeToNBT(out, "0");
		tanks[1].writeToNBT(out, "1");
		out.putInt("heat", heat);
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "0");
		tanks[1].readFromNBT(in, "1");
		heat = in.getIntOr("heat", 0);
		progress = in.getIntOr("progress", 0);
	}
}
