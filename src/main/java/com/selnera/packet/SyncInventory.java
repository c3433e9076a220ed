package com.selnera.packet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Declares which inventory slots of a block entity class are synced, and as which units. */
public final class SyncInventory {

	/** The synced slots of a class ({@code all}: every slot), their units, and whether item components go along. */
	public record Slots(int[] slots, long units, boolean all, boolean components) {}

	private static final Map<Class<?>, Slots> SLOTS = new ConcurrentHashMap<>();

	private SyncInventory() {}

	public static void slots(Class<?> owner, int[] slots, long units, boolean all, boolean components) {
		SLOTS.put(owner, new Slots(slots.clone(), units, all, components));
	}
}
