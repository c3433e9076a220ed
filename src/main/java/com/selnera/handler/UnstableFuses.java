package com.selnera.handler;

import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.interfaces.injected.UnstableFuseSchedule;
import com.selnera.inventory.InventoryChanges;
import com.selnera.inventory.InventoryEntityAccess;
import com.selnera.inventory.InventoryOwnerAccess;
import com.selnera.inventory.InventorySlotAccess;
import com.selnera.inventory.ItemContents;
import com.selnera.items.special.ItemUnstable;

import dev.golem.core.platform.Lifecycle;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Unstable items in storage: a stack of an {@link ItemUnstable} is armed the first time a slot
 * holds it, and when its time comes it is taken out and goes off where its holder stands. Slots
 * are watched as their sources report changes; the fuses wait in the server's queue.
 */
public final class UnstableFuses {

	private static boolean hooked;

	private UnstableFuses() {}

	private static UnstableFuseQueue queue(MinecraftServer server) {
		return ((UnstableFuseSchedule) server).hbm$unstableFuses();
	}

	/** The game time the item or anything inside it goes off, Long.MAX_VALUE for never. */
	public static long deadline(ItemInstance item) {
		return ItemContents.minimumDeadline(item);
	}

	/** Whether the block entity or entity holds storage whose slots are watched. */
	public static boolean isStorageOwner(Object owner) {
		if (owner instanceof BlockEntity blockEntity) return InventoryChanges.sources(blockEntity) != null;
		return owner instanceof Entity entity && InventoryEntityAccess.of(entity).cargo;
	}

	public static void onEntityLoad(Entity entity) {
		if (entity.level() instanceof ServerLevel level && !(entity instanceof ServerPlayer) && isStorageOwner(entity))
			queue(level.getServer()).resident(entity, true);
	}

	/** The owner left its level: its fuses are dropped. */
	public static void removed(ServerLevel level, Object owner) {
		UnstableFuseQueue queue = queue(level.getServer());
		queue.cancelAll(owner, null);
		if (owner instanceof Entity entity) queue.resident(entity, false);
	}

	public static void removeSource(Object owner, Object source) {
		MinecraftServer server = InventoryOwnerAccess.of(owner).server(owner);
		if (server != null) queue(server).cancelAll(owner, source);
	}

	/** The block entity's sources were bound anew: its fuses are rebuilt from its slots. */
	public static void rebuildBlock(BlockEntity owner) {
		if (!(owner.getLevel() instanceof ServerLevel level)) return;
		queue(level.getServer()).cancelAll(owner, null);
		Object sources = InventoryChanges.sources(owner);
		if (sources instanceof Object[] many) for (Object source : many) scan(owner, source);
		else if (sources != null) scan(owner, sources);
	}

	/** Every slot of the source is looked at again. */
	public static void reindexSource(MinecraftServer server, Object source) {
		Object owner = InventorySlotAccess.of(source).owner(source);
		if (owner != null) scan(owner, source);
	}

	private static void scan(Object owner, Object source) {
		InventorySlotAccess access = InventorySlotAccess.of(source);
		for (int slot = 0; slot < access.size(source); slot++) slotChanged(owner, source, slot);
	}

	/** A slot of the player's open menu changed. */
	public static void menuSlotChanged(ServerPlayer player, Slot slot) {
		slotChanged(player, slot.container, slot.getContainerSlot());
	}

	/** The slot of the owner's source changed: its fuse is armed, moved or dropped. */
	public static void slotChanged(Object owner, Object source, int slot) {
		ServerLevel level = InventoryOwnerAccess.of(owner).level(owner);
		if (level == null) return;
		InventorySlotAccess access = InventorySlotAccess.of(source);
		ItemStack stack = access.read(source, slot);
		if (stack.getItem() instanceof ItemUnstable unstable && !ItemUnstable.TIMER.has(stack)) {
			// Armed on first sight: the stack goes off its timer's ticks from now.
			ItemStack armed = access.direct(source, stack) ? stack : stack.copy();
			ItemUnstable.TIMER.set(armed, level.getGameTime() + unstable.timer);
			if (armed != stack) access.replace(source, slot, stack, armed);
			stack = armed;
		}
		UnstableFuseQueue queue = queue(level.getServer());
		long deadline = deadline(stack);
		if (deadline == Long.MAX_VALUE) queue.cancel(source, slot);
		else queue.schedule(owner, source, slot, deadline);
		hook();
	}

	private static synchronized void hook() {
		if (hooked) return;
		hooked = true;
		Lifecycle.onServerTick(UnstableFuses::tick);
	}

	/** Sets off the fuses that are due. */
	private static void tick(MinecraftServer server) {
		UnstableFuseQueue queue = queue(server);
		long now = server.overworld().getGameTime();
		for (UnstableFuseQueue.Fuse fuse; (fuse = queue.due(now)) != null;) goOff(fuse, now);
	}

	private static void goOff(UnstableFuseQueue.Fuse fuse, long now) {
		InventoryOwnerAccess owner = InventoryOwnerAccess.of(fuse.owner());
		InventorySlotAccess access = InventorySlotAccess.of(fuse.source());
		ServerLevel level = owner.level(fuse.owner());
		if (level == null || !owner.live(fuse.owner()) || fuse.slot() >= access.size(fuse.source())) return;
		ItemStack stack = access.read(fuse.source(), fuse.slot());
		if (deadline(stack) > now || !(stack.getItem() instanceof ItemUnstable unstable)) return;
		int radius = unstable.radius;
		access.replace(fuse.source(), fuse.slot(), stack, ItemStack.EMPTY);
		if (radius <= 0) return;
		NukeExplosionMK5Entity blast = NukeExplosionMK5Entity.statFac(level, radius, owner.x(fuse.owner()), owner.y(fuse.owner()), owner.z(fuse.owner()));
		if (level.addFreshEntity(blast)) blast.startChunkLoading();
	}
}
