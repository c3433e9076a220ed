package com.selnera.world.gen.nbt;

import com.selnera.Constants;
import com.selnera.uninos.ConnectionPriority;
import com.selnera.blocks.generic.BlockBobble;
import com.selnera.blocks.generic.BlockSkeletonHolder;
import com.selnera.blocks.generic.DungeonSpawner;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.util.EnumUtil;
import com.selnera.util.SavedIds;

import dev.golem.core.Ids;
import dev.golem.core.data.NbtFiles;
import dev.golem.core.data.Tags;
import dev.golem.core.registry.BlockEntities;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.WallSkullBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Converts the block entities saved in 1.7 structures onto the blocks placed by the port.
 */
public final class LegacyStructureTiles {

	private LegacyStructureTiles() {
	}

	/**
	 * Block entities whose 1.7 data is loaded as it is, apart from the fluid and enum ids
	 * converted in {@link #legacyFluidIds}.
	 */
	private static final Set<String> KEY_COMPATIBLE = Set.of(
			"tileentity_landmine",
			"tileentity_fluid_barrel",
			"tileentity_ntm_bobblehead",
			"tileentity_battery",
			"tileentity_floodlight",
			"tileentity_ntm_dungeon_spawner",
			"tileentity_connector_redwire",
			"tileentity_radio_receiver",
			"tileentity_rtty_telex",
			"tileentity_fluid_tank",
			"tileentity_turret_howard_damaged",
			"tileentity_turret_sentry_damaged",
			"tileentity_pipe_gauge",
			"tileentity_pipe_base",
			"tileentity_electric_furnace",
			"tileentity_microwave",
			"tileentity_funnel",
			"tileentity_tesla_coil",
			"tileentity_supply_crate",
			"tileentity_crate_iron",
			"tileentity_rotary_furnace",
			"tileentity_ntm_door"
	);

	/**
	 * Block entities whose saved data is not carried over.
	 */
	private static final Set<String> NOTHING_TO_CARRY = Set.of(
			"tileentity_cable",
			"tileentity_geiger",
			"tileentity_ntm_charger",
			"tileentity_satellitereceicer",
			"tileentity_deco",
			"tileentity_deco_f",
			"tileentity_crabs",
			"tileentity_ntm_loot",
			"tileentity_data",
			"tileentity_proxy_combo",
			"Sign",
			"Comparator",
			"tileentity_cable_gauge",
			"tileentity_cable_switch",
			"tileentity_crashed_balefire",
			"tileentity_vending_machine",
			"tileentity_launchpad_rusted"
	);

	/**
	 * Applies one saved block entity to the block already placed in the world, carrying any
	 * 1.7 tile-entity fields that have a port counterpart.
	 *
	 * @param itemPalette maps the numeric 1.7 item ids of the structure to item names
	 * @return false if the block entity is missing or its id is not known
	 */
	public static boolean apply(LevelAccessor level, BlockPos pos, @Nullable BlockEntity be, CompoundTag nbt, Map<Integer, String> itemPalette, int coordBaseMode) {
		String id = Tags.getStringOr(nbt, "id", "");

		// Flower pots and skulls are converted into block states
		if (id.equals("FlowerPot")) return flowerPot(level, pos, nbt, itemPalette);
		if (id.equals("Skull")) return skull(level, pos, nbt, coordBaseMode);

		// Checked before the null block entity test, so these ids report success even when nothing
		// was placed to hold data.
		if (NOTHING_TO_CARRY.contains(id)) return true;
		if (be == null) return false;

		if (id.equals("tileentity_ntm_skeleton")) {
			if (be instanceof BlockSkeletonHolder.TileEntitySkeletonHolder skeleton && Tags.contains(nbt, "item")) skeleton.setItem(stack(NbtFiles.compoundOrNull(nbt, "item"), itemPalette));
			return true;
		}

		final CompoundTag data;
		if (KEY_COMPATIBLE.contains(id)) {
			data = nbt.copy();
		} else if (id.equals("tileentity_diesel_generator")) {
			// The 1.7 fuel tank keys are loaded as the tank keys
			data = nbt.copy();
			// The fuel keys are copied, not moved, so the tank keys overwrite any existing tank
			// entry with the same suffix while the fuel keys remain in the data.
			for (String suffix : new String[] {"", "_max", "_type", "_p"}) {
				if (Tags.contains(nbt, "fuel" + suffix)) data.put("tank" + suffix, nbt.get("fuel" + suffix));
			}
		} else if (id.equals("tileentity_rtty_sender") || id.equals("tileentity_rtty_rec")) {
			// Radio torches saved their settings under short keys
			data = new CompoundTag();
			for (int i = 0; i < RADIO_TORCH_KEYS.length; i++) {
				if (Tags.contains(nbt, RADIO_TORCH_KEYS[i][0])) data.put(RADIO_TORCH_KEYS[i][1], nbt.get(RADIO_TORCH_KEYS[i][0]));
			}
			// Each channel mapping was saved as "m0" to "m15"; the bare "m" flag is handled by the
			// table above.
			for (int i = 0; i < 16; i++) {
				if (Tags.contains(nbt, "m" + i)) data.put("mapping" + i, nbt.get("m" + i));
			}
		} else if (id.equals("Chest")) {
			data = new CompoundTag();
		} else {
			return false;
		}

		legacyFluidIds(id, data);
		// Inventories are filled separately below; position and id are not loaded
		data.remove("items");
		data.remove("Items");
		data.remove("x");
		data.remove("y");
		data.remove("z");
		data.remove("id");
		// An empty tag leaves the block entity unloaded, which is the case for a Chest: its
		// contents arrive only through the inventory loop.
		if (!data.isEmpty()) {
			BlockEntities.loadWithComponents(be, data, level.registryAccess());
		}

		if (be instanceof Container container) {
			for (String key : new String[] { "items", "Items" }) {
				ListTag list = NbtFiles.list(nbt, key);
				for (int i = 0; i < list.size(); i++) {
					CompoundTag item = Tags.getCompoundOrEmpty(list, i);
					// The lowercase "slot" key wins when both spellings exist; an entry with
					// neither gets -1 and is dropped by the range check below.
					int slot = Tags.contains(item, "slot") ? Tags.getIntOr(item, "slot", -1) : Tags.getIntOr(item, "Slot", -1);
					ItemStack stack = stack(item, itemPalette);
					if (slot >= 0 && slot < container.getContainerSize() && !stack.isEmpty()) container.setItem(slot, stack);
				}
			}
		}
		return true;
	}

	/**
	 * Converts the numeric 1.7 fluid and enum ids a tile entity saved into the forms the port
	 * reads. A {@code _type} key counts as a tank's fluid only if the matching {@code _max}
	 * key exists.
	 */
	private static void legacyFluidIds(String id, CompoundTag data) {
		for (String key : Tags.keys(data)) {
			// A key such as "fluid_type" is converted only when "fluid_max" also exists, so ints
			// that merely end in _type and are not tank fluids stay as they are.
			if (key.endsWith("_type") && Tags.hasInt(data, key) && Tags.contains(data, key.substring(0, key.length() - "_type".length()) + "_max")) {
				Fluids.write(data, key, Fluids.byLegacyId(Tags.getIntOr(data, key, 0)));
			}
		}
		// Pipes keep their fluid id in 'type'
		if ((id.equals("tileentity_pipe_base") || id.equals("tileentity_pipe_gauge")) && Tags.hasInt(data, "type")) {
			Fluids.write(data, "type", Fluids.byLegacyId(Tags.getIntOr(data, "type", 0)));
		}
		// 1.7 priorities were saved as enum ordinals
		if (id.equals("tileentity_battery") && Tags.hasInt(data, "priority")) {
			SavedIds.putEnum(data, "priority", EnumUtil.grabEnumSafely(ConnectionPriority.class, Tags.getIntOr(data, "priority", 0)));
		}
		// The bobblehead type and the spawner type were saved as ints
		if (id.equals("tileentity_ntm_bobblehead") && Tags.hasInt(data, "type")) {
			SavedIds.putEnum(data, "type", BlockBobble.BobbleType.of(Tags.getIntOr(data, "type", 0)));
		}
		if (id.equals("tileentity_ntm_dungeon_spawner") && Tags.hasInt(data, "type")) {
			SavedIds.putEnum(data, "type", EnumUtil.grabEnumSafely(DungeonSpawner.EnumSpawnerType.class, Tags.getIntOr(data, "type", 0)));
		}
	}

	/**
	 * Resolves one 1.7 item stack entry - integer id, damage, count - against the item
	 * palette of the structure.
	 */
	public static ItemStack stack(@Nullable CompoundTag item, Map<Integer, String> itemPalette) {
		if (item == null) return ItemStack.EMPTY;
		int numeric = Tags.getIntOr(item, "id", 0);
		// The structure's own palette wins over the built-in vanilla table; an id found in neither
		// resolves to an empty name and an empty stack.
		String name = itemPalette.getOrDefault(numeric, VANILLA_ITEMS.getOrDefault(numeric, ""));
		// A missing, zero or negative count still yields one item.
		int count = Math.max(1, Tags.getIntOr(item, "Count", 1));
		int damage = Tags.getIntOr(item, "Damage", 0);

		Item resolved = resolve(name, damage);
		if (resolved == null) {
			Constants.LOG.info("[NBTStructure] 1.7 item {} (id {}, damage {}) has no port counterpart", name, numeric, damage);
			return ItemStack.EMPTY;
		}
		// Writable books are rebuilt from their pages alone, and the saved count is not used.
		if (resolved == Items.WRITABLE_BOOK) {
			// Carry over the pages of writable books
			CompoundTag tag = NbtFiles.compoundOrNull(item, "tag");
			List<String> pages = new ArrayList<>();
			ListTag list = tag == null ? new ListTag() : NbtFiles.list(tag, "pages");
			for (int i = 0; i < list.size(); i++) pages.add(NbtFiles.stringAt(list, i));
			return ItemStacks.writableBook(pages);
		}
		return new ItemStack(resolved, count);
	}

	@SuppressWarnings("deprecation")
	private static @Nullable Item resolve(String name, int damage) {
		if (name.isEmpty()) return null;
		String path = name;
		// 1.7 names carry an item. or tile. prefix
		if (name.startsWith("hbm:item.")) path = "hbm:" + name.substring("hbm:item.".length());
		else if (name.startsWith("hbm:tile.")) path = "hbm:" + name.substring("hbm:tile.".length());
		// A positive damage may be a material id; try the material variant first
		if (path.startsWith("hbm:") && damage > 0) {
			NTMMaterial mat = Mats.matById.get(damage);
			if (mat != null) {
				Item item = item(path + "_" + mat.name);
				if (item != null) return item;
			}
		}
		return item(path);
	}

	private static @Nullable Item item(String id) {
		int colon = id.indexOf(':');
		// A name without a namespace, or one starting with ':', resolves to nothing.
		if (colon <= 0) return null;
		Identifier key = Ids.of(id.substring(0, colon), id.substring(colon + 1));
		if (!BuiltInRegistries.ITEM.containsKey(key)) return null;
		Item item = BuiltInRegistries.ITEM.getValue(key);
		// Air is treated as unresolved so a stack never gets an air item.
		return item == Items.AIR ? null : item;
	}

	/** Numeric 1.7 ids of vanilla items, used when the item palette has no entry */
	private static final Map<Integer, String> VANILLA_ITEMS = Map.ofEntries(
			Map.entry(76, "minecraft:redstone_torch"),
			Map.entry(386, "minecraft:writable_book"),
			Map.entry(387, "minecraft:written_book"),
			Map.entry(6, "minecraft:oak_sapling"),
			Map.entry(31, "minecraft:short_grass"),
			Map.entry(32, "minecraft:dead_bush"),
			Map.entry(37, "minecraft:dandelion"),
			Map.entry(38, "minecraft:poppy"),
			Map.entry(39, "minecraft:brown_mushroom"),
			Map.entry(40, "minecraft:red_mushroom"));

	private static final String[][] RADIO_TORCH_KEYS = {
			{ "c", "channel" }, { "p", "isPolling" }, { "m", "hasMapping" }, { "l", "lastPower" } };

	/**
	 * Replaces an empty flower pot with the potted block the 1.7 pot held.
	 */
	private static boolean flowerPot(LevelAccessor level, BlockPos pos, CompoundTag nbt, Map<Integer, String> itemPalette) {
		int item = Tags.getIntOr(nbt, "Item", 0);
		int data = Tags.getIntOr(nbt, "Data", 0);
		Block potted = switch (item) {
			// Only the low three bits select the sapling variant; variants above 5 fall back to
			// oak.
			case 6 -> switch (data & 7) {
				case 1 -> Blocks.POTTED_SPRUCE_SAPLING;
				case 2 -> Blocks.POTTED_BIRCH_SAPLING;
				case 3 -> Blocks.POTTED_JUNGLE_SAPLING;
				case 4 -> Blocks.POTTED_ACACIA_SAPLING;
				case 5 -> Blocks.POTTED_DARK_OAK_SAPLING;
				default -> Blocks.POTTED_OAK_SAPLING;
			};
			case 31 -> Blocks.POTTED_FERN;
			case 32 -> Blocks.POTTED_DEAD_BUSH;
			case 37 -> Blocks.POTTED_DANDELION;
			case 38 -> switch (data) {
				case 1 -> Blocks.POTTED_BLUE_ORCHID;
				case 2 -> Blocks.POTTED_ALLIUM;
				case 3 -> Blocks.POTTED_AZURE_BLUET;
				case 4 -> Blocks.POTTED_RED_TULIP;
				case 5 -> Blocks.POTTED_ORANGE_TULIP;
				case 6 -> Blocks.POTTED_WHITE_TULIP;
				case 7 -> Blocks.POTTED_PINK_TULIP;
				case 8 -> Blocks.POTTED_OXEYE_DAISY;
				default -> Blocks.POTTED_POPPY;
			};
			case 39 -> Blocks.POTTED_BROWN_MUSHROOM;
			case 40 -> Blocks.POTTED_RED_MUSHROOM;
			case 81 -> Blocks.POTTED_CACTUS;
			default -> null;
		};
		// The potted block is set only over a plain empty pot, so a pot already replaced or a
		// different block is left alone; success is reported either way.
		if (potted != null && level.getBlockState(pos).is(Blocks.FLOWER_POT)) {
			level.setBlock(pos, potted.defaultBlockState(), Block.UPDATE_CLIENTS);
		}
		return true;
	}

	/** Replaces the placed skull with the skull type and rotation the 1.7 skull saved. */
	private static boolean skull(LevelAccessor level, BlockPos pos, CompoundTag nbt, int coordBaseMode) {
		BlockState placed = level.getBlockState(pos);
		int type = Tags.getIntOr(nbt, "SkullType", 0);
		// Whether the placed block has a wall facing decides between the wall and floor forms, so
		// a standing skull never turns into a wall skull.
		boolean wall = placed.hasProperty(WallSkullBlock.FACING);
		Block skullBlock = switch (type) {
			case 1 -> wall ? Blocks.WITHER_SKELETON_WALL_SKULL : Blocks.WITHER_SKELETON_SKULL;
			case 2 -> wall ? Blocks.ZOMBIE_WALL_HEAD : Blocks.ZOMBIE_HEAD;
			case 3 -> wall ? Blocks.PLAYER_WALL_HEAD : Blocks.PLAYER_HEAD;
			case 4 -> wall ? Blocks.CREEPER_WALL_HEAD : Blocks.CREEPER_HEAD;
			default -> wall ? Blocks.SKELETON_WALL_SKULL : Blocks.SKELETON_SKULL;
		};
		BlockState state;
		if (wall) {
			// The placed wall skull already faces the structure's rotation, so it is kept instead
			// of read from the saved data.
			Direction facing = placed.getValue(WallSkullBlock.FACING); // Keep the facing of the placed block
			state = skullBlock.defaultBlockState().setValue(WallSkullBlock.FACING, facing);
		} else {
			// The saved 16-step rotation is turned along with the structure
			state = skullBlock.defaultBlockState().setValue(SkullBlock.ROTATION, Tags.getIntOr(nbt, "Rot", 0) & 15).rotate(rotationOf(coordBaseMode));
		}
		// The block is only written when the state differs, which avoids a needless update.
		if (placed.getBlock() != state.getBlock() || !placed.equals(state)) {
			level.setBlock(pos, state, Block.UPDATE_CLIENTS);
		}
		return true;
	}

	private static Rotation rotationOf(int coordBaseMode) {
		// Only the low two bits count, so any int maps to one of four turns; for example 5 gives a
		// 90 degree clockwise turn.
		return switch (coordBaseMode & 3) {
			case 1 -> Rotation.CLOCKWISE_90;
			case 2 -> Rotation.CLOCKWISE_180;
			case 3 -> Rotation.COUNTERCLOCKWISE_90;
			default -> Rotation.NONE;
		};
	}
}
