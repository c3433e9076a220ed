/*
 * Runs one Watz reactor segment each server tick. react() walks the 24 pellet slots and feeds each
 * the flux left over from the previous tick's base and reaction totals. The heat made then turns
 * coolant in tank 0 into hot coolant in tank 1, at one mB per HEAT_PER_MB heat. Mud collects in
 * tank 2, and once that tank is full the segment melts down and the tick ends before any port or
 * network work. fluxLastBase and fluxLastReaction carry the flux from one tick to the next and are
 * saved, while heat is rebuilt from zero on every tick.
 */
package com.selnera.tileentity.machine;

import java.util.Optional;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.inventory.container.ContainerWatz;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.machine.ItemWatzPellet;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.lib.ForgeDirection;
import com.selnera.util.Function;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Watz reactor segment: 24 pellets share one flux. Every pellet adds its passive flux, burns
 * according to the flux it gets, gives heat and poisonous mud, and may absorb some flux. The heat
 * turns coolant into hot coolant. When the mud tank overflows the reactor breaks apart. Locked, the
 * segment keeps its pellets from being taken out by machines.
 */
public class TileEntityWatz extends TileEntityMachineBase implements MenuProvider, IFluidStandardTransceiverMK2 {

	/** Heat one mB of coolant takes up. */
	public static final int HEAT_PER_MB = 10;

	/**
	 * Index order is fixed: 0 takes cold coolant, 1 holds hot coolant and 2 holds mud. serialize
	 * and the "t0" to "t2" save keys both rely on this order.
	 */
	public final FluidTankNTM[] tanks = {
		new FluidTankNTM(Fluids.COOLANT, 64_000),
		new FluidTankNTM(Fluids.COOLANT_HOT, 64_000),
		new FluidTankNTM(Fluids.WATZ, 16_000)
	};

	/**
	 * Set to zero at the start of each react(), so heat not turned into hot coolant in the same
	 * tick does not carry over.
	 */
	public int heat;
	/**
	 * Flux totals from the last react(). Their sum is the input flux that the next react() starts
	 * from.
	 */
	public double fluxLastBase;
	public double fluxLastReaction;
	/**
	 * The sum of both totals, kept only to send to clients.
	 */
	public double fluxDisplay;
	public boolean isOn;
	public boolean isLocked;
	/**
	 * Built on first use, because the ports depend only on worldPosition.
	 */
	private TilePort.PortDef[] cachedPorts;

	public TileEntityWatz(BlockPos pos, BlockState state) {
		// 24 slots, one per pellet.
		super(ModBlockEntities.WATZ.get(), pos, state, 24);
	}

	@Override public String getDefaultName() { return "container.watz"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityWatz te) {
		te.react();
		// Takes the least of the coolant on hand, the free space for hot coolant, and heat divided
		// by HEAT_PER_MB. For example, 1,000 mB of coolant, 500 mB free and 2,345 heat give
		// min(1000, 500, 234) = 234, and the leftover 5 heat is dropped.
		int convert = Math.min(Math.min(te.tanks[0].getFill(), te.tanks[1].getMaxFill() - te.tanks[1].getFill()), te.heat / HEAT_PER_MB);
		if(convert > 0) {
			te.tanks[0].setFill(te.tanks[0].getFill() - convert);
			te.tanks[1].setFill(te.tanks[1].getFill() + convert);
		}
		// Checked after react(), so mud added this very tick can set it off. react() caps tank 2
		// at its maximum, so this test means the tank is exactly full.
		if(te.tanks[2].getFill() >= te.tanks[2].getMaxFill()) {
			te.meltdown(level, pos);
			// Returning here skips port setup and the client sync for the block that was just
			// removed.
			return;
		}
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		te.networkPackNT(150);
	}

	private void react() {
		heat = 0;
		// Earlier slots absorb flux before later slots see it, so the same pellets in a different
		// slot order can burn differently.
		double inputFlux = fluxLastBase + fluxLastReaction;
		double baseFlux = 0;
		double reactionFlux = 0;
		double mud = 0;
		for(int i = 0; i < 24; i++) {
			ItemStack stack = inventory.getStackInSlot(i);
			ReactorDataMaps.WatzPellet pellet = ItemWatzPellet.stats(stack.getItem());
			// Null stats skip empty slots and items without Watz data. Any item that has stats is
			// cast to ItemWatzPellet.
			if(pellet == null || ((ItemWatzPellet) stack.getItem()).depleted) continue;
			baseFlux += pellet.passive();
			// eval gives 0 when the pellet has no burn function, so such a pellet only adds
			// passive flux.
			double burn = eval(pellet.burn(), inputFlux);
			double yield = ItemWatzPellet.getYield(stack) - burn;
			// Truncated per pellet, so a burn of 0.4 with a heat factor of 2 adds 0 heat.
			heat += (int) (burn * pellet.heat());
			reactionFlux += burn;
			mud += burn * pellet.mud();
			// Lowers the flux that later slots see. It is clamped at 0, so a strong absorber can
			// never push it negative.
			inputFlux = Math.max(0, inputFlux - eval(pellet.absorb(), inputFlux));
			// Once the remaining yield reaches zero, the pellet becomes its depleted item, or the
			// slot is emptied if no depleted item is mapped.
			if(yield <= 0) {
				Item depleted = ReactorDataMaps.itemOf(pellet.depleted());
				inventory.setStackInSlot(i, depleted == null ? ItemStack.EMPTY : new ItemStack(depleted));
			} else {
				ItemWatzPellet.setYield(stack, yield);
			}
		}
		fluxLastBase = baseFlux;
		fluxLastReaction = reactionFlux;
		fluxDisplay = baseFlux + reactionFlux;
		isOn = reactionFlux > 0;
		// Rounded up, so 0.2 mB of mud still adds 1 mB. It is capped at the tank size so the
		// overflow check in serverTick sees the tank as full.
		if(mud > 0) tanks[2].setFill(Math.min(tanks[2].getMaxFill(), tanks[2].getFill() + (int) Math.ceil(mud)));
	}

	/**
	 * A missing function counts as 0 for any input.
	 */
	private static double eval(Optional<Function> function, double x) {
		return function.map(f -> f.apply(x)).orElse(0D);
	}

	private void meltdown(Level level, BlockPos pos) {
		for(int i = 0; i < 24; i++) inventory.setStackInSlot(i, ItemStack.EMPTY);
		level.removeBlock(pos, false);
		// Centred one block above the segment, with a power of 10 that also sets fires.
		level.explode(null, pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5, 10.0F, true, Level.ExplosionInteraction.BLOCK);
		RadiationSystemNT.incrementRad((ServerLevel) level, pos, 5_000, 20_000);
	}

	/** Locks or unlocks the pellets against machines taking them out. */
	public void toggleLock() {
		isLocked = !isLocked;
		setChanged();
	}

	private TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) {
			int x = worldPosition.getX();
			int y = worldPosition.getY() + 1;
			int z = worldPosition.getZ();
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x + 4, y, z, ForgeDirection.EAST),
				TilePort.PortDef.make(x - 4, y, z, ForgeDirection.WEST),
				TilePort.PortDef.make(x, y, z + 4, ForgeDirection.SOUTH),
				TilePort.PortDef.make(x, y, z - 4, ForgeDirection.NORTH)
			};
		}
		return cachedPorts;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Only pellets that are not depleted can be put in.
		return stack.getItem() instanceof ItemWatzPellet pellet && !pellet.depleted;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Machines may take out only depleted pellets, and only while the segment is unlocked.
		return !isLocked && stack.getItem() instanceof ItemWatzPellet pellet && pellet.depleted;
	}

	/**
	 * Hot coolant and mud are sent out, and only cold coolant is taken in.
	 */
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1], tanks[2]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerWatz(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// deserialize reads these fields in the same order.
		for(FluidTankNTM tank : tanks) tank.serialize(buf);
		buf.writeInt(heat);
		buf.writeDouble(fluxDisplay);
		buf.writeBoolean(isOn);
		buf.writeBoolean(isLocked);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(FluidTankNTM tank : tanks) tank.deserialize(buf);
		heat = buf.readInt();
		fluxDisplay = buf.readDouble();
		isOn = buf.readBoolean();
		isLocked = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		for(int i = 0; i < tanks.length; i++) tanks[i].writeToNBT(out, "t" + i);
		out.putDouble("fluxBase", fluxLastBase);
		out.putDouble("fluxReaction", fluxLastReaction);
		out.putBoolean("locked", isLocked);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < tanks.length; i++) tanks[i].readFromNBT(in, "t" + i);
		// Missing keys start the segment with no carried-over flux.
		fluxLastBase = in.getDoubleOr("fluxBase", 0);
		fluxLastReaction = in.getDoubleOr("fluxReaction", 0);
		isLocked = in.getBooleanOr("locked", false);
	}
}
