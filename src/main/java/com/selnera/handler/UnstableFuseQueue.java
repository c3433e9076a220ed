package com.selnera.handler;

import com.selnera.inventory.ItemInteriorSubscriptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

/**
 * The unstable fuses of one server: the slots holding an item that goes off, by the game time it
 * does, with the entities that hold storage and the subscriptions to item interiors.
 */
public final class UnstableFuseQueue {

	/** A slot of a source of an owner whose item goes off at {@code deadline}. */
	record Fuse(Object owner, Object source, int slot, long deadline) {}

	private record Key(Object source, int slot) {}

	final PriorityQueue<Fuse> fuses = new PriorityQueue<>((a, b) -> Long.compare(a.deadline(), b.deadline()));
	private final Map<Key, Fuse> bySlot = new HashMap<>();
	private final Set<Entity> residents = Collections.newSetFromMap(new WeakHashMap<>());
	private @Nullable ItemInteriorSubscriptions interiors;

	/** The subscriptions to item interiors, or null while nobody listens. */
	public @Nullable ItemInteriorSubscriptions interiorSubscriptions() {
		return interiors;
	}

	/** The subscriptions to item interiors, made where there are none yet. */
	public ItemInteriorSubscriptions interiorSubscriptions(MinecraftServer server) {
		if (interiors == null) interiors = new ItemInteriorSubscriptions(server);
		return interiors;
	}

	/** Whether the entity is loaded as a holder of storage. */
	public boolean resident(Entity entity) {
		return residents.contains(entity);
	}

	void resident(Entity entity, boolean resident) {
		if (resident) residents.add(entity);
		else residents.remove(entity);
	}

	/** Arms the slot's fuse, replacing the one it had. */
	void schedule(Object owner, Object source, int slot, long deadline) {
		Fuse fuse = new Fuse(owner, source, slot, deadline);
		Fuse old = bySlot.put(new Key(source, slot), fuse);
		if (old != null) fuses.remove(old);
		fuses.add(fuse);
	}

	void cancel(Object source, int slot) {
		Fuse old = bySlot.remove(new Key(source, slot));
		if (old != null) fuses.remove(old);
	}

	/** Drops the fuses of the source, or of every source of the owner where source is null. */
	void cancelAll(Object owner, @Nullable Object source) {
		bySlot.values().removeIf(fuse -> fuse.owner() == owner && (source == null || fuse.source() == source) && fuses.remove(fuse));
	}

	/** Takes the next fuse due by the time, or null. */
	@Nullable Fuse due(long time) {
		Fuse next = fuses.peek();
		if (next == null || next.deadline() > time) return null;
		fuses.poll();
		bySlot.remove(new Key(next.source(), next.slot()));
		return next;
	}
}
