/*
 * Crafts vanilla crafting-table recipes automatically from a ghost pattern. Changing the pattern
 * calls updateTemplateGrid(), which looks up the ghost items' recipe and stores its result in slot
 * 9 as the target. Every fifth game tick the server tries craft(), which finds real buffer items
 * for each ghost slot, checks that they still make the target and that slot 19 has room, then
 * consumes them and charges the power cost. The matcher holds each pattern slot's match mode and
 * also decides which items the buffer slots accept. The menu reaches these actions through alias
 * methods and a control packet.
 */
package com.selnera.tileentity.machine;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.selnera.interfaces.IControlReceiver;
import com.selnera.inventory.container.ContainerAutocrafter;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModProductionBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Autocrafter: crafts the recipe laid out as ghost items in its pattern grid (slots 0-8, result
 * shown in slot 9) from the items in its buffer (10-18), into slot 19, for 100 HE a craft. Each
 * pattern slot matches exactly or by item alone, as its mode says. Slot 20 takes a battery.
 */
public class TileEntityMachineAutocrafter extends TileEntityPoweredMachine implements IControlReceiver {

	public static final long CONSUMPTION = 100L;
	/**
	 * The nine buffer slots plus the output, exposed on every side.
	 */
	private static final int[] SLOTS_IO = {10, 11, 12, 13, 14, 15, 16, 17, 18, 19};

	/**
	 * Sized for the nine pattern slots plus the result slot 9.
	 */
	public final MachinePatternMatcher matcher = new MachinePatternMatcher(10);
	public int recipeIndex;

	public TileEntityMachineAutocrafter(BlockPos pos, BlockState state) {
		super(ModProductionBlockEntities.AUTOCRAFTER.get(), pos, state, 21, 100_000L);
	}

	@Override public String getDefaultName() { return "container.autocrafter"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineAutocrafter te) {
		te.updatePower(20);
		// Power is checked first, then the five-tick period; the cost is taken only when craft()
		// returns true, so failed attempts are free.
		if(te.power >= CONSUMPTION && level.getGameTime() % 5 == 0 && te.craft((ServerLevel) level)) te.power -= CONSUMPTION;
		te.networkPackNT(15);
	}

	public MachinePatternMatcher patternMatcher() {
		return matcher;
	}

	/** The grid's ghost items as a crafting input. */
	private CraftingInput templateInput() {
		List<ItemStack> grid = new ArrayList<>(9);
		// Single copies keep stack sizes out of the recipe lookup.
		for(int i = 0; i < 9; i++) grid.add(inventory.getStackInSlot(i).copyWithCount(1));
		return CraftingInput.of(3, 3, grid);
	}

	private static Optional<RecipeHolder<CraftingRecipe>> recipe(ServerLevel level, CraftingInput input) {
		return level.getServer().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level);
	}

	/** Works the result of the pattern grid out again and shows it in slot 9. */
	public void updateTemplateGrid() {
		// On the client this does nothing; the result and slot 9 come from the server.
		if(!(level instanceof ServerLevel server)) return;
		CraftingInput input = templateInput();
		ItemStack result = recipe(server, input).map(r -> r.value().assemble(input)).orElse(ItemStack.EMPTY);
		inventory.setStackInSlot(9, result);
		// Sets slot 9's match rule from the new result, so craft() can compare real output against
		// it.
		matcher.initPatternSmart(level, result, 9);
		setChanged();
	}

	public void rebuildTemplate() {
		updateTemplateGrid();
	}

	/** Looks the template up again; a grid has one result, so this refreshes it. */
	public void nextTemplate() {
		recipeIndex++;
		updateTemplateGrid();
	}

	/** The menu's name for {@link #nextTemplate()}. */
	public void cycleRecipe() {
		nextTemplate();
	}

	/** The menu's name for {@link #nextMode(int)}. */
	public void advanceFilterMode(int slot) {
		nextMode(slot);
	}

	/** Switches the pattern slot between exact and item-only matching. */
	public void nextMode(int slot) {
		// Slots outside 0-9 are ignored, but the change is still marked.
		if(slot >= 0 && slot < 10 && level != null) matcher.nextMode(level, inventory.getStackInSlot(slot), slot);
		setChanged();
	}

	private boolean craft(ServerLevel level) {
		ItemStack template = inventory.getStackInSlot(9);
		if(template.isEmpty()) return false;
		// source[i] is the buffer slot feeding pattern slot i; taken counts items already claimed
		// from each buffer slot (indices 10-18 are used).
		int[] source = new int[9];
		int[] taken = new int[19];
		List<ItemStack> grid = new ArrayList<>(9);
		for(int i = 0; i < 9; i++) {
			ItemStack pattern = inventory.getStackInSlot(i);
			source[i] = -1;
			if(pattern.isEmpty()) {
				grid.add(ItemStack.EMPTY);
				continue;
			}
			for(int b = 10; b < 19; b++) {
				ItemStack candidate = inventory.getStackInSlot(b);
				// A buffer slot can feed several pattern slots until its count is used up: with
				// four plank slots, 3 planks in slot 10 and 5 in slot 11, the fourth plank comes
				// from slot 11.
				if(candidate.getCount() > taken[b] && matcher.isValidForFilter(pattern, i, candidate)) {
					source[i] = b;
					taken[b]++;
					break;
				}
			}
			// Nothing has been removed yet, so a missing ingredient leaves the buffer untouched.
			if(source[i] < 0) return false;
			// The grid is built from the real items, so the recipe is matched against what will
			// actually be consumed.
			grid.add(inventory.getStackInSlot(source[i]).copyWithCount(1));
		}
		CraftingInput input = CraftingInput.of(3, 3, grid);
		Optional<RecipeHolder<CraftingRecipe>> recipe = recipe(level, input);
		if(recipe.isEmpty()) return false;
		ItemStack result = recipe.get().value().assemble(input);
		// The result must be the target item and must fit completely in slot 19 (a simulated
		// insert).
		if(result.isEmpty() || !ItemStack.isSameItem(result, template) || !inventory.insertItem(19, result, true).isEmpty()) return false;
		// Remainders come from the grid copies before any item is extracted.
		List<ItemStack> remainders = recipe.get().value().getRemainingItems(input);
		for(int i = 0; i < 9; i++) if(source[i] >= 0) inventory.extractItem(source[i], 1, false);
		inventory.insertItem(19, result, false);
		for(ItemStack remainder : remainders) {
			ItemStack left = remainder;
			// Remainders go back into the buffer slots first, and whatever does not fit is dropped
			// above the block.
			for(int b = 10; b < 19 && !left.isEmpty(); b++) left = inventory.insertItem(b, left, false);
			if(!left.isEmpty()) net.minecraft.world.level.block.Block.popResource(level, worldPosition.above(), left);
		}
		return true;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == 20) return Library.isBattery(stack);
		// Pattern slots, the result slot and the output refuse insertion.
		if(slot < 10 || slot == 19) return false;
		// A buffer item is accepted only if it matches at least one of the nine pattern slots.
		for(int i = 0; i < 9; i++) if(matcher.isValidForFilter(inventory.getStackInSlot(i), i, stack)) return true;
		return false;
	}

	@Override public int[] getSlotsForFace(Direction side) { return SLOTS_IO; }
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot == 19; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerAutocrafter(id, inventory, worldPosition);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		matcher.save(out);
		out.putInt("recipeIndex", recipeIndex);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		matcher.load(in);
		recipeIndex = in.getIntOr("recipeIndex", 0);
	}

	@Override
	public boolean hasPermission(Player player) {
		// Within 16 blocks of the block centre, compared as squared distance (256).
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		// Only a true "next" flag acts; any other data is ignored.
		if(data.getBooleanOr("next", false)) nextTemplate();
	}
}
