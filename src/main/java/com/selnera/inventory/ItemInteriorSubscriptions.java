package com.selnera.inventory;

import com.selnera.handler.UnstableFuses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

import org.jspecify.annotations.Nullable;

/**
 * The item interiors a server has open: for every interior reference some slot holds, its backend
 * with its slot sources bound to it, and which slots of which carriers hold it. A backend no slot
 * holds any more is closed on the next {@link #flush()}.
 */
public final class ItemInteriorSubscriptions {

	private record Reference(ItemInteriorAdapter adapter, UUID id) {}

	/** A slot holding a reference. */
	private record Holder(Object carrier, Object owner, int slot) {}

	private static final class Open {
		final ItemInteriorBackend backend;
		final List<Holder> holders = new ArrayList<>();

		Open(ItemInteriorBackend backend) {
			this.backend = backend;
		}
	}

	private final MinecraftServer server;
	private final Map<Reference, Open> open = new HashMap<>();
	private final Map<Holder, List<Reference>> held = new HashMap<>();
	private final Set<Object> suppressed = Collections.newSetFromMap(new IdentityHashMap<>());

	public ItemInteriorSubscriptions(MinecraftServer server) {
		this.server = server;
	}

	/** The {@code item} now in the carrier's slot: the interiors it refers to are opened and held by that slot. */
	public void publish(Object carrier, Object owner, int slot, ItemStack item) {
		Holder holder = new Holder(carrier, owner, slot);
		release(holder);
		Object[] references = item.isEmpty() ? ItemInteriors.EMPTY : ItemInteriors.references(item, server);
		if (references.length == 0) return;
		List<Reference> keys = new ArrayList<>();
		for (int i = 0; i < references.length; i += 3) {
			Reference key = new Reference((ItemInteriorAdapter) references[i], (UUID) references[i + 1]);
			Open entry = open.get(key);
			if (entry == null) {
				entry = new Open(key.adapter().backend(server, key.id(), (ItemStackTemplate) references[i + 2]));
				open.put(key, entry);
				bind(entry.backend);
			}
			entry.holders.add(holder);
			entry.backend.inventoryCarrier(carrier);
			keys.add(key);
		}
		held.put(holder, keys);
	}

	private void bind(ItemInteriorBackend backend) {
		for (SlotSource source : backend.inventorySources()) {
			InventorySlotAccess.of(source).bind(source, backend);
			UnstableFuses.reindexSource(server, source);
		}
	}

	private void release(Holder holder) {
		List<Reference> keys = held.remove(holder);
		if (keys == null) return;
		for (Reference key : keys) {
			Open entry = open.get(key);
			if (entry != null) entry.holders.remove(holder);
		}
	}

	/** The stored contents behind a reference changed: its backend rereads them and its slots are looked at again. */
	public void changed(ItemInteriorAdapter adapter, UUID reference) {
		Open entry = open.get(new Reference(adapter, reference));
		if (entry == null) return;
		entry.backend.changed();
		bind(entry.backend);
	}

	/** The open source standing for the same slots as {@code source}, or null where none does. */
	public @Nullable SlotSource canonicalSource(Object source) {
		Object identity = source instanceof InventoryAlias alias ? alias.inventoryIdentity() : source;
		for (Open entry : open.values())
			for (SlotSource candidate : entry.backend.inventorySources()) {
				Object own = candidate instanceof InventoryAlias alias ? alias.inventoryIdentity() : candidate;
				if (candidate == source || own == identity) return candidate;
			}
		return null;
	}

	/** Keeps {@code source} from being tracked beside the open source it stands for. */
	public void suppressSource(Object source) {
		suppressed.add(source);
	}

	public boolean suppressed(Object source) {
		return suppressed.contains(source);
	}

	/** The carrier's sources were replaced: those that are views of open interiors are suppressed. */
	public void replaceSources(Object carrier, Object sources) {
		if (sources instanceof Object[] many) {
			for (Object source : many) replaceSource(source);
		} else if (sources != null) {
			replaceSource(sources);
		}
	}

	private void replaceSource(Object source) {
		if (source instanceof InventoryAlias && canonicalSource(source) != null) suppressSource(source);
	}

	/** The carrier stops holding anything: its slots let go of their interiors. */
	public void retire(Object carrier) {
		for (Holder holder : new ArrayList<>(held.keySet())) if (holder.carrier() == carrier) release(holder);
	}

	/** The carrier is gone: its slots let go and what nothing holds is closed. */
	public void removed(Object carrier) {
		retire(carrier);
		flush();
	}

	/** Closes the interiors no slot holds. */
	public void flush() {
		for (Iterator<Open> it = open.values().iterator(); it.hasNext();) {
			Open entry = it.next();
			if (!entry.holders.isEmpty()) continue;
			for (SlotSource source : entry.backend.inventorySources()) {
				InventoryChanges.unbindSource(source);
				suppressed.remove(source);
			}
			entry.backend.inventoryCarrier(null);
			it.remove();
		}
		suppressed.removeIf(source -> source instanceof InventoryAlias && canonicalSource(source) == null);
	}
}
