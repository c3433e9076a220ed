/*
 * Large arc furnace block entity. Each server tick it reads the upgrade level from slot 4 and the
 * state of the three electrodes, then decides whether to run. Running needs something to smelt in
 * the grid, three usable electrodes and at least 10,000 power, plus liquid below MAX_LIQUID in
 * liquid mode. While running, the lid first closes in steps of 0.05; only with it shut does each
 * tick cost power and add 1/200 to progress. At 1, every grid input smelts at once and each
 * electrode takes one damage. When not running the lid reopens, and only with it fully open does
 * the queue feed the grid. Molten metal collects in liquids and is poured every fifth tick, with
 * each pour kept briefly as a stream for drawing.
 */
package com.selnera.tileentity.machine;

import java.util.ArrayList;
import java.util.List;

import com.selnera.client.sound.ArcFurnaceSoundHandler;
import com.selnera.inventory.container.ContainerMachineArcFurnaceLarge;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.inventory.recipes.ArcFurnaceRecipes;
import com.selnera.inventory.recipes.ArcFurnaceRecipes.ArcFurnaceRecipe;
import com.selnera.items.machine.ItemArcElectrode;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Electric arc furnace. With three electrodes (slots 0-2) in place it closes its lid over the
 * items in its grid (slots 5-24) and melts them: in solid mode each item turns into its product
 * in place, in liquid mode into molten metal that pours out of its spout. The queue (25-29) refills
 * the grid while the lid is open. Slot 3 takes a battery, slot 4 an upgrade that lets each grid
 * slot hold more.
 */
public class TileEntityMachineArcFurnaceLarge extends TileEntityPoweredMachine {

	/**
	 * The liquid cap is 128 blocks' worth of material quantity.
	 */
	public static final int MAX_LIQUID = MaterialShapes.BLOCK.quantity * 128;
	public static final long CONSUMPTION = 10_000L;
	public static final int PROCESS_TIME = 200;
	/**
	 * Each pour moves at most one ingot's quantity.
	 */
	public static final int POUR_QUANTA = MaterialShapes.INGOT.quantity;
	/**
	 * Electrode states: NONE and DEPLETED stop the furnace, FRESH and USED let it run.
	 */
	public static final byte ELECTRODE_NONE = 0;
	public static final byte ELECTRODE_FRESH = 1;
	public static final byte ELECTRODE_USED = 2;
	public static final byte ELECTRODE_DEPLETED = 3;

	/** A stream of molten metal leaving the spout, for drawing: when it began, its colour and length. */
	public record PourStream(long birth, int color, float len) {}

	public boolean liquidMode;
	public boolean isProgressing;
	public boolean hasMaterial;
	public float progress;
	/**
	 * A lid of 1 is fully open and 0 fully shut; it starts open.
	 */
	public float lid = 1F;
	public float prevLid = 1F;
	/**
	 * Level 0-3, taken from slot 4's stack count.
	 */
	public int upgrade;
	/**
	 * One ELECTRODE_* state per electrode slot, refreshed each server tick and sent to clients.
	 */
	public final int[] electrodes = new int[3];
	public final List<Mats.MaterialStack> liquids = new ArrayList<>();
	/**
	 * Each stream is removed once it is 20 ticks old.
	 */
	public final List<PourStream> streams = new ArrayList<>();

	public TileEntityMachineArcFurnaceLarge(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_ARC_FURNACE.get(), pos, state, 30, 2_500_000L);
	}

	@Override public String getDefaultName() { return "container.machineArcFurnaceLarge"; }

	@Override protected int portRadius() { return 3; }

	/**
	 * Sum of all material amounts, compared against MAX_LIQUID.
	 */
	public static int getStackAmount(List<Mats.MaterialStack> stacks) {
		int amount = 0;
		for(Mats.MaterialStack stack : stacks) amount += stack.amount;
		return amount;
	}

	public int getMaxInputSize() {
		// Items one grid slot may hold: 1, 4, 8 or 16 for upgrade levels 0 to 3.
		return upgrade == 0 ? 1 : upgrade == 1 ? 4 : upgrade == 2 ? 8 : 16;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineArcFurnaceLarge te) {
		te.updatePower(3);
		ItemStack upgradeStack = te.inventory.getStackInSlot(4);
		// Two upgrade items give level 2; five still give 3. A non-upgrade item gives 0.
		te.upgrade = Library.isMachineUpgrade(upgradeStack) ? Math.min(3, upgradeStack.getCount()) : 0;
		for(int i = 0; i < 3; i++) te.electrodes[i] = electrodeState(te.inventory.getStackInSlot(i));

		te.prevLid = te.lid;
		te.hasMaterial = te.hasSmeltable();
		// Every electrode must be present and not worn out; a used one still counts as ready.
		boolean electrodesReady = te.electrodes[0] != ELECTRODE_NONE && te.electrodes[0] != ELECTRODE_DEPLETED
				&& te.electrodes[1] != ELECTRODE_NONE && te.electrodes[1] != ELECTRODE_DEPLETED
				&& te.electrodes[2] != ELECTRODE_NONE && te.electrodes[2] != ELECTRODE_DEPLETED;
		boolean run = te.hasMaterial && electrodesReady && te.power >= CONSUMPTION
				&& (!te.liquidMode || getStackAmount(te.liquids) < MAX_LIQUID);
		te.isProgressing = false;
		if(run) {
			// The lid closes 0.05 per tick, so 20 ticks from fully open, and no power is used
			// while it moves.
			if(te.lid > 0F) {
				te.lid = Math.max(0F, te.lid - 0.05F);
			} else {
				te.isProgressing = true;
				te.power -= CONSUMPTION;
				// About 200 shut-lid ticks per batch at 10,000 power each, roughly 2,000,000 in
				// all.
				te.progress += 1F / PROCESS_TIME;
				if(te.progress >= 1F) {
					te.progress = 0F;
					te.smelt();
					// Electrodes wear once per finished batch, not once per tick.
					te.wearElectrodes();
				}
			}
		} else {
			// Stopping at any point loses the progress of the current batch.
			te.progress = 0F;
			if(te.lid < 1F) te.lid = Math.min(1F, te.lid + 0.05F);
		}
		// The queue loads only with the lid fully open, including the tick it reaches 1.
		if(te.lid >= 1F) te.loadQueue();
		// Pouring runs every tick, whether or not smelting is going on.
		te.pour(level, pos, state);
		te.networkPackNT(100);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineArcFurnaceLarge te) {
		// Only the previous value is kept here; lid itself arrives through deserialize.
		te.prevLid = te.lid;
		ArcFurnaceSoundHandler.tickLoop(te);
	}

	/**
	 * Damage at or above the electrode type's durability means depleted. Damage 0 is fresh, and
	 * anything in between is used.
	 */
	private static int electrodeState(ItemStack stack) {
		if(!(stack.getItem() instanceof ItemArcElectrode electrode)) return ELECTRODE_NONE;
		int damage = stack.getDamageValue();
		if(damage >= electrode.type.durability) return ELECTRODE_DEPLETED;
		return damage > 0 ? ELECTRODE_USED : ELECTRODE_FRESH;
	}

	private void wearElectrodes() {
		for(int i = 0; i < 3; i++) {
			ItemStack stack = inventory.getStackInSlot(i);
			// Adds one damage. An electrode that reaches its type's durability counts as depleted
			// on the next tick, which stops the furnace.
			if(stack.getItem() instanceof ItemArcElectrode) stack.setDamageValue(stack.getDamageValue() + 1);
		}
	}

	private ArcFurnaceRecipe recipeFor(ItemStack stack) {
		// The lookup depends on the current mode, so an item can be smeltable in one mode and not
		// the other.
		return stack.isEmpty() ? null : ArcFurnaceRecipes.getOutput(stack, liquidMode);
	}

	private boolean hasSmeltable() {
		// One input slot is enough to run.
		for(int i = 5; i < 25; i++) if(recipeFor(inventory.getStackInSlot(i)) != null && isInput(i)) return true;
		return false;
	}

	/** Whether the grid slot holds something still to be smelted rather than a product. */
	private boolean isInput(int slot) {
		ItemStack stack = inventory.getStackInSlot(slot);
		ArcFurnaceRecipe recipe = recipeFor(stack);
		if(recipe == null) return false;
		// In liquid mode anything with a recipe melts, including earlier solid products.
		if(liquidMode) return true;
		ItemStack out = recipe.solidOutput();
		// In solid mode a stack is an input only if its recipe turns it into a different item. A
		// stack whose recipe yields the same item, or no solid output, stays where it is.
		return out != null && !ItemStack.isSameItemSameComponents(out, stack);
	}

	private void smelt() {
		for(int i = 5; i < 25; i++) {
			ItemStack stack = inventory.getStackInSlot(i);
			if(!isInput(i)) continue;
			ArcFurnaceRecipe recipe = recipeFor(stack);
			int count = stack.getCount();
			if(liquidMode) {
				// Each fluid output is scaled by the stack count: 4 items with an output of 9
				// units add 36 units of that material, and the slot is emptied.
				for(Mats.MaterialStack out : recipe.fluidOutput) addLiquid(new Mats.MaterialStack(out.material, out.amount * count));
				inventory.setStackInSlot(i, ItemStack.EMPTY);
			} else {
				ItemStack out = recipe.solidOutput().copy();
				// Output count is the recipe count times the input count, capped at the product's
				// max stack size; 4 inputs making 2 each give 8.
				out.setCount(Math.min(out.getMaxStackSize(), out.getCount() * count));
				inventory.setStackInSlot(i, out);
			}
		}
	}

	/**
	 * Merges into the first entry with the same material (compared by identity); otherwise a new
	 * entry is added.
	 */
	private void addLiquid(Mats.MaterialStack add) {
		for(Mats.MaterialStack stack : liquids) {
			if(stack.material == add.material) {
				stack.amount += add.amount;
				return;
			}
		}
		liquids.add(add);
	}

	/** Moves queued items into free grid slots, up to the slot limit. */
	private void loadQueue() {
		// Each queued stack fills empty grid slots in order, at most getMaxInputSize items per
		// slot. A queued 10 at upgrade level 1 fills three slots with 4, 4 and 2.
		for(int q = 25; q < 30; q++) {
			ItemStack queued = inventory.getStackInSlot(q);
			// Items with no recipe in the current mode stay in the queue.
			if(queued.isEmpty() || recipeFor(queued) == null) continue;
			for(int g = 5; g < 25 && !queued.isEmpty(); g++) {
				if(!inventory.getStackInSlot(g).isEmpty()) continue;
				ItemStack took = inventory.extractItem(q, Math.min(queued.getCount(), getMaxInputSize()), false);
				inventory.setStackInSlot(g, took);
				// Read again after extraction, so the inner loop stops once the queue slot is
				// empty.
				queued = inventory.getStackInSlot(q);
			}
		}
	}

	private void pour(Level level, BlockPos pos, BlockState state) {
		long now = level.getGameTime();
		// Old streams are pruned every tick, before the pour-interval check.
		streams.removeIf(stream -> now - stream.birth() >= 20);
		// Pours only on game ticks divisible by 5.
		if(liquids.isEmpty() || now % 5 != 0) return;
		ForgeDirection dir = MachineCore.facing(state);
		if(dir == ForgeDirection.UNKNOWN) dir = ForgeDirection.NORTH;
		// The pour point is 3.875 blocks out from the block centre along the facing, one block up;
		// an UNKNOWN facing falls back to NORTH.
		CruciblePour.Result result = CruciblePour.pour(level, pos.getX() + 0.5 + dir.offsetX * 3.875, pos.getY() + 1.0,
				pos.getZ() + 0.5 + dir.offsetZ * 3.875, 6, liquids, POUR_QUANTA);
		// Only a non-null result records a stream, coloured by the poured material's molten
		// colour.
		if(result != null) streams.add(new PourStream(now, result.poured().material.moltenColor, result.length()));
	}

	/** Switches between smelting in place and melting into liquid metal. */
	public void toggleLiquidMode() {
		liquidMode = !liquidMode;
		setChanged();
	}

	/** Puts up to {@code amount} of the stack into the queue; returns how many were (or would be) taken. */
	public long distributeInput(ItemStack stack, long amount, boolean modulate) {
		// Offers at most one max stack, as a copy, so the caller's stack is untouched. Without
		// modulate the inserts are only simulated.
		ItemStack left = stack.copyWithCount((int) Math.min(amount, stack.getMaxStackSize()));
		int offered = left.getCount();
		for(int q = 25; q < 30 && !left.isEmpty(); q++) left = inventory.insertItem(q, left, !modulate);
		// Offered minus leftover: offering 64 with 10 left over reports 54.
		return offered - left.getCount();
	}

	/** Takes up to {@code amount} of finished products like the stack out of the grid. */
	public long collectRequested(ItemStack stack, long amount, boolean modulate) {
		long taken = 0;
		for(int g = 5; g < 25 && taken < amount; g++) {
			// Only finished products are handed out; items still to smelt come back as empty here.
			ItemStack held = getAvailableItemFromSlot(g);
			if(held.isEmpty() || !ItemStack.isSameItemSameComponents(held, stack)) continue;
			// Extraction is simulated unless modulate is set, and the count actually extracted is
			// added.
			taken += inventory.extractItem(g, (int) Math.min(amount - taken, held.getCount()), !modulate).getCount();
		}
		return taken;
	}

	/** The finished product in a grid slot; empty for other slots and for items still to smelt. */
	public ItemStack getAvailableItemFromSlot(int slot) {
		// Slots outside the grid, and grid inputs still to smelt, give empty.
		if(slot < 5 || slot >= 25 || isInput(slot)) return ItemStack.EMPTY;
		return inventory.getStackInSlot(slot);
	}


	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slots 0-2 take electrodes, slot 3 a battery and slot 4 an upgrade.
		if(slot < 3) return stack.getItem() instanceof ItemArcElectrode;
		if(slot == 3) return Library.isBattery(stack);
		if(slot == 4) return Library.isMachineUpgrade(stack);
		// Grid and queue slots take only items with a recipe in the current mode.
		return recipeFor(stack) != null;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Automation may take finished grid products, or an electrode from slots 0-2 once it is
		// depleted.
		return !getAvailableItemFromSlot(slot).isEmpty() || slot < 3 && electrodeState(stack) == ELECTRODE_DEPLETED;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineArcFurnaceLarge(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(liquidMode);
		buf.writeBoolean(isProgressing);
		buf.writeBoolean(hasMaterial);
		buf.writeFloat(progress);
		buf.writeFloat(lid);
		buf.writeByte(upgrade);
		// Upgrade and electrode states are written as single bytes, liquids as id and amount
		// pairs, and streams as birth, colour and length. deserialize reads them in exactly this
		// order.
		for(int electrode : electrodes) buf.writeByte(electrode);
		buf.writeVarInt(liquids.size());
		for(Mats.MaterialStack stack : liquids) {
			buf.writeInt(stack.material.id);
			buf.writeInt(stack.amount);
		}
		buf.writeVarInt(streams.size());
		for(PourStream stream : streams) {
			buf.writeLong(stream.birth());
			buf.writeInt(stream.color());
			buf.writeFloat(stream.len());
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		liquidMode = buf.readBoolean();
		isProgressing = buf.readBoolean();
		hasMaterial = buf.readBoolean();
		progress = buf.readFloat();
		lid = buf.readFloat();
		upgrade = buf.readByte();
		for(int i = 0; i < 3; i++) electrodes[i] = buf.readByte();
		liquids.clear();
		int count = buf.readVarInt();
		for(int i = 0; i < count; i++) {
			NTMMaterial material = Mats.matById.get(buf.readInt());
			int amount = buf.readInt();
			// A material with an unknown id is skipped, but its id and amount are still read,
			// keeping the buffer aligned.
			if(material != null) liquids.add(new Mats.MaterialStack(material, amount));
		}
		streams.clear();
		int streamCount = buf.readVarInt();
		for(int i = 0; i < streamCount; i++) streams.add(new PourStream(buf.readLong(), buf.readInt(), buf.readFloat()));
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("liquidMode", liquidMode);
		out.putFloat("progress", progress);
		out.putFloat("lid", lid);
		// Liquids are packed as id, amount pairs in one int array, which loadData reads back two
		// at a time.
		int[] packed = new int[liquids.size() * 2];
		for(int i = 0; i < liquids.size(); i++) {
			packed[i * 2] = liquids.get(i).material.id;
			packed[i * 2 + 1] = liquids.get(i).amount;
		}
		out.putIntArray("liquids", packed);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		liquidMode = in.getBooleanOr("liquidMode", false);
		progress = in.getFloatOr("progress", 0F);
		// prevLid is set too, so the first interpolation after loading has no jump.
		lid = prevLid = in.getFloatOr("lid", 1F);
		liquids.clear();
		int[] packed = in.getIntArray("liquids").orElse(new int[0]);
		// The i + 1 bound ignores a trailing unpaired entry.
		for(int i = 0; i + 1 < packed.length; i += 2) {
			NTMMaterial material = Mats.matById.get(packed[i]);
			if(material != null) liquids.add(new Mats.MaterialStack(material, packed[i + 1]));
		}
	}
}
