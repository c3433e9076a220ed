/*
 * Controllers add laser energy through addLaser during their own ticks, and the chamber's server
 * tick spends whatever has been added since its last tick. It loads a pellet, turns the laser into
 * heat by the reactivity of both fuels, depletes the pellet and ejects it when spent, then moves
 * coolant from tank 0 to tank 1 at HEAT_PER_MB heat per mB. The laser totals are copied to the
 * sync fields and zeroed each tick, so a chamber fuses only on ticks that received laser. Stellar
 * flux gathers in tank 2 and is sent out together with the hot coolant.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.container.ContainerICF;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.machine.ItemICFPellet;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModIcfBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;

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
 * Inertial confinement fusion chamber. The laser from an ICF controller fuses the pellet in slot 5
 * (fed from slots 0-4, spent ones go to 6-10); the fusion heats the chamber, and the coolant
 * (sodium by default, slot 11 sets another) carries the heat away as hot coolant. Fusion also
 * breeds stellar flux.
 */
public class TileEntityICF extends TileEntityMachineBase implements MenuProvider, IFluidStandardTransceiverMK2 {

	public static final long MAX_HEAT = 1_000_000_000_000L;
	/** Heat one mB of coolant carries off. */
	public static final long HEAT_PER_MB = 10_000L;

	/**
	 * Index 0 is cold coolant in, 1 is hot coolant out and 2 is stellar flux out.
	 */
	public final FluidTankNTM[] tanks = {
		new FluidTankNTM(Fluids.SODIUM, 512_000),
		new FluidTankNTM(Fluids.SODIUM_HOT, 512_000),
		new FluidTankNTM(Fluids.STELLAR_FLUX, 24_000)
	};

	/** Laser energy the controllers put in this tick, and the most they could. */
	public long laser;
	public long maxLaser;
	/**
	 * These are copies of laser and maxLaser taken at the end of the last tick. The live fields
	 * are zeroed every tick, so only these copies reach the client.
	 */
	private long laserSync;
	private long maxLaserSync;
	public long heat;
	/**
	 * Heat added by fusion in the latest tick; it is 0 when nothing fused.
	 */
	public long heatup;

	private TilePort.PortDef[] cachedPorts;

	public TileEntityICF(BlockPos pos, BlockState state) {
		super(ModIcfBlockEntities.ICF.get(), pos, state, 12);
	}

	@Override public String getDefaultName() { return "container.machineICF"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityICF te) {
		// Slot 11 can retype the coolant, and the hot tank follows through hotVersion. Any coolant
		// other than sodium or water leaves tank 1 as NONE, which blocks the conversion below.
		te.tanks[0].setType(11, 11, te.inventory);
		te.tanks[1].setTankType(hotVersion(te.tanks[0].getTankType()));

		// Only when slot 5 is empty, the first pellet found in slots 0-4 is moved there, one item
		// at a time, and the search stops.
		if(te.inventory.getStackInSlot(5).isEmpty()) {
			for(int i = 0; i < 5; i++) {
				if(te.inventory.getStackInSlot(i).getItem() instanceof ItemICFPellet) {
					te.inventory.setStackInSlot(5, te.inventory.extractItem(i, 1, false));
					break;
				}
			}
		}

		te.heatup = 0;
		ItemStack pellet = te.inventory.getStackInSlot(5);
		// A pellet that is already fully spent is pushed out before fusing. The local stack still
		// reads as fully depleted, so the fusion check below fails.
		if(pellet.getItem() instanceof ItemICFPellet && ItemICFPellet.getDepletion(pellet) >= ItemICFPellet.MAX_DEPLETION) te.ejectPellet();
		if(te.laser > 0 && pellet.getItem() instanceof ItemICFPellet && ItemICFPellet.getDepletion(pellet) < ItemICFPellet.MAX_DEPLETION) {
			// Example: deuterium with tritium gives 1.5 × 1.7 = 2.55, or 3.825 with a muon, so
			// 1,000,000 laser energy becomes 3,825,000 heat.
			double mult = reactivity(ItemICFPellet.getType(pellet, true)) * reactivity(ItemICFPellet.getType(pellet, false));
			if(ItemICFPellet.hasMuon(pellet)) mult *= 1.5;
			te.heatup = (long) (te.laser * mult);
			te.heat = Math.min(MAX_HEAT, te.heat + te.heatup);
			// Depletion grows by one hundredth of the laser energy: 1,000,000 adds 10,000.
			long depletion = ItemICFPellet.getDepletion(pellet) + te.laser / 100;
			// On reaching the limit, depletion is pinned at exactly MAX_DEPLETION and the pellet
			// is moved out in the same tick.
			if(depletion >= ItemICFPellet.MAX_DEPLETION) {
				ItemICFPellet.setDepletion(pellet, ItemICFPellet.MAX_DEPLETION);
				te.ejectPellet();
			} else {
				ItemICFPellet.setDepletion(pellet, depletion);
			}
			// Flux gains heatup / 1,000,000,000 mB, at least 1 on every fusing tick, capped at
			// tank 2's capacity: 3,825,000 heat yields 1 mB.
			te.tanks[2].setFill(Math.min(te.tanks[2].getMaxFill(), te.tanks[2].getFill() + (int) Math.max(1, te.heatup / 1_000_000_000L)));
		}

		// Converts the least of the cold fill, the free hot space and heat / HEAT_PER_MB. Example:
		// 150,000 heat, with plenty of both, moves 15 mB and removes 150,000 heat.
		int convert = (int) Math.min(Math.min(te.tanks[0].getFill(), te.tanks[1].getMaxFill() - te.tanks[1].getFill()), te.heat / HEAT_PER_MB);
		if(convert > 0 && te.tanks[1].getTankType() != Fluids.NONE) {
			te.tanks[0].setFill(te.tanks[0].getFill() - convert);
			te.tanks[1].setFill(te.tanks[1].getFill() + convert);
			te.heat -= convert * HEAT_PER_MB;
		}
		// After that, 0.1% of the remaining heat is lost each tick, truncated toward zero.
		te.heat = (long) (te.heat * 0.999);

		// Latched before the reset, so the client sees this tick's laser while addLaser calls for
		// the next tick start again from zero.
		te.laserSync = te.laser;
		te.maxLaserSync = te.maxLaser;
		te.laser = 0;
		te.maxLaser = 0;

		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		te.networkPackNT(150);
	}

	/**
	 * Offers what remains to output slots 6 to 10 in turn. Whatever no slot takes stays in slot 5,
	 * where the depletion check in the next tick tries again.
	 */
	private void ejectPellet() {
		ItemStack spent = inventory.getStackInSlot(5);
		for(int i = 6; i <= 10 && !spent.isEmpty(); i++) spent = inventory.insertItem(i, spent, false);
		inventory.setStackInSlot(5, spent);
	}

	/** How strongly a fuel fuses under the laser. */
	private static double reactivity(ItemICFPellet.EnumICFFuel fuel) {
		// The two fuels' factors are multiplied together, so the order of the pair does not change
		// the result.
		return switch(fuel) {
			case DEUTERIUM -> 1.5;
			case TRITIUM -> 1.7;
			case HELIUM3 -> 1.8;
			case HELIUM4 -> 1.0;
			case LITHIUM -> 1.25;
			case BERYLLIUM -> 1.2;
			case OXYGEN -> 1.1;
			case SODIUM -> 1.3;
			case CHLORINE -> 2.0;
			case CALCIUM -> 2.5;
		};
	}

	private static com.selnera.inventory.fluid.FluidType hotVersion(com.selnera.inventory.fluid.FluidType coolant) {
		// Only sodium and water have hot forms; any other coolant maps to NONE.
		return coolant == Fluids.SODIUM ? Fluids.SODIUM_HOT : coolant == Fluids.WATER ? Fluids.STEAM : Fluids.NONE;
	}

	/** Called by a controller whose beam reaches this chamber. */
	public void addLaser(long energy, long max) {
		laser += energy;
		maxLaser += max;
	}

	public long laserSync() {
		return laserSync;
	}

	public long maxLaserSync() {
		return maxLaserSync;
	}

	/**
	 * Ten ports in five pairs: two blocks in front and two behind along the facing, spaced 3
	 * blocks apart from -6 to +6 along the sideways axis. An unknown facing counts as north.
	 */
	private TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) {
			ForgeDirection dir = MachineCore.facing(getBlockState());
			if(dir == ForgeDirection.UNKNOWN) dir = ForgeDirection.NORTH;
			ForgeDirection rot = dir.getRotation(ForgeDirection.UP);
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			cachedPorts = new TilePort.PortDef[10];
			int i = 0;
			for(int side = -6; side <= 6; side += 3) {
				cachedPorts[i++] = TilePort.PortDef.make(x + dir.offsetX * 2 + rot.offsetX * side, y, z + dir.offsetZ * 2 + rot.offsetZ * side, dir);
				cachedPorts[i++] = TilePort.PortDef.make(x - dir.offsetX * 2 + rot.offsetX * side, y, z - dir.offsetZ * 2 + rot.offsetZ * side, dir.getOpposite());
			}
		}
		return cachedPorts;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// && binds tighter than ||: pellets go only into slots 0-4, while slot 11 accepts any
		// item.
		return slot < 5 && stack.getItem() instanceof ItemICFPellet || slot == 11;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, net.minecraft.core.Direction side) {
		// Automation may pull only from the spent-pellet slots 6-10.
		return slot >= 6 && slot <= 10;
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1], tanks[2]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerICF(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		for(FluidTankNTM tank : tanks) tank.serialize(buf);
		buf.writeLong(laserSync);
		buf.writeLong(maxLaserSync);
		buf.writeLong(heat);
		buf.writeLong(heatup);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(FluidTankNTM tank : tanks) tank.deserialize(buf);
		laserSync = buf.readLong();
		maxLaserSync = buf.readLong();
		heat = buf.readLong();
		heatup = buf.readLong();
	}

	@Override
	protected void saveData(DataOut out) {
		// Only the tanks and heat are saved; the laser figures and heatup are rebuilt every tick.
		super.saveData(out);
		for(int i = 0; i < tanks.length; i++) tanks[i].writeToNBT(out, "t" + i);
		out.putLong("heat", heat);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < tanks.length; i++) tanks[i].readFromNBT(in, "t" + i);
		heat = in.getLongOr("heat", 0L);
	}
}
