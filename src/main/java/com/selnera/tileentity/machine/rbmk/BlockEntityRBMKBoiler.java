/*
 * RBMK column that turns its heat above 100 degrees into steam. Each server tick it looks up the
 * heat step for the feed fluid and runs as many whole operations as the heat, the feed and the
 * free steam space allow. It then sets up the fluid ports and runs the base column tick.
 * Compression, from 0 to 3, picks the steam type. Each compression step raises the heat cost of an
 * operation and divides its output by ten. Water comes in through the feed tank and steam leaves
 * through the steam tank.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.container.MenuRBMKBoiler;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.HeatRecipes;
import com.selnera.tileentity.ModRBMKBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** Boils the water piped in with the column's heat above 100 degrees and pipes the steam out. */
public class BlockEntityRBMKBoiler extends BlockEntityRBMKBase implements IFluidStandardTransceiverMK2, MenuProvider {

	public final FluidTankNTM feed = new FluidTankNTM(Fluids.WATER, 10_000);
	public final FluidTankNTM steam = new FluidTankNTM(Fluids.STEAM, 1_000_000);
	/** Steam made on the last tick, for readouts. */
	public int lastBoiled;
	/** How far the steam is compressed: each step gives a tenth as much, hotter steam. */
	public int compression;
	private static final FluidType[] STEAM_TYPES = {Fluids.STEAM, Fluids.HOTSTEAM, Fluids.SUPERHOTSTEAM, Fluids.ULTRAHOTSTEAM};

	public BlockEntityRBMKBoiler(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_BOILER.get(), pos, state, 0);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkBoiler";
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.BOILER;
	}

	@Override
	public void tickServer() {
		lastBoiled = 0;
		HeatRecipes.HeatStep step = HeatRecipes.getReactorStep(feed.getTankType());
		if(step != null && heat > 100D) {
			// The factor (1 + compression) means that at compression 2 each operation costs three
			// times the base heat.
			double heatPerOp = step.heatReq() * RBMKDials.getBoilerHeatConsumption(level) * (1 + compression);
			// Output per operation falls tenfold with each step but never drops below 1. A base of
			// 100 gives 100, 10 and 1, and at step 3 max(1, 0) gives 1.
			int produced = Math.max(1, step.amountProduced() / (int) Math.pow(10, compression));
			// Operations are limited by the heat above 100 and by the number of whole feed
			// batches. The 1e-9 floor keeps the division finite when the heat cost is 0. Example:
			// heat 300 with a cost of 50 per operation, and 1,000 mB of feed at 100 mB per batch,
			// gives min(4.0, 10) = 4 operations.
			int ops = (int) Math.min((heat - 100D) / Math.max(heatPerOp, 1e-9), feed.getFill() / step.amountReq());
			// At compression 0 the recipe's own output fluid is used. At any other step the fixed
			// steam type for that step is used.
			FluidType type = compression == 0 ? step.output() : STEAM_TYPES[compression];
			if(type != steam.getTankType()) steam.setTankType(type);
			// Operations are also capped by free space in the steam tank: 500 mB free at 100 mB
			// per operation allows 5.
			ops = Math.min(ops, (steam.getMaxFill() - steam.getFill()) / produced);
			if(ops > 0) {
				feed.setFill(feed.getFill() - ops * step.amountReq());
				steam.setFill(steam.getFill() + ops * produced);
				heat -= ops * heatPerOp;
				lastBoiled = ops * produced;
			}
		}
		setupFluidPorts(getPorts());
		updatePortFIFO();
		// The base tick runs last, so heat sharing, passive cooling and the meltdown check all see
		// the heat left after boiling.
		super.tickServer();
	}

	public void cycleCompressor() {
		// Compression wraps from 3 back to 0. The steam tank is emptied and retyped, so any steam
		// of the old type is discarded.
		compression = (compression + 1) % STEAM_TYPES.length;
		steam.setFill(0);
		steam.setTankType(STEAM_TYPES[compression]);
		setChanged();
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {steam}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {feed}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {feed, steam}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new MenuRBMKBoiler(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		feed.serialize(buf);
		steam.serialize(buf);
		buf.writeInt(lastBoiled);
		buf.writeByte(compression);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		feed.deserialize(buf);
		steam.deserialize(buf);
		lastBoiled = buf.readInt();
		compression = buf.readByte();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		feed.writeToNBT(out, "feed");
		steam.writeToNBT(out, "steam");
		out.putInt("compression", compression);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		feed.readFromNBT(in, "feed");
		steam.readFromNBT(in, "steam");
		// floorMod keeps a stored value inside the range of STEAM_TYPES; for example, -1 becomes
		// 3.
		compression = Math.floorMod(in.getIntOr("compression", 0), STEAM_TYPES.length);
	}
}
