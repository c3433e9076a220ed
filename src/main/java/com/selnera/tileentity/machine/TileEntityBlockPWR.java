package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidProviderMK2;
import com.selnera.api.fluidmk2.IFluidReceiverMK2;
import com.selnera.api.redstoneoverradio.IRORInteractive;
import com.selnera.api.redstoneoverradio.IRORValueProvider;
import com.selnera.blocks.machine.BlockPWR;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.IRelocatable;
import com.selnera.tileentity.ModPwrBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.uninos.PortNodes;

import dev.golem.core.Ids;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.SubLevels;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

/**
 * One cell of a PWR structure. Holds the position of the
 * {@link TileEntityPWRController} that owns the structure and delegates
 * fluid and ROR access at ports to it. When the cell is removed, it is
 * replaced by its original block and the controller is marked as no longer
 * assembled.
 */
public class TileEntityBlockPWR extends TileEntityLoadedBase implements IFluidReceiverMK2,
		IFluidProviderMK2, IRORValueProvider, IRORInteractive, IRelocatable, PortNodes.Delegate {

	/** The owning controller (port-gated), as the node's owner. */
	@Override
	public @Nullable Object portOwner() { return portCore(); }

	/** Moves the stored controller position along with the relocation. */
	@Override
	public void relocate(SubLevels.Move move) {
		BlockPos core = IRelocatable.follow(move, new BlockPos(coreX, coreY, coreZ));
		coreX = core.getX();
		coreY = core.getY();
		coreZ = core.getZ();
		// Dropping the cached controller makes the next getCore look it up at the moved position.
		cachedCore = null;
		setChanged();
	}
	private static final FluidTankNTM[] NO_TANKS = new FluidTankNTM[0];

	/** The original block, restored when the cell is removed. */
	public @Nullable Block block;

	public int coreX;
	public int coreY;
	public int coreZ;

	private @Nullable TileEntityPWRController cachedCore;

	public TileEntityBlockPWR(BlockPos pos, BlockState state) {
		super(ModPwrBlockEntities.PWR_BLOCK.get(), pos, state);
	}

	/** Every 20 ticks, reverts the cell if its controller is gone or no longer assembled. */
	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityBlockPWR cell) {
		// Runs once every 20 game ticks; cells without an original block are never checked or
		// reverted.
		if (level.getGameTime() % 20 != 0 || cell.block == null) return;

		TileEntityPWRController controller = cell.getCore();

		if (controller != null) {
			// If the controller lost its structure, revert this cell back to
			// the original state.
			if (!controller.assembled) BlockPWR.revert(level, pos);
			return;
		}

		// The controller could not be found. Only if its chunk is loaded is it
		// known to be gone; then revert this cell back to the original state.
		if (level.hasChunk(cell.coreX >> 4, cell.coreZ >> 4)) BlockPWR.revert(level, pos);
	}

	/** Whether this cell is a port element. */
	public boolean isPort() {
		// A state of another block type counts as not a port, so getValue is never asked for a
		// PORT property that the state lacks.
		return getBlockState().getBlock() instanceof BlockPWR && getBlockState().getValue(BlockPWR.PORT);
	}

	/** Resolves the owning controller, caching it until it is removed. */
	public @Nullable TileEntityPWRController getCore() {
		// A cached controller is reused until it is removed, even if the stored position has
		// changed since it was cached.
		if (cachedCore != null && !cachedCore.isRemoved()) return cachedCore;
		if (level == null) return null;

		// Shifting by 4 gives the chunk coordinate, e.g. x = 35 gives chunk 2 and x = -1 gives
		// chunk -1; an unloaded chunk yields null.
		if (!level.hasChunk(coreX >> 4, coreZ >> 4)) return null;

		BlockEntity tile = level.getBlockEntity(new BlockPos(coreX, coreY, coreZ));

		if (tile instanceof TileEntityPWRController controller) {
			cachedCore = controller;

			return controller;
		}

		return null;
	}

	/** The owning controller, but only for port cells that belong to a structure; null otherwise. */
	private @Nullable TileEntityPWRController portCore() {
		// Requires block as well, so a port cell outside a structure exposes no tanks, demand or
		// supply.
		return isPort() && block != null ? getCore() : null;
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		super.preRemoveSideEffects(pos, state);
		if (level == null || level.isClientSide() || block == null) return;

		Block original = block;

		// Cleared before setBlock, so any removal run again for this cell returns early and does
		// not revert a second time.
		block = null;

		// Flag 3 notifies neighbours and sends the change to clients.
		level.setBlock(pos, original.defaultBlockState(), 3);

		// Looked up directly rather than through getCore, so an unloaded or stale cache cannot
		// skip the unassembly.
		BlockEntity controller = level.getBlockEntity(new BlockPos(coreX, coreY, coreZ));

		if (controller instanceof TileEntityPWRController pwr) pwr.assembled = false;
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);

		// Without an original block nothing cell-specific is saved, and loading leaves the cell
		// without a block.
		if (block != null) {
			output.putString("block", BuiltInRegistries.BLOCK.getKey(block).toString());
			output.putInt( "cX", coreX);
			output.putInt( "cY", coreY);
			output.putInt( "cZ", coreZ);
		}
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);

		// Unknown or malformed ids leave the cell without a block.
		String id = input.getStringOr("block", "");
		block = null;
		if (!id.isEmpty()) {
			Block found;
			try {
				found = BuiltInRegistries.BLOCK.getOptional(Ids.parse(id)).orElse(null);
			} catch (RuntimeException malformed) {
				found = null;
			}
			// Air is rejected like an unknown id; the controller position is read only when a
			// usable block was found.
			if (found != null && found != Blocks.AIR) {
				block = found;
				coreX = input.getIntOr("cX", 0);
				coreY = input.getIntOr("cY", 0);
				coreZ = input.getIntOr("cZ", 0);
			}
		}
	}

	/** Only port cells connect to pipes. */
	@Override
	public boolean canConnect(FluidType type, ForgeDirection dir) {
		return isPort();
	}

	// The fluid methods below delegate to the owning controller, but only at port cells.
	@Override public FluidTankNTM[] getAllTanks() { var c = portCore(); return c != null ? c.getAllTanks() : NO_TANKS; }
	/**
	 * Without a controller the full offered amount is returned.
	 */
	@Override public long transferFluid(FluidType type, int pressure, long fluid) { var c = portCore(); return c != null ? c.transferFluid(type, pressure, fluid) : fluid; }
	@Override public long getDemand(FluidType type, int pressure) { var c = portCore(); return c != null ? c.getDemand(type, pressure) : 0; }
	@Override public int[] getReceivingPressureRange(FluidType type) { var c = portCore(); return c != null ? c.getReceivingPressureRange(type) : DEFAULT_PRESSURE_RANGE; }
	@Override public void useUpFluid(FluidType type, int pressure, long fluid) { var c = portCore(); if (c != null) c.useUpFluid(type, pressure, fluid); }
	@Override public long getFluidAvailable(FluidType type, int pressure) { var c = portCore(); return c != null ? c.getFluidAvailable(type, pressure) : 0; }
	@Override public int[] getProvidingPressureRange(FluidType type) { var c = portCore(); return c != null ? c.getProvidingPressureRange(type) : DEFAULT_PRESSURE_RANGE; }

	@Override
	public String[] getFunctionInfo() {
		return TileEntityPWRController.ROR;
	}

	@Override
	public String provideRORValue(String name) {
		if (!isPort()) return "";
		TileEntityPWRController controller = getCore();

		// A non-port cell answers with an empty string, but a port whose controller cannot be
		// found answers null.
		return controller != null ? controller.provideRORValue(name) : null;
	}

	@Override
	public String runRORFunction(String name, String[] params) {
		if (!isPort()) return "";
		TileEntityPWRController controller = getCore();

		return controller != null ? controller.runRORFunction(name, params) : null;
	}

}
