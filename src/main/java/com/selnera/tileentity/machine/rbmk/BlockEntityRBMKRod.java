/*
 * Flux from other columns' rays piles up in the two accumulators through receiveFlux. On the rod's
 * own tick it is read, cleared and fed to the rod item's burn. The burn's output leaves in rays
 * that add to neighbouring rods' accumulators for their next tick. Heat passes from the rod to the
 * column, and a hull hotter than the fuel's melting point triggers a meltdown unless the dial
 * disables them.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.blocks.machine.rbmk.RBMKRod;
import com.selnera.blocks.machine.rbmk.RBMKRodReaSim;
import com.selnera.inventory.container.MenuRBMKRod;
import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.tileentity.ModRBMKBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A fuel channel. Its rod burns on the neutrons the other columns send in, gives its heat to the
 * column and sends neutrons out again in the four directions.
 */
public class BlockEntityRBMKRod extends BlockEntityRBMKBase implements MenuProvider {

	/** Neutrons received since the rod last burned, fast and slow. */
	public double fluxFast;
	public double fluxSlow;
	/** What the rod took in on its last burn, for readouts. */
	public double lastFluxIn;
	/**
	 * Set each tick from slot 0 and synced to the client.
	 */
	public boolean hasRod;

	public BlockEntityRBMKRod(BlockPos pos, BlockState state) {
		this(ModRBMKBlockEntities.RBMK_ROD.get(), pos, state);
	}

	protected BlockEntityRBMKRod(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state, 1);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkRod";
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.FUEL;
	}

	/**
	 * False for any block other than the two rod kinds.
	 */
	public boolean isModerated() {
		return getBlockState().getBlock() instanceof RBMKRod rod ? rod.moderated
				: getBlockState().getBlock() instanceof RBMKRodReaSim sim && sim.moderated;
	}

	@Override
	public void tickServer() {
		ItemStack stack = inventory.getStackInSlot(0);
		hasRod = stack.getItem() instanceof ItemRBMKRod;
		if(stack.getItem() instanceof ItemRBMKRod rod) {
			ReactorDataMaps.RBMKFuel stats = rod.stats();
			// Fuel without stats is treated as taking in slow neutrons.
			double in = fluxIn(stats == null ? ItemRBMKRod.NType.SLOW : stats.neutronIn());
			// Cleared right after reading, so flux arriving later in this tick, reflected flux
			// included, counts toward the next burn.
			fluxFast = 0;
			fluxSlow = 0;
			lastFluxIn = in;
			// The reactivity dial scales the input; the return value is the flux the rod gives
			// off.
			double out = rod.burn(level, stack, in * RBMKDials.getReactivityMod(level));
			rod.updateHeat(level, stack, RBMKDials.getFuelDiffusionMod(level));
			// provideHeat gets the column's current heat, and its result is added to that heat.
			heat += rod.provideHeat(level, stack, heat, RBMKDials.getFuelHeatProvision(level));
			inventory.setStackInSlot(0, stack);

			// Without stats the output is fast, and a moderated channel turns any output slow.
			ItemRBMKRod.NType type = stats == null ? ItemRBMKRod.NType.FAST : stats.neutronOut();
			if(isModerated()) type = ItemRBMKRod.NType.SLOW;
			spreadFlux(type, out);

			// Returns before the base tick once meltdown has run.
			if(stats != null && ItemRBMKRod.getHullHeat(stack) > stats.meltingPoint() && !RBMKDials.getMeltdownsDisabled(level)) {
				meltdown();
				return;
			}
		} else {
			// An empty channel throws away whatever flux arrived.
			fluxFast = 0;
			fluxSlow = 0;
			lastFluxIn = 0;
		}
		super.tickServer();
	}

	/** Slow-neutron fuel takes half of the fast flux, fast-neutron fuel a third of the slow one. */
	protected double fluxIn(ItemRBMKRod.NType type) {
		// Example with 10 fast and 4 slow: SLOW reads 4 + 5 = 9, FAST reads 10 + 1.2 = 11.2, and
		// any other type reads 14.
		return switch(type) {
			case SLOW -> fluxSlow + fluxFast * 0.5D;
			case FAST -> fluxFast + fluxSlow * 0.3D;
			default -> fluxFast + fluxSlow;
		};
	}

	/** Sends a ray of neutrons down each of the four horizontal directions. */
	protected void spreadFlux(ItemRBMKRod.NType type, double flux) {
		// Zero or negative output sends nothing.
		if(flux <= 0) return;
		int range = RBMKDials.getFluxRange(level);
		for(Direction dir : Direction.Plane.HORIZONTAL) {
			// A fresh array for each direction, so losses along one ray do not change the next.
			double[] ray = type == ItemRBMKRod.NType.SLOW ? new double[] {0, flux} : new double[] {flux, 0};
			for(int i = 1; i <= range; i++) {
				BlockEntityRBMKBase column = columnAt(level, worldPosition.relative(dir, i));
				// A ray stops at the first missing column, at a column whose passFlux returns
				// false, at the dial's range, or once it carries nothing.
				if(column == null || !column.passFlux(this, ray)) break;
				if(ray[0] + ray[1] <= 0) break;
			}
		}
	}

	public void receiveFlux(double fast, double slow) {
		fluxFast += fast;
		fluxSlow += slow;
	}

	@Override
	public boolean passFlux(BlockEntityRBMKRod source, double[] flux) {
		// A moderated rod slows the ray before taking it in; returning false means every ray ends
		// at the first rod it meets.
		if(isModerated()) {
			flux[1] += flux[0];
			flux[0] = 0;
		}
		receiveFlux(flux[0], flux[1]);
		return false;
	}

	@Override
	public RBMKColumn getColumnData() {
		ItemStack stack = inventory.getStackInSlot(0);
		boolean rod = stack.getItem() instanceof ItemRBMKRod;
		// Enrichment and core heat read 0 when slot 0 holds no rod.
		return new RBMKColumn.FuelColumn(getColumnType(), heat, maxHeat(),
				rod ? ItemRBMKRod.getEnrichment(stack) : 0D, rod ? ItemRBMKRod.getCoreHeat(stack) : 0D);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return stack.getItem() instanceof ItemRBMKRod;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new MenuRBMKRod(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Only the readout values are synced; the accumulators are saved but not sent.
		buf.writeDouble(lastFluxIn);
		buf.writeBoolean(hasRod);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		lastFluxIn = buf.readDouble();
		hasRod = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putDouble("fluxFast", fluxFast);
		out.putDouble("fluxSlow", fluxSlow);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		fluxFast = in.getDoubleOr("fluxFast", 0D);
		fluxSlow = in.getDoubleOr("fluxSlow", 0D);
	}
}
