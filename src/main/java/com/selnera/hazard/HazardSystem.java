package com.selnera.hazard;

import com.selnera.api.data.HazardDataMaps;
import com.selnera.hazard.transformer.HazardTransformer;
import com.selnera.hazard.transformer.IHazardTransformer;
import com.selnera.hazard.type.IHazardType;
import com.selnera.interfaces.injected.HazardCarrier;
import com.selnera.inventory.InventoryChanges;
import com.selnera.inventory.ItemContents;
import com.selnera.platform.Platform;

import dev.golem.core.platform.Lifecycle;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Finds the hazards of stacks and lets them act on the players carrying them and on the items
 * lying in the world. An item's hazards come from the {@code hbm:hazards} data map, then pass the
 * transformers: {@link #transformers} before and after, {@link #trafos} in between.
 */
public final class HazardSystem {
	private HazardSystem() {
	}

	/** Transformers that add hazards to the stacks they apply to. */
	public static final List<HazardTransformer> trafos = new CopyOnWriteArrayList<>();
	/** Transformers that edit the entries before and after the others. */
	public static final List<IHazardTransformer> transformers = new CopyOnWriteArrayList<>();

	private static final HazardData NONE = new HazardData();
	private static final Map<Item, HazardData> DATA = new ConcurrentHashMap<>();
	/** Players whose class carries no hazard data of its own. */
	private static final Map<UUID, PlayerHazardData> PLAYERS = new ConcurrentHashMap<>();
	/** Raised on every cache clear, so each player's slots are looked at anew. */
	private static volatile int generation;
	private static boolean installed;

	/** Which slots of a player's inventory hold something hazardous. */
	public static final class PlayerHazardData {
		final BitSet hazardous = new BitSet();
		final BitSet dirty = new BitSet();
		int generation = -1;
	}

	/** Hooks the ticking of carried and dropped hazards and the tracking of players' inventories in; later calls do nothing. */
	public static synchronized void install() {
		if (installed) return;
		installed = true;
		HazardDataMaps.HAZARDS.changed.register((Runnable) HazardSystem::clearCaches);
		Lifecycle.onServerTick(HazardSystem::tick);
		Lifecycle.onPlayerJoin((player, firstTime) -> InventoryChanges.bindPlayer(player));
		Lifecycle.onPlayerCopy((oldPlayer, player, alive) -> InventoryChanges.bindPlayer(player));
		Lifecycle.onServerStopping(server -> PLAYERS.clear());
	}

	private static void tick(MinecraftServer server) {
		if (server.getTickCount() % Math.max(1, IHazardType.hazardRate) != 0) return;
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (!player.isAlive() || player.isSpectator()) continue;
			updatePlayerInventory(player);
			// A worn Traveler's Backpack sits outside the inventory.
			if (Platform.isModLoaded("travelersbackpack")) TravelersEquipmentHazards.apply(player);
		}
		for (ServerLevel level : server.getAllLevels()) {
			for (Entity entity : level.getAllEntities()) {
				if (entity instanceof ItemEntity item && item.isAlive()) updateDroppedItem(item);
			}
		}
	}

	/** Drops every cached hazard result, after a change of the data or the transformers. */
	public static void clearCaches() {
		DATA.clear();
		generation++;
	}

	private static HazardData data(Item item) {
		return DATA.computeIfAbsent(item, key -> {
			HazardSpec spec = HazardDataMaps.HAZARDS.get(key);
			return spec == null ? NONE : spec.toData();
		});
	}

	/** The hazards of the stack, transformers applied; empty for an empty stack. */
	public static List<HazardEntry> getHazardsFromStack(ItemStack stack) {
		if (stack.isEmpty()) return List.of();
		List<HazardEntry> entries = new ArrayList<>();
		for (IHazardTransformer transformer : transformers) transformer.transformPre(stack, entries);
		HazardData data = data(stack.getItem());
		if (data.doesOverride) entries.clear();
		entries.addAll(data.entries);
		for (HazardTransformer trafo : trafos) {
			if (trafo.appliesTo(stack)) trafo.transform(stack, entries);
		}
		for (IHazardTransformer transformer : transformers) transformer.transformPost(stack, entries);
		return entries;
	}

	/** The summed level of one item of the stack for one hazard type, modifiers evaluated without a holder. */
	public static double getHazardLevelFromStack(ItemStack stack, IHazardType type) {
		double level = 0D;
		for (HazardEntry entry : getHazardsFromStack(stack)) {
			if (entry.type == type) level += entry.level(stack, null);
		}
		return level;
	}

	/** The radiation of one item of the stack. */
	public static double getRawRadsFromStack(ItemStack stack) {
		return getHazardLevelFromStack(stack, HazardRegistry.RADIATION);
	}

	/** The radiation one item of the stack gives off through the container it lies in; none when it is shielded. */
	public static double getContainedRadsFromStack(ItemStack stack) {
		return ItemContents.radiationShielded(stack) ? 0D : getRawRadsFromStack(stack);
	}

	/** Whether any transformer may read storage that changes on its own. */
	public static boolean hasLiveStorageSources() {
		for (HazardTransformer trafo : trafos) if (trafo.readsLiveStorage()) return true;
		return false;
	}

	/** Whether this stack's hazards depend on storage that changes on its own, so they must be read anew each time. */
	public static boolean readsLiveStorage(ItemStack stack) {
		if (stack.isEmpty()) return false;
		for (HazardTransformer trafo : trafos) {
			if (trafo.appliesTo(stack) && trafo.readsLiveStorage(stack)) return true;
		}
		return false;
	}

	/** Lets each hazard of the stack act on the entity once. */
	public static void applyHazards(ItemStack stack, LivingEntity entity) {
		for (HazardEntry entry : getHazardsFromStack(stack)) entry.applyHazard(stack, entity);
	}

	/** Lets equipment kept outside the inventory (a worn backpack) act on the player; returns its radiation. */
	public static float applyExternalEquipment(ItemStack stack, Player player) {
		if (stack.isEmpty()) return 0F;
		applyHazards(stack, player);
		return (float) (getRawRadsFromStack(stack) * stack.getCount());
	}

	public static void updateDroppedItem(ItemEntity item) {
		ItemStack stack = item.getItem();
		for (HazardEntry entry : getHazardsFromStack(stack)) {
			entry.type.updateEntity(item, entry.level(stack, null), entry.payload);
		}
	}

	/** Adds a line per hazard to the tooltip. */
	public static void addHazardInfo(ItemStack stack, @Nullable Player player, List<Component> list) {
		for (HazardEntry entry : getHazardsFromStack(stack)) {
			entry.type.addHazardInformation(player, list, entry.level(stack, player), stack, entry.mods, entry.payload);
		}
	}

	private static PlayerHazardData data(Player player) {
		if (player instanceof HazardCarrier carrier) {
			PlayerHazardData data = carrier.hbm$hazardData();
			if (data == null) carrier.hbm$setHazardData(data = new PlayerHazardData());
			return data;
		}
		return PLAYERS.computeIfAbsent(player.getUUID(), id -> new PlayerHazardData());
	}

	/** A menu slot changed; slots of the player's own inventory are looked at again. */
	public static void onSlotChanged(ServerPlayer player, Slot slot, ItemStack stack) {
		if (slot.container instanceof Inventory inventory && inventory.player == player) {
			inventorySlotChanged(player, slot.getContainerSlot());
		}
	}

	public static void inventorySlotChanged(ServerPlayer player, int index) {
		if (index >= 0) data(player).dirty.set(index);
	}

	/** Applies the hazards of every hazardous slot, first looking again at the slots that changed. */
	public static void updatePlayerInventory(Player player) {
		Inventory inventory = player.getInventory();
		PlayerHazardData data = data(player);
		int size = inventory.getContainerSize();
		if (data.generation != generation) {
			data.generation = generation;
			data.dirty.set(0, size);
		}
		for (int i = data.dirty.nextSetBit(0); i >= 0 && i < size; i = data.dirty.nextSetBit(i + 1)) {
			ItemStack stack = inventory.getItem(i);
			data.hazardous.set(i, readsLiveStorage(stack) || !getHazardsFromStack(stack).isEmpty());
		}
		data.dirty.clear();
		for (int i = data.hazardous.nextSetBit(0); i >= 0 && i < size; i = data.hazardous.nextSetBit(i + 1)) {
			ItemStack stack = inventory.getItem(i);
			if (!stack.isEmpty()) applyHazards(stack, player);
		}
	}
}
