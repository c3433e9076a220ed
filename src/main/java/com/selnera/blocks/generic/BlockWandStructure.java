/*
 * A block that has a save or a load mode. It copies a box of world blocks above it into a named
 * .nbt structure file, or builds a named file back above it. Using it with a block item toggles
 * that block on the tile's blacklist; other uses open a save or load screen on the client through
 * the OPEN_SAVE and OPEN_LOAD hooks. That screen sends the name, the sizes and the save or load
 * flags to receiveControl, which updates the tile and then runs saveStructure or loadStructure. On
 * each server tick the tile pushes its state to clients, and it also persists that state in its
 * saved data.
 */
package com.selnera.blocks.generic;

import com.selnera.config.ServerConfig;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.interfaces.ILookOverlay;
import com.selnera.items.LegacyMeta;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.util.SavedIds;
import com.selnera.world.gen.nbt.LegacyStructurePalette;
import com.selnera.world.gen.nbt.NBTStructure;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.Tags;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class BlockWandStructure extends CompatBlock implements TickingBlock, ILookOverlay {
	/**
	 * Decides which screen a use opens, and whether the look overlay is shown at all.
	 */
	public static final EnumProperty<Mode> MODE = EnumProperty.create("mode", Mode.class);
	/**
	 * Both hooks do nothing until something reassigns them; they are only called on the client
	 * side.
	 */
	public static Consumer<BlockWandStructure.TileEntityWandStructure> OPEN_SAVE = tile -> {};
	public static Consumer<BlockWandStructure.TileEntityWandStructure> OPEN_LOAD = tile -> {};

	public BlockWandStructure(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(MODE, Mode.SAVE));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(MODE);
	}

	@Override public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new BlockWandStructure.TileEntityWandStructure(pos, state);
	}

	@Override public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		int meta = LegacyMeta.of(ctx.getItemInHand());

		// Item meta 1 places a LOAD block; any other value, such as 0 or 2, places a SAVE block.
		return defaultBlockState().setValue(MODE, meta == 1 ? Mode.LOAD : Mode.SAVE);
	}

	@Override protected InteractionResult onUseItem(BlockState state, Level level, BlockPos posBlock, Player player, InteractionHand hand, ItemStack stack, BlockHitResult blockHit) {
		if (level.getBlockEntity(posBlock) instanceof BlockWandStructure.TileEntityWandStructure tile) {
			// A sneaking player gets TRY_WITH_EMPTY_HAND below, so neither the toggle nor a screen
			// happens.
			if (!player.isShiftKeyDown()) {

				// using a block on the wand toggles it on the blacklist
				Block block = ModStructureWandBlocks.getBlockFromStack(stack);
				// Blocks for which isStructureBlock(block, true) holds, or items that give no
				// block, fall through to opening the screen instead of being blacklisted.
				if (block != null && !ModStructureWandBlocks.isStructureBlock(block, true)) {
					// Only the server edits the set; the client still returns SUCCESS, and the
					// change reaches it through the per-tick network pack.
					if (!level.isClientSide()) {
						BlockState bm = block.defaultBlockState();
						// Only the default state is toggled, so a state with other property values
						// put in by loading counts as a separate entry.
						if (tile.blacklist.contains(bm)) {
							tile.blacklist.remove(bm);
						} else {
							tile.blacklist.add(bm);
						}
						tile.setChanged();
					}
					return InteractionResult.SUCCESS;
				} else {
					if (level.isClientSide()) {
						if (state.getValue(MODE) == Mode.LOAD) {
							OPEN_LOAD.accept(tile);
						} else {
							OPEN_SAVE.accept(tile);
						}
					}
					return InteractionResult.SUCCESS;
				}

			}
			return InteractionResult.TRY_WITH_EMPTY_HAND;
		}
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	@Override
	public ILookOverlay.@Nullable Data getLookOverlay(Level level, BlockPos pos, Player player) {
		// Returns null for any block that is not this one in SAVE mode, so LOAD blocks show no
		// overlay.
		BlockState state = level.getBlockState(pos);
		if (!state.is(this) || state.getValue(MODE) != Mode.SAVE)
			return null;

		if (level.getBlockEntity(pos) instanceof TileEntityWandStructure tile) {
			List<String> text = new ArrayList<>();
			text.add(ChatFormatting.GRAY + "Name: " + ChatFormatting.RESET + tile.name);
			text.add(ChatFormatting.GRAY + "Blacklist:");
			for (BlockState bm : tile.blacklist) {
				text.add(ChatFormatting.RED + "- " + bm.getBlock().getDescriptionId() + " : " + propertiesOf(bm));
			}
			return new ILookOverlay.Data(Component.translatable("block.hbm.wand_structure.save").getString(), 0xffff00, 0x404000, text);
		}
		return null;
	}

	/**
	 * Takes the text of stateString and keeps what lies between the first '[' and the last
	 * character. For example, name[axis=y] gives axis=y, and a text with no '[' gives "0". The
	 * slicing assumes the closing bracket is the final character.
	 */
	static String propertiesOf(BlockState state) {
		String text = LegacyStructurePalette.stateString(state);
		int bracket = text.indexOf('[');
		return bracket < 0 ? "0" : text.substring(bracket + 1, text.length() - 1);
	}

	public static enum Mode implements StringRepresentable {
		SAVE("save"),
		LOAD("load");
		private final String name;
		Mode(String name) {
			this.name = name;
		}
		@Override
		public String getSerializedName() {
			return this.name;
		}

	}

	public static class TileEntityWandStructure extends TileEntityLoadedBase implements IControlReceiver {
		/**
		 * An empty name is refused by both saveStructure and loadStructure.
		 */
		public String name = "";
		/**
		 * New tiles start at 1, but loadData falls back to 0 when a size is missing, and
		 * saveStructure refuses any size of 0 or less.
		 */
		public int sizeX = 1;
		public int sizeY = 1;
		public int sizeZ = 1;
		/**
		 * LinkedHashSet keeps insertion order, so the overlay and the network pack list the
		 * entries in the order they were added.
		 */
		public Set<BlockState> blacklist = new LinkedHashSet<>();
		public TileEntityWandStructure(BlockPos pos, BlockState state) {
			super(ModStructureWandBlocks.WAND_STRUCTURE_ENTITY.get(), pos, state);
		}

		public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityWandStructure tile) {
			// Sends the tile's state every tick, so the client's overlay and screens follow
			// changes to the name, the sizes and the blacklist.
			tile.networkPackNT();
		}

		public void saveStructure(Player player) {
			Level world = this.level;
			if (world == null) return;
			if(this.name.isEmpty()) {
				player.sendSystemMessage(Component.literal("Could not save: invalid name").withStyle(ChatFormatting.RED));
				return;
			}
			// only files inside the structure directory may be written
			Path saveDirectory = NBTStructure.structureDirectory();
			// A name such as ../x or an absolute path normalizes to a place outside the directory
			// and is rejected.
			if (!saveDirectory.resolve(this.name + ".nbt").normalize().startsWith(saveDirectory.normalize())) {
				player.sendSystemMessage(Component.literal("Could not save: invalid name").withStyle(ChatFormatting.RED));
				return;
			}
			if (this.sizeX <= 0 || this.sizeY <= 0 || this.sizeZ <= 0) {
				player.sendSystemMessage(Component.literal("Could not save: invalid dimensions").withStyle(ChatFormatting.RED));
				return;
			}
			// air is temporarily blacklisted so that it is left out of the saved area
			BlockState air = Blocks.AIR.defaultBlockState();
			// add returns false when air is already present, so hadAir records that, and air is
			// removed afterwards only if this call added it.
			boolean hadAir = !this.blacklist.add(air);
			int x = this.worldPosition.getX();
			int y = this.worldPosition.getY();
			int z = this.worldPosition.getZ();
			// The box starts one block above the tile. With the tile at (10,64,20) and sizes 3,2,4
			// it spans x 10..12, y 65..66 and z 20..23. A null result signals failure.
			Path file = NBTStructure.quickSaveArea(this.name + ".nbt", world, x, y + 1, z, x + this.sizeX - 1, y + this.sizeY, z + this.sizeZ - 1, this.blacklist);
			if (!hadAir) {
				this.blacklist.remove(air);
			}
			if (file == null) {
				player.sendSystemMessage(Component.literal("Failed to save structure").withStyle(ChatFormatting.RED));
			} else {
				Component fileText = Component.literal(file.getFileName().toString()).withStyle(ChatFormatting.UNDERLINE);
				player.sendSystemMessage(Component.literal("Saved structure as ").append(fileText));
			}
		}

		public void loadStructure(Player player) {
			Level world = this.level;
			if (world == null) return;
			if(this.name.isEmpty()) {
				player.sendSystemMessage(Component.literal("Could not load: no filename specified").withStyle(ChatFormatting.RED));
				return;
			}
			Path structureDirectory = NBTStructure.structureDirectory();
			Path structureFile = structureDirectory.resolve(this.name + ".nbt");
			// only files inside the structure directory may be loaded
			if (!structureFile.normalize().startsWith(structureDirectory.normalize())) {
				player.sendSystemMessage(Component.literal("Could not load: file not found").withStyle(ChatFormatting.RED));
				return;
			}
			try {
				// A failure to create the directory is ignored; the isRegularFile check below then
				// reports that the file was not found.
				Files.createDirectories(structureFile.getParent());
			} catch (Exception ignored) { }
			// without a redstone signal the structure is built in debug mode
			boolean debug = !world.hasNeighborSignal(this.worldPosition);
			// The global debug setting is changed only for this build, and the finally block
			// restores it, including after the early file-not-found return.
			boolean previousDebug = ServerConfig.STRUCTURE_DEBUG.get();
			ServerConfig.STRUCTURE_DEBUG.set(debug);
			try {
				if (!Files.isRegularFile(structureFile)) {
					player.sendSystemMessage(Component.literal("Could not load: file not found").withStyle(ChatFormatting.RED));
					return;
				}
				NBTStructure structure = new NBTStructure(structureFile);
				// The tile takes on the file's sizes, so a later save covers the same box.
				this.sizeX = structure.getSizeX();
				this.sizeY = structure.getSizeY();
				this.sizeZ = structure.getSizeZ();
				structure.build(world, this.worldPosition.getX(), this.worldPosition.getY() + 1, this.worldPosition.getZ(), 0, false, true);
				// Switches the block to SAVE mode, so the next use opens the save screen for the
				// structure just built.
				world.setBlock(this.worldPosition, getBlockState().setValue(MODE, Mode.SAVE), Block.UPDATE_ALL);
				this.setChanged();
				player.sendSystemMessage(Component.literal("Structure loaded"));
			} catch (Exception e) {
				player.sendSystemMessage(Component.literal("Could not load: " + e).withStyle(ChatFormatting.RED));
			} finally {
				ServerConfig.STRUCTURE_DEBUG.set(previousDebug);
			}
		}

		/**
		 * The field order must match deserialize. Each blacklist entry is a numeric state id
		 * followed by a zero int, which deserialize reads and discards.
		 */
		@Override public void serialize(RegistryFriendlyByteBuf buf) {
			buf.writeUtf(this.name);
			buf.writeInt(this.sizeX);
			buf.writeInt(this.sizeY);
			buf.writeInt(this.sizeZ);
			buf.writeInt(this.blacklist.size());
			for (BlockState bm : this.blacklist) {
				buf.writeInt(Block.getId(bm));
				buf.writeInt(0);
			}
		}

		@Override public void deserialize(RegistryFriendlyByteBuf buf) {
			this.name = buf.readUtf();
			this.sizeX = buf.readInt();
			this.sizeY = buf.readInt();
			this.sizeZ = buf.readInt();
			int count = buf.readInt();
			// A new set replaces the old one, so entries missing from the packet are dropped
			// instead of merged.
			this.blacklist = new LinkedHashSet<>();
			for (int i = 0; i < count; i++) {
				BlockState block = Block.stateById(buf.readInt());
				@SuppressWarnings("unused") int meta = buf.readInt();
				this.blacklist.add(block);
			}
		}


		/**
		 * These keys must match the ones read in loadData; blacklist entries go in as child
		 * records under "state".
		 */
		@Override protected void saveData(DataOut out) {
			super.saveData(out);
			out.putString("name", this.name);
			out.putInt("sizeX", this.sizeX);
			out.putInt("sizeY", this.sizeY);
			out.putInt("sizeZ", this.sizeZ);
			DataOut.ChildList blocks = out.childrenList("blacklist");
			for (BlockState state : this.blacklist) {
				SavedIds.putState(blocks.addChild(), "state", state);
			}
		}

		@Override protected void loadData(DataIn in) {
			super.loadData(in);
			this.name = in.getStringOr("name", "");
			this.sizeX = in.getIntOr("sizeX", 0);
			this.sizeY = in.getIntOr("sizeY", 0);
			this.sizeZ = in.getIntOr("sizeZ", 0);
			this.blacklist = new LinkedHashSet<>();
			// A numeric "blocks" array is only warned about and never read into the blacklist.
			if (in.getIntArray("blocks").isPresent()) {
				SavedIds.warnNumeric("block state id array", "blocks");
			}
			for (DataIn entry : in.childrenListOrEmpty("blacklist")) {
				BlockState state = SavedIds.getState(entry, "state", null);
				// Entries that resolve to null are skipped instead of aborting the load.
				if (state != null) this.blacklist.add(state);
			}
		}

		@Override public boolean hasPermission(Player player) {
			// Requires a creative server player whose command source also has gamemaster
			// permission level.
			return player instanceof ServerPlayer serverPlayer && serverPlayer.isCreative()
					&& Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(serverPlayer.createCommandSourceStack());
		}
		/**
		 * The overload that takes no player ignores its data; every change goes through the player
		 * version below.
		 */
		@Override public void receiveControl(CompoundTag data) {}

		@Override public void receiveControl(Player player, CompoundTag nbt) {
			// The name is kept when the tag lacks it, and each size changes only when its tag
			// holds an int.
			this.name = Tags.getStringOr(nbt, "name", this.name);
			if (Tags.hasInt(nbt, "sizeX")) this.sizeX = Tags.getIntOr(nbt, "sizeX", this.sizeX);
			if (Tags.hasInt(nbt, "sizeY")) this.sizeY = Tags.getIntOr(nbt, "sizeY", this.sizeY);
			if (Tags.hasInt(nbt, "sizeZ")) this.sizeZ = Tags.getIntOr(nbt, "sizeZ", this.sizeZ);

			this.setChanged();

			// If a message sets both flags, the save runs before the load, and both use the values
			// just received.
			if (Tags.getBooleanOr(nbt, "save", false)) saveStructure(player);
			if (Tags.getBooleanOr(nbt, "load", false)) loadStructure(player);
		}
	}
}
