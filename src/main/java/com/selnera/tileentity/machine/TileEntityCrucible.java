/*
 * Melts items and metal into two material lists, recipeStack and wasteStack, and pours them out as
 * cast streams. Each server tick runs in a fixed order. It pulls heat from the block below and
 * collects dropped items every fifth tick. It advances smelting and runs the selected recipe when
 * its frequency allows. Last, it pours the recipe's outputs through the front spout and waste
 * through the back. Routing between the two lists always uses the same test: a material named
 * among the loaded recipe's inputs or outputs goes to recipeStack. Each list is capped by its own
 * capacity, both in slot choice and when metal is poured in from outside. Both lists are sent over
 * the network as id and amount pairs and saved as flat int arrays.
 */
package com.selnera.tileentity.machine;

import java.util.ArrayList;
import java.util.List;

import com.selnera.api.block.ICrucibleAcceptor;
import com.selnera.api.tile.HeatHandler;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.container.ContainerCrucible;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.inventory.recipes.CrucibleRecipes;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Crucible: melts the items in its nine slots (or dropped in from above) with the heat of the
 * heater below, once it is past half its 100,000 TU. Metal the selected alloy recipe uses or makes
 * goes to the recipe stack, the rest is waste; the recipe alloys its inputs every few ticks. The
 * finished alloy pours out of the front spout, the waste out of the back one.
 */
public class TileEntityCrucible extends TileEntityMachineBase implements MenuProvider, WorldlyContainer, ICrucibleAcceptor {

	/**
	 * This is the progress an item must build up before it melts, and smelting spends one unit of
	 * heat for every unit of progress.
	 */
	public static final int PROCESS_TIME = 20_000;
	public static final double DIFFUSION = 0.25D;
	public static final int MAX_HEAT = 100_000;
	/**
	 * Each list holds up to 16 blocks' worth of material quanta, counted across all its materials.
	 */
	public static final int recipeZCapacity = MaterialShapes.BLOCK.quantity * 16;
	public static final int wasteZCapacity = MaterialShapes.BLOCK.quantity * 16;
	/**
	 * Each pour moves up to three nuggets' worth of quanta.
	 */
	public static final int POUR_QUANTA = MaterialShapes.NUGGET.quantity * 3;
	private static final int[] SLOTS = {0, 1, 2, 3, 4, 5, 6, 7, 8};

	public int heat;
	public int progress;
	public String recipe = "null";
	public final List<Mats.MaterialStack> recipeStack = new ArrayList<>();
	public final List<Mats.MaterialStack> wasteStack = new ArrayList<>();

	public int recipePourColor = -1;
	public float recipePourLen;
	public int wastePourColor = -1;
	public float wastePourLen;

	public TileEntityCrucible(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_CRUCIBLE.get(), pos, state, 9);
	}

	@Override public String getDefaultName() { return "container.machineCrucible"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCrucible te) {
		te.tryPullHeat(level, pos);
		if(level.getGameTime() % 5 == 0) te.collectItems(level, pos);
		// Progress resets whenever smelting cannot run, whether from too little heat or no fitting
		// item.
		if(!te.trySmelt()) te.progress = 0;
		te.tryRecipe(level);

		ForgeDirection dir = MachineCore.facing(state);
		// An unknown facing falls back to south, so the spouts always have a direction.
		if(dir == ForgeDirection.UNKNOWN) dir = ForgeDirection.SOUTH;
		// Both colours are cleared each tick and set again only by a pour that happens this tick,
		// so -1 marks a spout that poured nothing.
		te.recipePourColor = -1;
		te.wastePourColor = -1;
		CrucibleRecipes.CrucibleRecipe loaded = te.getLoadedRecipe();
		if(loaded != null && !te.recipeStack.isEmpty()) {
			List<Mats.MaterialStack> toCast = new ArrayList<>();
			// Only the recipe's output materials are cast. Inputs still waiting to be alloyed stay
			// in the crucible.
			for(Mats.MaterialStack stack : te.recipeStack) if(quanta(loaded.output, stack.material) > 0) toCast.add(stack);
			CruciblePour.Result result = te.pourFrom(level, pos, dir, toCast);
			if(result != null) {
				// toCast holds the same stack objects as recipeStack, so the cleanup of empty
				// stacks is done on recipeStack itself.
				te.recipeStack.removeIf(s -> s.amount <= 0);
				te.recipePourColor = result.poured().material.moltenColor;
				te.recipePourLen = result.length();
			}
		}
		if(!te.wasteStack.isEmpty()) {
			// Waste leaves through the spout opposite the recipe spout, and every waste material
			// is offered to it.
			CruciblePour.Result result = te.pourFrom(level, pos, dir.getOpposite(), te.wasteStack);
			if(result != null) {
				te.wastePourColor = result.poured().material.moltenColor;
				te.wastePourLen = result.length();
			}
		}
		te.networkPackNT(25);
	}

	private CruciblePour.Result pourFrom(Level level, BlockPos pos, ForgeDirection dir, List<Mats.MaterialStack> stacks) {
		// The spout sits 1.875 blocks out from the block centre along the given direction, 0.625
		// above the base.
		double x = pos.getX() + 0.5 + dir.offsetX * 1.875;
		double z = pos.getZ() + 0.5 + dir.offsetZ * 1.875;
		return CruciblePour.pour(level, x, pos.getY() + 0.625, z, 6, stacks, POUR_QUANTA);
	}

	private void tryPullHeat(Level level, BlockPos pos) {
		// A crucible at full heat neither draws heat nor loses it.
		if(heat >= MAX_HEAT) return;
		if(MultiblockSurface.coreEntity(level, pos.below()) instanceof HeatHandler source) {
			int diff = source.getHeatStored() - heat;
			if(diff == 0) return;
			if(diff > 0) {
				// A warmer source gives up a quarter of the difference, rounded up. For example, a
				// source at 40,000 and a crucible at 0 move 10,000, though the crucible side is
				// capped at MAX_HEAT.
				diff = (int) Math.ceil(diff * DIFFUSION);
				source.setHeatStored(source.getHeatStored() - diff);
				heat = Math.min(MAX_HEAT, heat + diff);
				return;
			}
		}
		// With no heat source, a cooler source or an equal one, the crucible loses 0.1% of its
		// heat per tick, with a minimum of 1. At 60,000 it loses 60. An exactly equal source
		// returns early above, so no loss occurs then.
		heat = Math.max(heat - Math.max(heat / 1000, 1), 0);
	}

	/** Takes smeltable items dropped into the crucible from above into free slots. */
	private void collectItems(Level level, BlockPos pos) {
		// The box is a 2 by 1 by 2 area starting half a block above the crucible's base.
		List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.getX() - 0.5, pos.getY() + 0.5, pos.getZ() - 0.5, pos.getX() + 1.5, pos.getY() + 1.5, pos.getZ() + 1.5));
		for(ItemEntity item : items) {
			ItemStack stack = item.getItem();
			// Slot 0 is passed only because the validity test ignores which slot is asked about.
			if(!isItemValidForSlot(0, stack)) continue;
			// The leftover from each slot is offered to the next, across all nine slots in order.
			for(int i = 0; i < 9 && !stack.isEmpty(); i++) stack = inventory.insertItem(i, stack, false);
			if(stack.isEmpty()) item.discard();
			else item.setItem(stack);
		}
	}

	private boolean trySmelt() {
		// Below half heat (50,000) nothing melts.
		if(heat < MAX_HEAT / 2) return false;
		int slot = getFirstSmeltableSlot();
		if(slot < 0) return false;
		// Speed is 5% of the heat above half. At 100,000 heat, progress gains 2,500 and heat drops
		// to 97,500, so melting slows as heat falls. Just above 50,000 the delta rounds to 0, yet
		// the method still returns true, so progress is kept.
		int delta = (int) ((heat - MAX_HEAT / 2) * 0.05);
		progress += delta;
		heat -= delta;
		if(progress >= PROCESS_TIME) {
			progress = 0;
			CrucibleRecipes.CrucibleRecipe loaded = getLoadedRecipe();
			for(Mats.MaterialStack material : Mats.getSmeltingMaterialsFromItem(inventory.getStackInSlot(slot))) {
				// Without a loaded recipe, everything melted goes to waste.
				boolean main = loaded != null && (quanta(loaded.input, material.material) > 0 || quanta(loaded.output, material.material) > 0);
				addToStack(main ? recipeStack : wasteStack, material);
			}
			// One item is used up per melt, after all of its materials are added.
			inventory.extractItem(slot, 1, false);
		}
		return true;
	}

	/**
	 * Returns the first slot whose item, melted whole, still fits both lists, or -1 if none does.
	 * A slot whose materials would overflow either list is passed over, so a later slot can melt
	 * first.
	 */
	private int getFirstSmeltableSlot() {
		CrucibleRecipes.CrucibleRecipe loaded = getLoadedRecipe();
		for(int i = 0; i < 9; i++) {
			ItemStack stack = inventory.getStackInSlot(i);
			if(stack.isEmpty()) continue;
			List<Mats.MaterialStack> materials = Mats.getSmeltingMaterialsFromItem(stack);
			if(materials.isEmpty()) continue;
			int recipeAdd = 0;
			int wasteAdd = 0;
			for(Mats.MaterialStack material : materials) {
				boolean main = loaded != null && (quanta(loaded.input, material.material) > 0 || quanta(loaded.output, material.material) > 0);
				if(main) recipeAdd += material.amount;
				else wasteAdd += material.amount;
			}
			// Both caps are checked together. For example, with 10 quanta of room left in the
			// waste list, an item adding 12 waste quanta is skipped even if its recipe part fits.
			if(total(recipeStack) + recipeAdd <= recipeZCapacity && total(wasteStack) + wasteAdd <= wasteZCapacity) return i;
		}
		return -1;
	}

	private void tryRecipe(Level level) {
		CrucibleRecipes.CrucibleRecipe loaded = getLoadedRecipe();
		if(loaded == null || loaded.input == null || loaded.output == null) return;
		// A positive frequency limits alloying to game ticks that divide evenly by it. A frequency
		// of zero or less allows it every tick.
		if(loaded.frequency > 0 && level.getGameTime() % loaded.frequency > 0) return;
		// Every input must be present in at least the listed amount, or nothing happens this tick.
		for(Mats.MaterialStack stack : loaded.input) if(quanta(recipeStack, stack.material) < stack.amount) return;
		int room = recipeZCapacity - total(recipeStack);
		int made = 0;
		int used = 0;
		for(Mats.MaterialStack stack : loaded.output) made += stack.amount;
		for(Mats.MaterialStack stack : loaded.input) used += stack.amount;
		// Only the net gain needs room. A recipe that uses 72 quanta and makes 72 runs even in a
		// full list.
		if(made - used > room) return;
		// Inputs are removed before outputs are added, so an output of the same material as an
		// input ends at the right total.
		for(Mats.MaterialStack stack : loaded.input) take(recipeStack, stack.material, stack.amount);
		for(Mats.MaterialStack stack : loaded.output) addToStack(recipeStack, new Mats.MaterialStack(stack.material, stack.amount));
	}

	public CrucibleRecipes.CrucibleRecipe getLoadedRecipe() {
		return CrucibleRecipes.INSTANCE.getRecipe(recipe) instanceof CrucibleRecipes.CrucibleRecipe loaded ? loaded : null;
	}

	/** Selects the alloy recipe by its name, from the recipe selector. */
	public void selectRecipe(String name) {
		// A null name is stored as "null" so the name written to packets and saves is never null.
		recipe = name == null ? "null" : name;
		setChanged();
	}

	private static int total(List<Mats.MaterialStack> stacks) {
		int sum = 0;
		for(Mats.MaterialStack stack : stacks) sum += stack.amount;
		return sum;
	}

	private static int quanta(List<Mats.MaterialStack> stacks, NTMMaterial material) {
		// addToStack keeps one stack per material, so the first match is the only one.
		for(Mats.MaterialStack stack : stacks) if(stack.material == material) return stack.amount;
		return 0;
	}

	private static int quanta(Mats.MaterialStack[] stacks, NTMMaterial material) {
		if(stacks == null) return 0;
		for(Mats.MaterialStack stack : stacks) if(stack.material == material) return stack.amount;
		return 0;
	}

	private static void take(List<Mats.MaterialStack> stacks, NTMMaterial material, int amount) {
		for(Mats.MaterialStack stack : stacks) if(stack.material == material) stack.amount -= amount;
		// Emptied stacks are removed, so lists hold only positive amounts.
		stacks.removeIf(s -> s.amount <= 0);
	}

	private static void addToStack(List<Mats.MaterialStack> stacks, Mats.MaterialStack add) {
		for(Mats.MaterialStack stack : stacks) {
			if(stack.material == add.material) {
				stack.amount += add.amount;
				return;
			}
		}
		// A new stack is stored rather than the caller's object, so later changes to either do not
		// leak into the other.
		stacks.add(new Mats.MaterialStack(add.material, add.amount));
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Every slot accepts the same items: anything that yields smelting materials.
		return !Mats.getSmeltingMaterialsFromItem(stack).isEmpty();
	}

	@Override public int[] getSlotsForFace(Direction side) { return SLOTS; }
	@Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return isItemValidForSlot(slot, stack); }
	/**
	 * Automation may insert items but never extract them.
	 */
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return false; }

	/* Metal poured in from above goes to the waste stack, or to the recipe stack if the recipe uses it. */
	@Override
	public boolean canAcceptPartialPour(Level level, BlockPos pos, double x, double y, double z, ForgeDirection side, Mats.MaterialStack stack) {
		CrucibleRecipes.CrucibleRecipe loaded = getLoadedRecipe();
		boolean main = loaded != null && (quanta(loaded.input, stack.material) > 0 || quanta(loaded.output, stack.material) > 0);
		// Metal is accepted only from above, and only while the target list is below capacity. The
		// amount taken is trimmed in pour.
		return side == ForgeDirection.UP && (main ? total(recipeStack) < recipeZCapacity : total(wasteStack) < wasteZCapacity);
	}

	@Override
	public Mats.MaterialStack pour(Level level, BlockPos pos, double x, double y, double z, ForgeDirection side, Mats.MaterialStack stack) {
		CrucibleRecipes.CrucibleRecipe loaded = getLoadedRecipe();
		boolean main = loaded != null && (quanta(loaded.input, stack.material) > 0 || quanta(loaded.output, stack.material) > 0);
		List<Mats.MaterialStack> target = main ? recipeStack : wasteStack;
		// For example, with 10 quanta of room and 30 offered, pour takes 10 and hands back the
		// stack holding 20.
		int room = (main ? recipeZCapacity : wasteZCapacity) - total(target);
		int taken = Math.min(room, stack.amount);
		if(taken > 0) addToStack(target, new Mats.MaterialStack(stack.material, taken));
		stack.amount -= taken;
		// Null tells the caller the whole stack was taken.
		return stack.amount > 0 ? stack : null;
	}

	/**
	 * Sideways flows are always refused, and the stack is handed back unchanged.
	 */
	@Override public boolean canAcceptPartialFlow(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack) { return false; }
	@Override public Mats.MaterialStack flow(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack) { return stack; }

	public int getProgressScaled(int scale) {
		// For example, progress 10,000 at scale 50 gives 25.
		return progress * scale / PROCESS_TIME;
	}

	public int getHeatScaled(int scale) {
		return heat * scale / MAX_HEAT;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCrucible(id, inventory, worldPosition);
	}

	private static void writeStacks(RegistryFriendlyByteBuf buf, List<Mats.MaterialStack> stacks) {
		// The format is a varint count followed by one int id and one int amount per stack.
		buf.writeVarInt(stacks.size());
		for(Mats.MaterialStack stack : stacks) {
			buf.writeInt(stack.material.id);
			buf.writeInt(stack.amount);
		}
	}

	private static void readStacks(RegistryFriendlyByteBuf buf, List<Mats.MaterialStack> stacks) {
		stacks.clear();
		int count = buf.readVarInt();
		for(int i = 0; i < count; i++) {
			// Both ints are read even for an unknown id, so the stream stays aligned and only that
			// stack is dropped.
			NTMMaterial material = Mats.matById.get(buf.readInt());
			int amount = buf.readInt();
			if(material != null) stacks.add(new Mats.MaterialStack(material, amount));
		}
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		// The field order here must match deserialize exactly.
		super.serialize(buf);
		buf.writeInt(heat);
		buf.writeInt(progress);
		buf.writeUtf(recipe);
		writeStacks(buf, recipeStack);
		writeStacks(buf, wasteStack);
		buf.writeInt(recipePourColor);
		buf.writeFloat(recipePourLen);
		buf.writeInt(wastePourColor);
		buf.writeFloat(wastePourLen);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		heat = buf.readInt();
		progress = buf.readInt();
		recipe = buf.readUtf();
		readStacks(buf, recipeStack);
		readStacks(buf, wasteStack);
		recipePourColor = buf.readInt();
		recipePourLen = buf.readFloat();
		wastePourColor = buf.readInt();
		wastePourLen = buf.readFloat();
	}

	private static int[] pack(List<Mats.MaterialStack> stacks) {
		// The array is flat, with each stack stored as its id followed by its amount.
		int[] packed = new int[stacks.size() * 2];
		for(int i = 0; i < stacks.size(); i++) {
			packed[i * 2] = stacks.get(i).material.id;
			packed[i * 2 + 1] = stacks.get(i).amount;
		}
		return packed;
	}

	private static void unpack(int[] packed, List<Mats.MaterialStack> stacks) {
		stacks.clear();
		// A trailing odd element is ignored, and unknown material ids are dropped.
		for(int i = 0; i + 1 < packed.length; i += 2) {
			NTMMaterial material = Mats.matById.get(packed[i]);
			if(material != null) stacks.add(new Mats.MaterialStack(material, packed[i + 1]));
		}
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("heat", heat);
		out.putInt("progress", progress);
		out.putString("recipe", recipe);
		out.putIntArray("rec", pack(recipeStack));
		out.putIntArray("was", pack(wasteStack));
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		heat = in.getIntOr("heat", 0);
		progress = in.getIntOr("progress", 0);
		recipe = in.getStringOr("recipe", "null");
		// A missing array leaves the list empty.
		unpack(in.getIntArray("rec").orElse(new int[0]), recipeStack);
		unpack(in.getIntArray("was").orElse(new int[0]), wasteStack);
	}
}
