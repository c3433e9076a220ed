/*
 * Runs a sawmill block entity. Each server tick it drains all the heat stored in the heater core
 * directly below and uses it to advance work on the single item in slot 0. When the work completes
 * it moves the sawn result into slot 1 and may add sawdust to slot 2. serverTick reads heat first,
 * then grabItems fills an empty input slot from items lying on top, then getResult decides what
 * the input becomes, and saw commits it. Heat above MAX_HEAT for more than 60 ticks in a row
 * clears hasBlade, which stops heat intake, item pickup and sawing. clientTick only turns the
 * blade from the heat and hasBlade values synced by serialize.
 */
package com.selnera.tileentity.machine;

import java.util.List;
import java.util.Optional;

import com.selnera.api.tile.HeatHandler;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.recipes.SawmillRecipes;
import com.selnera.items.ModItems;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Sawmill: its blade runs on the heat of the heater below. From 100 heat a tick it saws the item
 * in slot 0 (dropped onto the blade or put in by machines) into slot 1, with sawdust to slot 2.
 * Above 300 heat it overspeeds, and after three seconds of that the blade flies off.
 */
public class TileEntitySawmill extends TileEntityMachineBase implements WorldlyContainer {

	/**
	 * Progress needed per item. Progress grows by heat/10 a tick, so at 100 heat (10 a tick) one
	 * item takes 60 ticks, and at 300 heat (30 a tick) it takes 20 ticks.
	 */
	public static final int PROCESSING_TIME = 600;
	public static final int MIN_HEAT = 100;
	public static final int MAX_HEAT = 300;
	/**
	 * Slots reachable by automation: slot 0 from every face but the bottom, slots 1 and 2 from the
	 * bottom.
	 */
	private static final int[] SLOTS_IN = {0};
	private static final int[] SLOTS_OUT = {1, 2};

	/**
	 * Heat taken this tick. It is reset to 0 on every server tick and is sent to clients but not
	 * saved.
	 */
	public int heat;
	public int progress;
	public boolean hasBlade = true;
	public float spin;
	public float lastSpin;
	/**
	 * Count of consecutive ticks above MAX_HEAT; the blade is lost on the tick this passes 60.
	 */
	private int overspeed;

	public TileEntitySawmill(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_SAWMILL.get(), pos, state, 3);
	}

	@Override public String getDefaultName() { return "container.sawmill"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntitySawmill te) {
		// Heat is not carried between ticks, so without a blade or a heat source below, the later
		// checks see 0.
		te.heat = 0;
		if(te.hasBlade && MultiblockSurface.coreEntity(level, pos.below()) instanceof HeatHandler source) {
			te.heat = source.getHeatStored();
			// Emptying the heater's store makes the heat consumed rather than just read, so the
			// next tick sees only what the source holds by then.
			source.setHeatStored(0);
		}
		if(te.hasBlade) {
			// This runs even below MIN_HEAT, so a dropped item is picked up while the blade stands
			// still.
			te.grabItems(level, pos);
			if(te.heat >= MIN_HEAT) {
				ItemStack result = te.getResult((ServerLevel) level, te.inventory.getStackInSlot(0));
				// The simulated insert (true) checks that slot 1 can hold the whole result. If it
				// cannot, or the input has no recipe, progress restarts from 0. Below MIN_HEAT,
				// progress keeps its value instead.
				if(!result.isEmpty() && te.inventory.insertItem(1, result, true).isEmpty()) {
					// For example, 250 heat adds 25 a tick, so 600 is reached on the 24th tick.
					// Any overshoot past 600 is dropped by the reset.
					te.progress += te.heat / 10;
					if(te.progress >= PROCESSING_TIME) {
						te.progress = 0;
						te.saw(level, result);
					}
				} else {
					te.progress = 0;
				}
			}
			// Progress still counts while overspeeding. For example, 301 heat held for 61 ticks in
			// a row raises overspeed to 61 and breaks the blade, while any tick at or below 300
			// resets the count.
			if(te.heat > MAX_HEAT) {
				if(++te.overspeed > 60) {
					te.hasBlade = false;
					te.overspeed = 0;
					level.playSound(null, pos, SoundEvents.ITEM_BREAK, SoundSource.BLOCKS, 2F, 0.5F);
				}
			} else {
				te.overspeed = 0;
			}
		} else {
			// Without a blade nothing is sawn and partial progress is dropped.
			te.progress = 0;
		}
		te.networkPackNT(150);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntitySawmill te) {
		te.lastSpin = te.spin;
		if(te.hasBlade && te.heat >= MIN_HEAT) te.spin += te.heat * 15F / MAX_HEAT;
		if(te.spin >= 360F) {
			te.spin -= 360F;
			te.lastSpin -= 360F;
		}
	}

	/** Pulls an item dropped onto the blade into the input slot. */
	private void grabItems(Level level, BlockPos pos) {
		// Only one item sits in slot 0 at a time, and nothing is grabbed until it has been sawn or
		// removed.
		if(!inventory.getStackInSlot(0).isEmpty()) return;
		// The box covers the block above the sawmill, widened by half a block on each horizontal
		// side and 0.75 high.
		List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.getX() - 0.5, pos.getY() + 1, pos.getZ() - 0.5, pos.getX() + 1.5, pos.getY() + 1.75, pos.getZ() + 1.5));
		for(ItemEntity item : items) {
			ItemStack stack = item.getItem();
			if(SawmillRecipes.match(stack) == null) continue;
			// split(1) takes one item out of the entity's own stack, so the entity keeps the rest
			// and is discarded only when that was its last item. The first matching entity in the
			// list wins.
			ItemStack one = stack.split(1);
			inventory.setStackInSlot(0, one);
			if(stack.isEmpty()) item.discard();
			return;
		}
	}

	private void saw(Level level, ItemStack result) {
		// The row is looked up before the input is extracted, because afterwards slot 0 may be
		// empty.
		SawmillRecipes.Row row = SawmillRecipes.match(inventory.getStackInSlot(0));
		inventory.insertItem(1, result.copy(), false);
		inventory.extractItem(0, 1, false);
		// Sawdust is rolled once per sawn item; for example, a chance of 0.25 gives dust about one
		// time in four. Dust that slot 2 cannot hold is dropped as an item entity above the block.
		if(row != null && row.sawdustChance() > 0 && level.getRandom().nextFloat() < row.sawdustChance()) {
			ItemStack dust = new ItemStack((ItemLike) ModItems.powder_sawdust.get());
			ItemStack left = inventory.insertItem(2, dust, false);
			if(!left.isEmpty()) level.addFreshEntity(new ItemEntity(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1, worldPosition.getZ() + 0.5, left));
		}
	}

	/** What sawing one of {@code input} gives: the row's output, or its scaled crafting result. */
	private ItemStack getResult(ServerLevel level, ItemStack input) {
		SawmillRecipes.Row row = SawmillRecipes.match(input);
		if(row == null) return ItemStack.EMPTY;
		Optional<SawmillRecipes.CraftingResult> crafting = row.craftingResult();
		// Rows without a crafting result give their fixed output. Rows with one ask the server's
		// crafting recipes what a single input item makes in a 1x1 grid.
		if(crafting.isEmpty()) return row.output().stack();
		CraftingInput grid = CraftingInput.of(1, 1, List.of(input.copyWithCount(1)));
		ItemStack crafted = level.getServer().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid, level)
				.map(r -> r.value().assemble(grid)).orElse(ItemStack.EMPTY);
		// If no crafting recipe fits, or it makes an item other than the required one, the row's
		// fixed output is used instead.
		if(crafted.isEmpty() || !crafted.is(crafting.get().require())) return row.output().stack();
		// For example, a crafted count of 4 with multiply 3 and divide 2 gives 4*3/2 = 6. A divide
		// of 0 counts as 1, and a count that rounds down to 0 yields no result, so that input is
		// never sawn.
		int count = crafted.getCount() * crafting.get().multiply() / Math.max(1, crafting.get().divide());
		return count <= 0 ? ItemStack.EMPTY : crafted.copyWithCount(count);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Only slot 0 accepts inserted items, and only items with a sawmill recipe; slots 1 and 2
		// refuse every stack.
		return slot == 0 && SawmillRecipes.match(stack) != null;
	}

	@Override public int[] getSlotsForFace(Direction side) { return side == Direction.DOWN ? SLOTS_OUT : SLOTS_IN; }
	@Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return isItemValidForSlot(slot, stack); }
	/**
	 * Automation may take from slots 1 and 2 but never pulls the input back out.
	 */
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot != 0; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		// The fields written here must be read in the same order by deserialize.
		super.serialize(buf);
		buf.writeInt(heat);
		buf.writeInt(progress);
		buf.writeBoolean(hasBlade);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		heat = buf.readInt();
		progress = buf.readInt();
		hasBlade = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
		out.putBoolean("hasBlade", hasBlade);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
		hasBlade = in.getBooleanOr("hasBlade", true);
	}
}
