/*
 * Runs client-requested actions on the server. Each public method takes the sending ServerPlayer
 * and already-decoded arguments, then checks them before acting. Checks include value ranges,
 * spectator mode, the open menu (through HeldItemMenu.current or ControlAuthority.openMenu) and
 * chunk access (through ChunkTrackerIndex). The handlers then change PlayerState, the held item's
 * data components or the world, and some reply through PacketWire. Several handlers write
 * per-player flags into PlayerState, and keybind reads the previous held state there to tell a
 * fresh press from a held key. The last RBMK diagnostics sent to each player are kept as a
 * SentDiagnostics so an identical result is not sent again.
 */
package com.selnera.packet.action;

import com.selnera.advancement.HbmCriteria;
import com.selnera.api.environment.Environment;
import com.selnera.api.fluidmk2.FluidPipeGraph;
import com.selnera.api.fluidmk2.FluidPipeTintData;
import com.selnera.api.fluidmk2.PipeData;
import com.selnera.blockentity.Synced;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKBase;
import com.selnera.blocks.network.BlockFluidDuct;
import com.selnera.entity.missile.BobmazonEntity;
import com.selnera.entity.train.RailCarBaseEntity;
import com.selnera.extprop.PlayerState;
import com.selnera.handler.BobmazonOffer;
import com.selnera.handler.BobmazonOffers;
import com.selnera.handler.EnumCraneKey;
import com.selnera.handler.KeybindType;
import com.selnera.handler.ToolKeybinds.EnumToolKey;
import com.selnera.handler.ability.ToolPreset;
import com.selnera.handler.radiation.RadVisServer;
import com.selnera.inventory.container.ContainerAnvil;
import com.selnera.inventory.container.HeldItemMenu;
import com.selnera.inventory.container.ModMenus;
import com.selnera.inventory.container.ContainerPneumoStorageAccess;
import com.selnera.inventory.recipes.anvil.AnvilConstructionRecipe;
import com.selnera.inventory.recipes.anvil.AnvilConstructionRecipes;
import com.selnera.items.KeybindHandler;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModItems;
import com.selnera.items.armor.ArmorFlight;
import com.selnera.items.machine.FluidIdentifierData;
import com.selnera.items.tool.ItemDesignatorManual;
import com.selnera.items.tool.ItemRTTYPager;
import com.selnera.items.tool.ItemSatInterface;
import com.selnera.items.tool.ItemToolAbility;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.neoforge.hazard.SophisticatedContentsRequests;
import com.selnera.packet.ChunkTrackerIndex;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.PlayerInformLayout;
import com.selnera.packet.layout.RBMKDiagnosticLayout;
import com.selnera.util.ChunkUtil;
import com.selnera.util.DropHeight;
import com.selnera.util.InventoryUtil;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;
import it.unimi.dsi.fastutil.objects.Reference2ObjectFunction;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ChunkTrackingView;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * Server-side handlers for actions sent by the client.
 */
public final class ServerActions {

	// Message ids for the toggle notifications
	private static final int ID_HUD = 7;
	private static final int ID_MAGNET = 6;
	private static final int ID_JETPACK = 5;

	private ServerActions() { }

	/**
	 * Stores the flight mode as its ordinal and overwrites both fields on every call, with no
	 * checks on either value.
	 */
	public static void armorFlight(ServerPlayer player, ArmorFlight.Mode mode, boolean euphemiumFallCapped) {
		PlayerState props = PlayerState.getOrCreate(player);
		props.flightIntent    = mode.ordinal();
		props.fallCapped	  = euphemiumFallCapped;
	}

	/**
	 * Only mode 0 (one craft) and mode 1 (bulk craft) are accepted. The open menu must be the
	 * ContainerAnvil with this containerId, and its tier must suit the recipe. Each pass consumes
	 * the inputs before giving the outputs, and the loop ends at the first pass whose inputs can't
	 * be consumed.
	 */
	public static void anvilCraft(ServerPlayer player, int containerId, String recipeName, int mode) {
		if(player.isSpectator()) return;
		if(mode < 0 || mode > 1) return;

		AnvilConstructionRecipes recipesManager = AnvilConstructionRecipes.INSTANCE;

		AnvilConstructionRecipe recipe = recipesManager.getRecipe(recipeName);
		if (recipe == null) return;

		if (ControlAuthority.openMenu(player, containerId) instanceof ContainerAnvil anvil && recipe.isTierValid(anvil.tier)) {
			List<AnvilConstructionRecipe.AnvilOutput> craftOutputs = recipe.outputs();
			// Bulk mode with several outputs tries 64 crafts. With one output it tries as many as
			// fill a stack, e.g. an output of 4 with a max stack of 64 gives 64 / 4 = 16 tries.
			int crafts = mode != 1 ? 1 : craftOutputs.size() > 1 ? 64 : craftOutputs.getFirst().stack().getMaxStackSize() / craftOutputs.getFirst().stack().getCount();
			for (int i = 0; i < crafts; i++) {
				if (InventoryUtil.consumeIngredients(player, recipe.input())) {
					InventoryUtil.giveChanceOutputs(player, craftOutputs);
					// The crafting criterion gets only the first output stack, once per successful
					// craft.
					HbmCriteria.itemCrafted(player, craftOutputs.getFirst().stack());
				} else {
					break;
				}
			}
			// Runs once after the loop so the client gets the anvil's state a single time, not
			// once per craft.
			anvil.broadcastFullState();
		}
	}

	/**
	 * Checks run in this order: catalog menu, delivery refusal for the level, offer index, unlock
	 * requirement, then cap count. The first failure ends the purchase, and all but the index and
	 * menu checks tell the player why.
	 */
	public static void bobmazonPurchase(ServerPlayer player, int containerId, int offerIndex) {
		HeldItemMenu menu = HeldItemMenu.current(player, containerId, ModMenus.CATALOG);
		if (menu == null) return;
		ServerLevel level = player.level();

		final Component refusal = Environment.deliveryRefusal(level);
		if (refusal != null) {
			player.sendSystemMessage(refusal);
			return;
		}

		List<BobmazonOffer> catalog = BobmazonOffers.forStack(menu.stack());
		// Same as offerIndex >= size, so an empty catalog rejects every index.
		if (offerIndex < 0 || offerIndex > catalog.size() - 1) return;
		BobmazonOffer offer = catalog.get(offerIndex);

		// Reject offers the player hasn't unlocked, unless in creative
		boolean instabuild = player.getAbilities().instabuild;
		if (!offer.requirement().admits(player) && !instabuild) {
			player.sendSystemMessage(Component.translatable("chat.bobmazonPurchase.achievementRequirementNot"));
			return;
		}

		int purchase = offer.cost();
		if (countCaps(player) < purchase && !instabuild) {
			player.sendSystemMessage(Component.translatable("chat.bobmazonPurchase.notEnoughCaps"));
			return;
		}

		// Also runs in creative, where it takes whatever caps the player has up to the cost,
		// possibly none.
		payCaps(player, purchase);
		// Pushes the removed caps to the client's inventory view right away.
		player.inventoryMenu.broadcastChanges();

		RandomSource random = level.getRandom();
		final BobmazonEntity bob = new BobmazonEntity(level);
		// The drop point is offset on each axis by a Gaussian with a standard deviation of 10
		// blocks around the player.
		final double dropX = player.getX() + random.nextGaussian() * 10;
		final double dropZ = player.getZ() + random.nextGaussian() * 10;
		double dropY = DropHeight.clearOfTerrain(level, 300.0, dropX, dropZ);
		bob.setPos(dropX, dropY, dropZ);
		// Copies the stack so the entity's payload is not the same object as the catalog entry.
		bob.payload = offer.offer().copy();
		level.addFreshEntity(bob);
	}

	public static void containedStorage(ServerPlayer player, int rootContainer, int rootSlot, UUID target, boolean backpack) {
		SophisticatedContentsRequests.serve(player, rootContainer, rootSlot, target, backpack);
	}

	public static void crateOpenHeld(ServerPlayer player, boolean openHeld) {
		PlayerState.getOrCreate(player).crateOpenHeld = openHeld;
	}

	public static void craneKey(ServerPlayer player, EnumCraneKey key, boolean pressed) {
		PlayerState.getOrCreate(player).setHeld(key, pressed);
	}

	/**
	 * Operator must be 0 to 2 and reference 0 or 1, and these are checked before the menu lookup.
	 * The target is kept as one long on the held stack, read as 0 when the component is absent,
	 * updated from the player's X and Z, and written back.
	 */
	public static void designatorCoordinates(ServerPlayer player, int containerId, int operator, int value, int reference) {
		if(operator < 0 || operator > 2 || reference < 0 || reference > 1) return;

		HeldItemMenu menu = HeldItemMenu.current(player, containerId, ModMenus.DESIGNATOR_MANUAL);
		if (menu == null) return;
		ItemStack stack = menu.stack();

		long targetStore = stack.getOrDefault(ModDataComponents.TARGET_DESIGNATOR.get(), 0L);

		targetStore = ItemDesignatorManual.apply(targetStore, operator, value, reference, player.getX(), player.getZ());

		stack.set(ModDataComponents.TARGET_DESIGNATOR.get(), targetStore);
	}

	public static void farView(ServerPlayer player, int blocks) {
		// Negative distances are clamped to 0.
		player.connection.hbm$farView(Math.max(blocks, 0));
	}

	/**
	 * An unknown fluid id and a missing or mismatched menu are both ignored silently. The stored
	 * data defaults to FluidIdentifierData.EMPTY, and primary picks which of its two fluids is
	 * replaced.
	 */
	public static void fluidIdentifier(ServerPlayer player, int containerId, boolean primary, Identifier fluidId) {
		Fluid fluid = BuiltInRegistries.FLUID.getOptional(fluidId).orElse(null);
		HeldItemMenu menu = HeldItemMenu.current(player, containerId, ModMenus.FLUID_IDENTIFIER);

		if (fluid == null || menu == null) return;
		ItemStack stack = menu.stack();
		FluidIdentifierData data = stack.getOrDefault(ModDataComponents.FLUID_IDENTIFIER.get(), FluidIdentifierData.EMPTY);
		stack.set(ModDataComponents.FLUID_IDENTIFIER.get(), primary ? data.withPrimary(fluid) : data.withSecondary(fluid));
	}

	/**
	 * Reads count packed BlockPos longs straight from memory at storage plus address, 8 bytes
	 * apart, e.g. count 3 reads offsets 0, 8 and 16. The caller must make sure that range holds
	 * count longs.
	 */
	public static void fluidPipeTintRequest(ServerPlayer player, @Nullable Object storage, long address, int count) {
		ServerLevel level = player.level();
		ChunkTrackingView view = player.getChunkTrackingView();
		Reference2ObjectOpenHashMap<Fluid, LongArrayList> typeGrouping = new Reference2ObjectOpenHashMap<>();

		int iterLimit = count;
		for (int i = 0; i < iterLimit; i++) {
			long posLong = UnsafeHolder.U.getLong(storage, address + 8L * i);
			BlockPos pos = BlockPos.of(posLong);
			// Positions outside the player's tracked chunks, unloaded, not a duct or without pipe
			// data are skipped. The rest are grouped by fluid so each fluid gets one sync.
			if (view.contains(ChunkPos.containing(pos))) {
				BlockState state = ChunkUtil.blockStateIfLoaded(level, pos);
				if (state == null || !(state.getBlock() instanceof BlockFluidDuct)) continue;
				PipeData data = FluidPipeGraph.dataAt(level, posLong);
				if (data == null) continue;
				typeGrouping.computeIfAbsent(data.fluid(), fluid -> new LongArrayList()).add(posLong);
			}
		}
		for (var e : typeGrouping.reference2ObjectEntrySet())
			FluidPipeTintData.syncTo(player, e.getValue(), e.getKey());
	}

	public static void satelliteCoordinates(ServerPlayer player, int containerId, int x, int z, boolean yPresent, int y) {
		HeldItemMenu menu = HeldItemMenu.current(player, containerId, ModMenus.SATELLITE_INTERFACE);
		if (menu == null) return;
		ItemStack stack = menu.stack();
		if(stack.getItem() instanceof ItemSatInterface receiver) {
			// Without a y value, Integer.MIN_VALUE is passed in its place.
			receiver.setCoordinates(player, stack, x, yPresent ? y : Integer.MIN_VALUE, z);
		}
	}

	public static void keybind(ServerPlayer player, KeybindType key, boolean isHolding) {
		PlayerState props = PlayerState.getOrCreate(player);
		// Each toggle fires only on a press edge, when the key is down now but was not recorded as
		// held. The toggle flips its flag and tells the player the new state in green or red under
		// that toggle's message id.
		if (isHolding && !props.held(key) && key == KeybindType.TOGGLE_HUD) {
			props.enableHUD = !props.enableHUD;
			PacketWire.sendTo(PlayerInformLayout.encode(
							toggled(props.enableHUD, "chat.toggle.hudOn", "chat.toggle.hudOff"),
							ID_HUD, 1000),
					player);
		}
		if (isHolding && !props.held(key) && key == KeybindType.TOGGLE_JETPACK) {
			props.enableBackpack = !props.enableBackpack;
			PacketWire.sendTo(PlayerInformLayout.encode(
							toggled(props.enableBackpack, "chat.toggle.jetpackOn", "chat.toggle.jetpackOff"),
							ID_JETPACK, 1000),
					player);
		}
		if (isHolding && !props.held(key) && key == KeybindType.TOGGLE_MAGNET) {
			props.enableMagnet = !props.enableMagnet;
			PacketWire.sendTo(PlayerInformLayout.encode(
							toggled(props.enableMagnet, "chat.toggle.magnetOn", "chat.toggle.magnetOff"),
							ID_MAGNET, 1000),
					player);
		}

		// Opens the train's menu only when the vehicle is a RailCarBaseEntity that is also a
		// MenuProvider.
		if (isHolding && !props.held(key) && key == KeybindType.TRAIN_INVENTORY && player.getVehicle() instanceof RailCarBaseEntity car && car instanceof MenuProvider menu) {
			player.openMenu(menu);
		}

		// Must come after the edge checks above, which read the previous state. Spectators are
		// always recorded as not holding, so each of their presses still counts as new for the
		// toggles, which run before the spectator return.
		props.setHeld(key, isHolding && !player.isSpectator());

		if (player.isSpectator()) return;

		ItemStack stack = player.getMainHandItem();
		// The main-hand item gets both presses and releases, but only when it accepts this key.
		if(!stack.isEmpty() && stack.getItem() instanceof KeybindHandler receiver) {
			if(receiver.canHandleKeybind(player, stack, key)) {
				receiver.onKeyChanged(player, stack, key, isHolding);
			}
		}
	}

	public static void pneumoAccessClick(ServerPlayer player, int containerId, ContainerPneumoStorageAccess.ClickOp op, int entryId) {
		if (player.isSpectator()) return;
		// Ignored unless the player's open menu has this id and is a pneumatic storage access
		// menu.
		if (!(ControlAuthority.openMenu(player, containerId) instanceof ContainerPneumoStorageAccess menu)) return;
		menu.handleClick(op, entryId);
	}

	public static void radiationWatch(ServerPlayer player, int radius) {
		// Only radii that fit a signed byte, -128 to 127, are accepted.
		if (radius < -128 || radius > 127) return;
		RadVisServer.watch(player, radius);
	}

	public static void rbmkDiagnostics(ServerPlayer player, BlockPos pos) {
		// Access is checked on the packed chunk of the position, e.g. block x 37 is chunk 37 >> 4
		// = 2.
		if (!ChunkTrackerIndex.canRepair(player, ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4))) return;
		Level level = player.level();
		if (!(ChunkUtil.blockEntityIfLoaded(level, pos) instanceof BlockEntityRBMKBase column)) return;

		CompoundTag diagnosis = new CompoundTag();
		column.writeDiagnostics(diagnosis);

		SentDiagnostics toSend = new SentDiagnostics(level.dimension(), pos, diagnosis);
		SentDiagnostics result = player.hbm$rbmkDiagnostics();
		// The new record is stored before the comparison, so the player always holds the latest
		// diagnostics. Record equality covers dimension, position and tag contents.
		player.hbm$setRbmkDiagnostics(toSend);
		if (toSend.equals(result)) return; // unchanged since the last send, send nothing

		PacketWire.sendTo(RBMKDiagnosticLayout.encode(pos, diagnosis), player);
	}

	public static void rttyPagerChannel(ServerPlayer player, int containerId, String channel) {
		HeldItemMenu menu = HeldItemMenu.current(player, containerId, ModMenus.RTTY_PAGER);
		// Channels longer than 15 characters are rejected.
		if (menu == null || channel.length() > 15) return;
		ItemRTTYPager.setChannel(menu.stack(), channel);
	}

	public static void syncRequest(ServerPlayer player, BlockPos pos) {
		// Uses the same chunk access check as rbmkDiagnostics, then asks only loaded Synced block
		// entities to resend their state to this player.
		if (!ChunkTrackerIndex.canRepair(player, ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4))) return;
		if (ChunkUtil.blockEntityIfLoaded(player.level(), pos) instanceof Synced synced)
			synced.syncTo(player);
	}

	public static void toolKey(ServerPlayer player, EnumToolKey key, boolean isHolding) {
		PlayerState.getOrCreate(player).setHeld(key, isHolding);
	}

	/**
	 * Presets and the current index are passed on unchecked, and only when the held stack is an
	 * ItemToolAbility.
	 */
	public static void toolPresets(ServerPlayer player, int containerId, List<ToolPreset> presets, int current) {
		HeldItemMenu menu = HeldItemMenu.current(player, containerId, ModMenus.TOOL_PRESETS);
		if (menu == null) return;
		ItemStack stack = menu.stack();
		if (stack.getItem() instanceof ItemToolAbility tool)
			tool.setPresets(stack, presets, current);
	}

	/**
	 * Adds up all six cap kinds together across the 36 main slots, e.g. 3 Nuka and 5 Quantum count
	 * as 8.
	 */
	private static int countCaps(ServerPlayer player) {
		Inventory inventory = player.getInventory();
		int total = 0;
		for (int i = 0; i < 36; i++) {
			ItemStack slot = inventory.getItem(i);
			if (isCap(slot.getItem())) total += slot.getCount();
		}
		return total;
	}

	/**
	 * Takes caps from the lowest slot first, mixing kinds, e.g. a cost of 10 with 4 caps in slot 2
	 * and 20 in slot 7 takes 4, then 6. If the player holds fewer caps than the cost, it takes
	 * them all and stops.
	 */
	private static void payCaps(ServerPlayer player, int cost) {
		if (cost == 0) return; // free offers take no payment
		Inventory inventory = player.getInventory();
		for (int i = 0; i < 36 && cost > 0; i++) { // main inventory slots only
			ItemStack slot = inventory.getItem(i);
			if (!isCap(slot.getItem())) continue;
			int taken = Math.min(cost, slot.getCount());
			inventory.removeItem(i, taken);
			cost -= taken;
		}
	}

	private static boolean isCap(Item item) {
		return item == ModItems.CAP_FRITZ.get() || item == ModItems.CAP_KORL.get() || item == ModItems.CAP_NUKA.get() || item == ModItems.CAP_QUANTUM.get() || item == ModItems.CAP_RAD.get() || item == ModItems.CAP_SPARKLE.get();
	}

	private static Component toggled(boolean on, String onKey, String offKey) {
		return Component.translatable(on ? onKey : offKey).withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED);
	}

	/**
	 * Key for dropping repeated RBMK diagnostics: the same dimension, position and tag as the last
	 * send means nothing is sent.
	 */
	public record SentDiagnostics(ResourceKey<Level> dimension, BlockPos pos, CompoundTag diagnostics) { }
}
