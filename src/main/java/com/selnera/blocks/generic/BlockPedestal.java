/*
 * A pedestal block holds one item stack in its block entity, which players place or take by hand
 * and which spills when the block breaks. When a powered pedestal's neighbour changes, it reads
 * eight pedestals laid out around it in a fixed pattern. It finds the first recipe whose extra
 * condition and all nine slots match, clears the outer inputs and puts the output on the centre.
 * Pedestal ticks also record charm holders in a static per-dimension list, pruned by age, and let
 * a gold defuser act on nearby creepers.
 */
package com.selnera.blocks.generic;

import com.selnera.inventory.recipes.PedestalRecipes;
import com.selnera.items.ModArmorModItems;
import com.selnera.items.ModExplosivesItems;
import com.selnera.items.armor.ItemModDefuser;
import com.selnera.particle.helper.ExplosionSmallCreator;
import com.selnera.tileentity.ModDungeonBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlock;
import dev.golem.core.world.Skies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Pedestal holding a single item; powered pedestals craft recipes from the surrounding pedestals.
 */
public class BlockPedestal extends CompatBlock implements TickingBlock {

	/**
	 * Hitbox is a 4-pixel base slab, a 4-pixel top slab and a 12-pixel-wide column between them.
	 */
	private static final VoxelShape SHAPE = Shapes.or(
			Block.box(0, 0, 0, 16, 4, 16),
			Block.box(0, 12, 0, 16, 16, 16),
			Block.box(2, 4, 2, 14, 12, 14)
	);

	public BlockPedestal(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new TileEntityPedestal(pos, state);
	}

	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player,
										  InteractionHand hand, ItemStack stack, BlockHitResult hit) {
		return takeOrPlace(level, pos, player, hand);
	}

	/** Returns SUCCESS on an actual take/place, otherwise falls through to the empty-hand interaction. */
	static InteractionResult takeOrPlace(Level level, BlockPos pos, Player player, InteractionHand hand) {
		// Only main-hand use without sneaking works, and only when the block entity is an
		// ItemHolder.
		if (player.isShiftKeyDown() || hand != InteractionHand.MAIN_HAND) return InteractionResult.TRY_WITH_EMPTY_HAND;
		if (!(level.getBlockEntity(pos) instanceof ItemHolder pedestal)) return InteractionResult.TRY_WITH_EMPTY_HAND;
		ItemStack held = player.getMainHandItem();
		if (pedestal.getItem().isEmpty() && !held.isEmpty()) {
			// The client answers SUCCESS without changing anything; the server moves the whole
			// held stack onto the pedestal and empties the slot from Compat.selectedSlot.
			if (level.isClientSide()) return InteractionResult.SUCCESS;
			pedestal.setItem(held.copy());
			player.getInventory().setItem(Compat.selectedSlot(player), ItemStack.EMPTY);
			return InteractionResult.SUCCESS;
		}
		if (!pedestal.getItem().isEmpty() && held.isEmpty()) {
			if (level.isClientSide()) return InteractionResult.SUCCESS;
			player.getInventory().setItem(Compat.selectedSlot(player), pedestal.getItem().copy());
			pedestal.setItem(ItemStack.EMPTY);
			return InteractionResult.SUCCESS;
		}
		// Both full or both empty: nothing to move.
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	/** spills the held stack into the world so it doesn't vanish */
	static void dropHeld(@Nullable Level level, BlockPos pos, ItemStack held) {
		if (level == null || level.isClientSide() || held.isEmpty()) return;
		// The copy is spawned at the block's horizontal centre, level with its bottom face.
		level.addFreshEntity(new ItemEntity(level,
				pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, held.copy()));
	}

	/**
	 * Tries the pedestal recipes whenever a neighbour changes while the block is powered.
	 */
	@Override
	protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock,
									 boolean movedByPiston) {
		if (level.isClientSide() || !level.hasNeighborSignal(pos)) return;

		int x = pos.getX();
		int y = pos.getY();
		int z = pos.getZ();
		// surrounding pedestals as a 3x3 grid, index 4 is this pedestal
		var tileArray = new TileEntityPedestal[]{at(level, x - 2, y, z - 2), at(level, x, y, z - 3),
				at(level, x + 2, y, z - 2), at(level, x - 3, y, z), at(level, x, y, z),
				at(level, x + 3, y, z), at(level, x - 2, y, z + 2), at(level, x, y, z + 3),
				at(level, x + 2, y, z + 2)};
		TileEntityPedestal center = tileArray[4];
		if (center == null) return;

		// Players within 20 blocks in each direction, plus sky angle and moon phase, form the site
		// each recipe's extra condition is tested against.
		List<Player> nearbyPlayers = level.getEntitiesOfClass(Player.class,
				new AABB(x, y, z, x + 1, y + 1, z + 1).inflate(20, 20, 20));
		float angle = Skies.celestialAngle(level, pos);
		int moon = Skies.moonPhase(level, pos);
		PedestalRecipes.PedestalExtraCondition.Site site = new PedestalRecipes.PedestalExtraCondition.Site(level, pos, angle, moon, nearbyPlayers);

		recipe:
		for (var recipe : PedestalRecipes.recipes()) {
			if (!recipe.extra.holds(site)) continue;

			for (int i = 0; i < 9; i++) {
				ItemStack pedestal = tileArray[i] != null ? tileArray[i].getItem() : ItemStack.EMPTY;
				var input = recipe.input[i];

				// Empty slot / filled demand
				if (pedestal.isEmpty() && input != null ||
				// Filled slot / empty demand
						!pedestal.isEmpty() && input == null ||
				// Mismatched slot content
						!pedestal.isEmpty() && !PedestalRecipes.matches(input, pedestal)) {
					// A slot passes only when both sides are empty, or both are filled and the
					// item matches, so matches is never called with a null input.
					continue recipe;
				}
			}

			ItemStack output = PedestalRecipes.output(recipe);
			// A recipe whose output is an empty stack is skipped and leaves every pedestal
			// untouched.
			if (output.isEmpty()) continue;

			for (int i = 0; i < 9; i++) {
				// Only outer pedestals that supplied an input are cleared; the centre's input is
				// consumed by being overwritten with the output.
				if (i != 4 && tileArray[i] != null && recipe.input[i] != null) {
					tileArray[i].setItem(ItemStack.EMPTY);
				}
			}
			center.setItem(output);
			ExplosionSmallCreator.composeEffect(level, x + 0.5, y + 1.5, z + 0.5, 10, 2.5f, 1.0f);
			break;
		}
	}

	/** getTileEntity(x,y,z) with a pedestal cast, instanceof-safe */
	private static @Nullable TileEntityPedestal at(Level level, int x, int y, int z) {
		return level.getBlockEntity(new BlockPos(x, y, z)) instanceof TileEntityPedestal p ? p : null;
	}

	public interface ItemHolder {
		ItemStack getItem();
		void setItem(ItemStack stack);
	}

	public static class TileEntityPedestal extends TileEntityLoadedBase implements ItemHolder {

		private ItemStack item = ItemStack.EMPTY;

		public TileEntityPedestal(BlockPos pos, BlockState state) {
			super(ModDungeonBlockEntities.PEDESTAL.get(), pos, state);
		}

		@Override
		public ItemStack getItem() { return item; }

		@Override
		public void setItem(ItemStack stack) {
			// Null is stored as EMPTY so getItem never returns null. The server-side block update
			// resyncs clients.
			item = stack == null ? ItemStack.EMPTY : stack;
			setChanged();
			if (level != null && !level.isClientSide()) {
				level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
			}
		}

		/** Breaking the pedestal spills whatever it holds. */
		@Override
		public void preRemoveSideEffects(BlockPos pos, BlockState state) {
			super.preRemoveSideEffects(pos, state);
			dropHeld(level, pos, item);
		}

		@SuppressWarnings("unused")
		public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPedestal pedestal) {
			// Runs every 20 game ticks, only for a filled pedestal; since 60 is a multiple of 20,
			// the defuser check fires on every third of those ticks.
			if (level.getGameTime() % 20 != 0 || pedestal.item.isEmpty()) return;

			// Each qualifying tick appends a fresh timestamped entry, keeping a charm pedestal
			// present in the shared list.
			if (pedestal.item.is(ModArmorModItems.protection_charm.get()))      pushPedestalEntry(level, PedestalEntryType.CHARM_OF_PROTECTION, pos);
			if (pedestal.item.is(ModArmorModItems.meteor_charm.get()))          pushPedestalEntry(level, PedestalEntryType.METEORITE_CHARM,     pos);
			if (level.getGameTime() % 60 == 0 && pedestal.item.is(ModExplosivesItems.defuser_gold.get())) pedestal.castrateCreepers();
		}

		public void castrateCreepers()
		{
			// Every creeper inside a box reaching 25 blocks out from the pedestal is passed to the
			// defuser routine.
			AABB box = new AABB(worldPosition).inflate(25D, 25D, 25D);
			List<Creeper> list = level.getEntitiesOfClass(Creeper.class, box);
			for (var creeper : list)
				ItemModDefuser.castrateCreeper(creeper, null, false);
		}

		@Override
		protected void loadData(DataIn input) {
			super.loadData(input);
			// An absent item loads as EMPTY, matching saveData, which writes no key for an empty
			// pedestal.
			item = input.read("item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		}

		@Override
		protected void saveData(DataOut output) {
			super.saveData(output);
			if (!item.isEmpty()) {
				output.store("item", ItemStack.CODEC, item);
			}
		}

	}

	// per-dimension list of pedestals holding a charm, refreshed by the pedestal tick
	public static final Map<ResourceKey<Level>, List<PedestalEntry>> pedestalEntries = new HashMap<>();
	/**
	 * Entry lifetime in game ticks, compared with getGameTime stamps.
	 */
	public static final int timeout = 60;

	public enum PedestalEntryType {
		CHARM_OF_PROTECTION,
		METEORITE_CHARM
	}

	public record PedestalEntry(PedestalEntryType type, BlockPos pos, long timestamp) {}

	public static void pushPedestalEntry(Level level, PedestalEntryType type, BlockPos pos) {
		// No check is made for an existing entry at the same position, so each push adds a new
		// entry until pruned.
		pedestalEntries.computeIfAbsent(level.dimension(), r -> new ArrayList<>())
				.add(new PedestalEntry(type, pos, level.getGameTime()));
	}

	public static void checkPedestalEntries(ResourceKey<Level> dim, long currentTime) {
		List<PedestalEntry> entries = pedestalEntries.get(dim);
		if (entries == null) return;
		// An entry stamped 1000 survives while currentTime is up to 1060 and is removed from 1061
		// on.
		entries.removeIf(e -> e.timestamp < currentTime - timeout);
	}

	public static @Nullable List<PedestalEntry> getEntriesForDimension(ResourceKey<Level> dim) {
		// Returns the stored list itself, or null for a dimension that never had a push.
		return pedestalEntries.get(dim);
	}

}
