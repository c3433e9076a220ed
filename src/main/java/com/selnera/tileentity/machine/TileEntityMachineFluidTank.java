/*
 * Stores one fluid and switches roles by mode: 0 only receives, 1 sends and receives, 2 only
 * sends, 3 skips port setup entirely. Each server tick handles the type and container slots first.
 * A torn tank then leaks instead of joining the network; an intact tank sets up its two end ports
 * unless mode is 3. explode and repair toggle the torn state, and the client shows drips while it
 * is torn and still holds fluid.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.container.ContainerMachineFluidTank;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.fluid.trait.FluidReleaseType;
import com.selnera.inventory.fluid.trait.FluidTrait;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fluid tank: 256,000 mB. Slots: 0-1 identifier, 2-3 fill from containers, 4-5 drain into them. An
 * explosion rips it open; a torn tank spills a little every tick until repaired.
 */
public class TileEntityMachineFluidTank extends TileEntityMachineBase implements IFluidStandardTransceiverMK2, MenuProvider {

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.NONE, 256_000);
	/**
	 * Only 0-3 are produced by cycleMode; see getSendingTanks and getReceivingTanks for what each
	 * value allows.
	 */
	public short mode;
	/**
	 * Saved and synced; while true, no ports are set up and the tank neither sends nor receives.
	 */
	public boolean hasExploded;
	/** The explosion that last hit the tank, so one blast counts once. */
	public Object lastExplosion;

	protected TilePort.PortDef[] cachedPorts;

	public TileEntityMachineFluidTank(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FLUID_TANK.get(), pos, state, 6);
	}

	@Override public String getDefaultName() { return "container.fluidtank"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineFluidTank te) {
		te.tank.setType(0, 1, te.inventory);
		te.tank.loadTank(2, 3, te.inventory);
		te.tank.unloadTank(4, 5, te.inventory);
		if(te.hasExploded) {
			// A thousandth of capacity per tick, capped by the fill: 256,000 / 1,000 = 256 mB, so
			// a full tank empties in 1,000 ticks. The max keeps a leak of at least 1.
			int spill = Math.min(te.tank.getFill(), Math.max(1, te.tank.getMaxFill() / 1000));
			if(spill > 0) {
				te.tank.setFill(te.tank.getFill() - spill);
				FluidTrait.onRelease(level, pos, te.tank.getTankType(), FluidReleaseType.SPILL, spill);
			}
		} else if(te.mode != 3) {
			te.setupFluidPorts(te.getPorts());
			te.updatePortFIFO();
		}
		// The tank is marked changed every tick, whether or not anything moved.
		te.setChanged();
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineFluidTank te) {
		// Roughly one tick in five shows a drip at a random spot over the block, 1.5 above its
		// base.
		if(te.hasExploded && te.tank.getFill() > 0 && level.getRandom().nextInt(5) == 0) {
			level.addParticle(net.minecraft.core.particles.ParticleTypes.DRIPPING_WATER, pos.getX() + level.getRandom().nextDouble(), pos.getY() + 1.5, pos.getZ() + level.getRandom().nextDouble(), 0, 0, 0);
		}
	}

	public void cycleMode() {
		// Cycles 0, 1, 2, 3, then back to 0.
		mode = (short) ((mode + 1) % 4);
		setChanged();
	}

	public void explode() {
		hasExploded = true;
		setChanged();
	}

	public boolean isDamaged() {
		return hasExploded;
	}

	public void repair() {
		hasExploded = false;
		setChanged();
	}

	public List<RecipesCommon.AStack> getRepairMaterials() {
		// Six iron ingots.
		return List.of(new RecipesCommon.ComparableStack(Items.IRON_INGOT, 6));
	}

	/** Ports at both ends of the tank. */
	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) {
			ForgeDirection dir = MachineCore.facing(getBlockState());
			// Ports sit two blocks out along the facing rotated about UP, one at each end, each
			// facing outward. They are cached, so a later facing change is not picked up.
			ForgeDirection rot = dir.getRotation(ForgeDirection.UP);
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x + rot.offsetX * 2, y, z + rot.offsetZ * 2, rot),
				TilePort.PortDef.make(x - rot.offsetX * 2, y, z - rot.offsetZ * 2, rot.getOpposite())
			};
		}
		return cachedPorts;
	}

	@Override
	public FluidTankNTM[] getSendingTanks() {
		// Sends only in modes 1 and 2 and receives only in modes 0 and 1; a torn tank does
		// neither.
		return !hasExploded && (mode == 1 || mode == 2) ? new FluidTankNTM[] {tank} : new FluidTankNTM[0];
	}

	@Override
	public FluidTankNTM[] getReceivingTanks() {
		return !hasExploded && (mode == 0 || mode == 1) ? new FluidTankNTM[] {tank} : new FluidTankNTM[0];
	}

	@Override
	public FluidTankNTM[] getAllTanks() {
		return new FluidTankNTM[] {tank};
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineFluidTank(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		// This order must match deserialize.
		buf.writeShort(mode);
		buf.writeBoolean(hasExploded);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		mode = buf.readShort();
		hasExploded = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		out.putInt("mode", mode);
		out.putBoolean("hasExploded", hasExploded);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		// Stored as an int and narrowed back to short.
		mode = (short) in.getIntOr("mode", 0);
		hasExploded = in.getBooleanOr("hasExploded", false);
	}
}
