/*
 * Each server tick retypes both tanks from their identifier slots, recharges the muon count from a
 * capsule once it has run out, and presses at most one pellet, only when the output slot is empty.
 * Each fuel comes from its tank when the tank holds at least FLUID_PER_PELLET of a fluid whose
 * name matches a fuel; otherwise it comes from the solid in the matching slot. fuelOf picks the
 * fuel and use draws it with the same test, so the two must stay in step. The tanks only receive
 * fluid, and automation can take items only from slot 1.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.container.ContainerICFPress;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.material.Mats;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemICFPellet;
import com.selnera.items.machine.ItemICFPellet.EnumICFFuel;
import com.selnera.tileentity.ModIcfBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * ICF pellet press: presses a pellet of two fuels into slot 1. Each fuel is 1,000 mB from its tank
 * (typed by the identifiers in slots 6 and 7) or one item of a solid fuel (slot 4 for the first,
 * slot 5 for the second). A muon capsule in slot 2 charges the press for 16 muon-catalysed
 * pellets; the empty capsule goes to slot 3.
 */
public class TileEntityICFPress extends TileEntityMachineBase implements MenuProvider, IFluidStandardReceiverMK2 {

	public static final int MAX_MUON = 16;
	public static final int FLUID_PER_PELLET = 1_000;
	/**
	 * Top and bottom faces reach the first fuel's solid slot and the output; the other faces reach
	 * the second fuel's solid slot and the output.
	 */
	private static final int[] SLOTS_TOP = {4, 1};
	private static final int[] SLOTS_SIDE = {5, 1};

	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.DEUTERIUM, 16_000), new FluidTankNTM(Fluids.TRITIUM, 16_000)};
	public int muon;

	public TileEntityICFPress(BlockPos pos, BlockState state) {
		super(ModIcfBlockEntities.ICF_PRESS.get(), pos, state, 8);
	}

	@Override public String getDefaultName() { return "container.machineICFPress"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityICFPress te) {
		te.tanks[0].setType(6, 6, te.inventory);
		te.tanks[1].setType(7, 7, te.inventory);
		te.setupFluidPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));

		// Recharges only when muon is used up, slot 2 holds a capsule and slot 3 can take an empty
		// one. The simulated insert checks for room before anything is moved.
		if(te.muon <= 0 && te.inventory.getStackInSlot(2).is(ModItems.particle_muon.get())
				&& te.inventory.insertItem(3, new ItemStack((ItemLike) ModItems.particle_empty.get()), true).isEmpty()) {
			te.inventory.extractItem(2, 1, false);
			te.inventory.insertItem(3, new ItemStack((ItemLike) ModItems.particle_empty.get()), false);
			te.muon = MAX_MUON;
		}

		te.press();
		te.networkPackNT(15);
	}

	private void press() {
		// A finished pellet must be taken from slot 1 before the next one is pressed.
		if(!inventory.getStackInSlot(1).isEmpty()) return;
		EnumICFFuel first = fuelOf(tanks[0], inventory.getStackInSlot(4));
		EnumICFFuel second = fuelOf(tanks[1], inventory.getStackInSlot(5));
		// Both fuels must be available; otherwise nothing is consumed.
		if(first == null || second == null) return;
		use(tanks[0], 4, first);
		use(tanks[1], 5, second);
		// The muon flag is read before the decrement, so the last charge still counts: muon 1
		// gives a muon pellet and then drops to 0.
		inventory.setStackInSlot(1, ItemICFPellet.setup(first, second, muon > 0));
		if(muon > 0) muon--;
	}

	/** The fuel the tank offers if it holds enough, else the fuel of the solid in the slot, else null. */
	private EnumICFFuel fuelOf(FluidTankNTM tank, ItemStack solid) {
		// Tank fuel wins when both sources exist. It matches when the fluid's name equals a fuel's
		// enum name, ignoring case.
		if(tank.getFill() >= FLUID_PER_PELLET) {
			EnumICFFuel fuel = fuelNamed(tank.getTankType().getName());
			if(fuel != null) return fuel;
		}
		return solidFuel(solid);
	}

	private void use(FluidTankNTM tank, int slot, EnumICFFuel fuel) {
		// Repeats fuelOf's test so the same source is drawn from. If the tank is below 1,000 mB or
		// holds another fuel, one solid item is taken instead.
		if(tank.getFill() >= FLUID_PER_PELLET && fuelNamed(tank.getTankType().getName()) == fuel) {
			tank.setFill(tank.getFill() - FLUID_PER_PELLET);
		} else {
			inventory.extractItem(slot, 1, false);
		}
	}

	private static EnumICFFuel solidFuel(ItemStack stack) {
		if(stack.isEmpty()) return null;
		// The first smelting material whose name matches a fuel decides; an item with no matching
		// material yields null.
		for(Mats.MaterialStack material : Mats.getSmeltingMaterialsFromItem(stack)) {
			EnumICFFuel fuel = fuelNamed(material.material.name);
			if(fuel != null) return fuel;
		}
		return null;
	}

	private static EnumICFFuel fuelNamed(String name) {
		// Scans all fuels in order; a name that matches none gives null.
		for(EnumICFFuel fuel : EnumICFFuel.values()) if(fuel.name().equalsIgnoreCase(name)) return fuel;
		return null;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slots 6 and 7 take any item as identifiers, while slots 0, 1 and 3 accept nothing
		// through this check.
		if(slot == 2) return stack.is(ModItems.particle_muon.get());
		if(slot == 4 || slot == 5) return solidFuel(stack) != null;
		return slot == 6 || slot == 7;
	}

	@Override public int[] getSlotsForFace(Direction side) { return side.getAxis() == Direction.Axis.Y ? SLOTS_TOP : SLOTS_SIDE; }
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot == 1; }

	@Override public FluidTankNTM[] getReceivingTanks() { return tanks; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerICFPress(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
		// Written as a single byte; serverTick never sets muon above MAX_MUON, which a byte holds.
		buf.writeByte(muon);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
		muon = buf.readByte();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tanks[0].writeToNBT(out, "t0");
		tanks[1].writeToNBT(out, "t1");
		out.putInt("muon", muon);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "t0");
		tanks[1].readFromNBT(in, "t1");
		muon = in.getIntOr("muon", 0);
	}
}
