/*
 * Radiation generator. Each of the twelve input slots pulls one fuel item at a time, looked up by
 * registry id in a fixed table. It adds that fuel's HE per tick to a 1,000,000 HE buffer until its
 * duration runs out, then places the decay product in output slots 12-23. The per-slot arrays for
 * progress, duration, output and product id are all indexed by input slot. The buffer is offered
 * to the power network every tick; the counters are synced and saved, and each busy slot's product
 * id is saved as well.
 */
package com.selnera.tileentity.machine;

import java.util.Map;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.inventory.container.ContainerMachineRadGen;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.Ids;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Radiation-powered generator: each of its twelve input slots (0-11) takes one piece of nuclear
 * waste at a time and draws power from its decay for as long as it lasts; the decayed item lands
 * in the output slots 12-23.
 */
public class TileEntityMachineRadGen extends TileEntityPoweredMachine implements IEnergyProviderMK2 {

	/** Fuel item id: HE a tick, ticks it lasts, id of what it decays into (empty for nothing). */
	private record Fuel(int production, int duration, String decaysTo) {}

	/**
	 * Keys are full registry ids, and items not listed are not fuel; short-lived waste gives 30 HE
	 * for 6,000 ticks, 180,000 HE in total.
	 */
	private static final Map<String, Fuel> FUELS = Map.of(
		"hbm:nuclear_waste_long", new Fuel(5, 12_000, "hbm:nuclear_waste_long_depleted"),
		"hbm:nuclear_waste_long_tiny", new Fuel(5, 1_200, "hbm:nuclear_waste_long_depleted_tiny"),
		"hbm:nuclear_waste_short", new Fuel(30, 6_000, "hbm:nuclear_waste_short_depleted"),
		"hbm:nuclear_waste_short_tiny", new Fuel(30, 600, "hbm:nuclear_waste_short_depleted_tiny"),
		"hbm:nuclear_waste", new Fuel(10, 9_000, "hbm:nuclear_waste_long_depleted"),
		"hbm:nuclear_waste_tiny", new Fuel(10, 900, "hbm:nuclear_waste_long_depleted_tiny"),
		"hbm:scrap_nuclear", new Fuel(2, 600, "")
	);

	/**
	 * Ticks run for the fuel in each input slot; a maxProgress of 0 marks the slot as idle.
	 */
	public final int[] progress = new int[12];
	public final int[] maxProgress = new int[12];
	public final int[] production = new int[12];
	/**
	 * Product id of the fuel in each slot; null when idle, empty when the fuel leaves nothing.
	 */
	private final String[] decaysTo = new String[12];
	public boolean isOn;

	public TileEntityMachineRadGen(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_RAD_GEN.get(), pos, state, 24, 1_000_000L);
	}

	@Override public String getDefaultName() { return "container.radGen"; }

	@Override protected int portRadius() { return 2; }

	private static Fuel fuelOf(ItemStack stack) {
		// Empty stacks give null without a registry lookup, and so does any unlisted item.
		return stack.isEmpty() ? null : FUELS.get(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineRadGen te) {
		te.isOn = false;
		for(int i = 0; i < 12; i++) {
			// An idle slot loads one item; the rest of its stack waits for the next cycle.
			if(te.maxProgress[i] <= 0) {
				Fuel fuel = fuelOf(te.inventory.getStackInSlot(i));
				if(fuel == null) continue;
				te.inventory.extractItem(i, 1, false);
				te.maxProgress[i] = fuel.duration();
				te.production[i] = fuel.production();
				te.decaysTo[i] = fuel.decaysTo();
				te.progress[i] = 0;
			}
			// Set for every slot holding loaded fuel, even one held up waiting for output room.
			te.isOn = true;
			// Power is only added while the fuel has ticks left, so a slot held up at its end
			// yields nothing.
			if(te.progress[i] < te.maxProgress[i]) {
				te.power = Math.min(te.maxPower, te.power + te.production[i]);
				te.progress[i]++;
			}
			// Checked in the same tick, so the last production tick also tries to deliver the
			// product.
			if(te.progress[i] >= te.maxProgress[i]) te.finish(i);
		}
		te.setupPowerPorts(te.getPorts());
		te.providePower();
		te.networkPackNT(25);
	}

	private void finish(int i) {
		String product = decaysTo[i];
		if(product != null && !product.isEmpty()) {
			// An id that matches no item becomes air, gives an empty stack and so clears the slot
			// with no product.
			Item item = BuiltInRegistries.ITEM.getOptional(Ids.parse(product)).orElse(Items.AIR);
			ItemStack out = item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
			// Tries each output slot in order until the stack is placed; insertItem returns what
			// did not fit.
			for(int slot = 12; slot < 24 && !out.isEmpty(); slot++) out = inventory.insertItem(slot, out, false);
			// No room: the slot keeps its finished state and finish runs again each tick until an
			// output slot frees up.
			if(!out.isEmpty()) return;
		}
		// Reset to idle so the next tick can load a new item.
		progress[i] = 0;
		maxProgress[i] = 0;
		production[i] = 0;
		decaysTo[i] = null;
	}

	public int getProgressScaled(int i, int scale) {
		// Idle slots report 0; 3,000 of 6,000 ticks at scale 16 gives 8.
		return maxProgress[i] <= 0 ? 0 : progress[i] * scale / maxProgress[i];
	}

	public int getPowerScaled(int scale) {
		// Long arithmetic before the cast; 500,000 of 1,000,000 HE at scale 52 gives 26.
		return (int) (power * scale / maxPower);
	}

	@Override public long getReceiverSpeed() { return 0; }

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Only fuel from the table, and only in input slots; output slots fail this check.
		return slot < 12 && fuelOf(stack) != null;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Only output slots can be pulled out through a face.
		return slot >= 12;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineRadGen(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(isOn);
		// decaysTo is not sent; clients get only the three counters for each slot.
		for(int i = 0; i < 12; i++) {
			buf.writeInt(progress[i]);
			buf.writeInt(maxProgress[i]);
			buf.writeInt(production[i]);
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		isOn = buf.readBoolean();
		for(int i = 0; i < 12; i++) {
			progress[i] = buf.readInt();
			maxProgress[i] = buf.readInt();
			production[i] = buf.readInt();
		}
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putIntArray("progress", progress);
		out.putIntArray("maxProgress", maxProgress);
		out.putIntArray("production", production);
		// Product ids are saved per slot under "decays" plus the index, only for slots that have
		// one.
		for(int i = 0; i < 12; i++) if(decaysTo[i] != null) out.putString("decays" + i, decaysTo[i]);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// Missing arrays become empty; a shorter array fills only its first entries and leaves the
		// rest as they were.
		copy(in.getIntArray("progress").orElse(new int[0]), progress);
		copy(in.getIntArray("maxProgress").orElse(new int[0]), maxProgress);
		copy(in.getIntArray("production").orElse(new int[0]), production);
		for(int i = 0; i < 12; i++) {
			String id = in.getStringOr("decays" + i, "");
			// Ids are kept only for busy slots; a busy slot with no saved id gets an empty string
			// and finishes with no product.
			decaysTo[i] = maxProgress[i] > 0 ? id : null;
		}
	}

	private static void copy(int[] from, int[] to) {
		System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
	}
}
