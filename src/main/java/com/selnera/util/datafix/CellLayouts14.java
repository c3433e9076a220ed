/*
 * Loads, once, every multiblock_cells_14.nbt snapshot visible to the module layer or class loader
 * and merges them into per-core layouts plus sets of member and port block names. A layout maps
 * each facing to cells keyed by packed offset, each with a stored block state and optional opening
 * and closing bit timelines. reconstruct picks the cell for a core and offset, copies its state
 * and sets open and waterlogged from packed flags or from the core's block entity. visit lists a
 * core's cell offsets for its facing.
 */
package com.selnera.util.datafix;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.LongConsumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

import org.jspecify.annotations.Nullable;

/**
 * The frozen base and reshaped v14 multiblock cell layouts, used to reconstruct a shared cell's block state.
 */
final class CellLayouts14 {
	private static final String RESOURCE = "hbm/datafix/multiblock_cells_14.nbt";

	private CellLayouts14() {
	}

	static boolean has(String core) {
		return Tables.DATA.layouts().containsKey(core);
	}

	/**
	 * Expects a core whose Name has a layout, as has reports, since cells dereferences the
	 * looked-up layout.
	 */
	static void visit(CompoundTag core, LongConsumer visitor) {
		for (long offset : cells(Tables.DATA.layouts().get(core.getStringOr("Name", "")), core).keySet()) {
			visitor.accept(offset);
		}
	}

	/**
	 * Picks the cell map for the core's facing property and falls back to the north map when that
	 * property is missing or names no stored facing.
	 */
	private static Long2ObjectMap<Cell> cells(Layout layout, CompoundTag core) {
		return layout.facings().getOrDefault(core.getCompoundOrEmpty("Properties")
				.getStringOr("facing", ""), layout.facings().get("north"));
	}

	static boolean isMember(String name) {
		return Tables.DATA.members().contains(name);
	}

	static boolean isPort(String name) {
		return Tables.DATA.ports().contains(name);
	}

	static @Nullable
	CompoundTag reconstruct(CompoundTag core, int dx, int dy, int dz, long flags, @Nullable CompoundTag be) {
		Layout layout = Tables.DATA.layouts().get(core.getStringOr("Name", ""));
		if (layout == null) return null;
		// Packs the offset the way stored keys are: dx in 26 bits from bit 38, dz in 26 bits from
		// bit 12, dy in the low 12. For dx = -1, dy = 2, dz = 0 that is 0x3FFFFFF << 38 | 2, and a
		// dy of -1 becomes 4095.
		long offset = ((long) dx & 0x03FF_FFFFL) << 38 | ((long) dz & 0x03FF_FFFFL) << 12 | (long) dy & 4095L;
		Cell cell = cells(layout, core).get(offset);
		if (cell == null) return null;
		// Equal stored states share one instance across cells, so the copy keeps the edits below
		// out of the table.
		CompoundTag state = cell.state().copy();
		CompoundTag properties = state.getCompoundOrEmpty("Properties");
		if (properties.contains("open")) {
			// Flag bit 59 marks a recorded open value carried in bit 60; only without it is the
			// block entity consulted, by door kind, and other door kinds keep the stored value.
			if ((flags & (1L << 59)) != 0) properties.putString("open", Boolean.toString((flags & 1L << 60) != 0));
			else if (be != null) {
				if (layout.door().equals("generic")) properties.putString("open", Boolean.toString(genericOpen(cell, be)));
				else if (layout.door().equals("blast")) properties.putString("open", Boolean.toString(blastOpen(dx, dy, dz, be)));
			}
		}
		// Bit 61 likewise marks a recorded waterlogged value carried in bit 62; a property the
		// stored state lacks is never added.
		if (properties.contains("waterlogged") && (flags & 1L << 61) != 0)
			properties.putString("waterlogged", Boolean.toString((flags & 1L << 62) != 0));
		return state;
	}

	/**
	 * Phases 0 and 1 are fully closed and fully open, while phases 2 and 3 look up openTicks in
	 * the cell's closing or opening timeline. A cell without a timeline never reports open, and an
	 * unknown phase throws.
	 */
	private static boolean genericOpen(Cell cell, CompoundTag be) {
		Motion motion = cell.motion();
		if (motion == null) return false;
		int open = be.getIntOr("openTicks", 0);
		return switch (be.getByteOr("state", (byte) 0)) {
			case 0 -> false;
			case 1 -> true;
			case 2 -> bit(motion.closing(), open);
			case 3 -> bit(motion.opening(), open);
			default -> throw new IllegalArgumentException("door phase " + be.getByteOr("state", (byte) 0));
		};
	}

	private static boolean bit(long[] bits, int tick) {
		// Reads bit number tick of the packed array: tick 70 is word 1, bit 6. tick must lie in
		// 0..bits.length * 64 - 1.
		return (bits[tick >>> 6] & 1L << (tick & 63)) != 0;
	}

	private static boolean blastOpen(int dx, int dy, int dz, CompoundTag be) {
		// Only the five cells directly above the core can ever report open.
		if (dx != 0 || dz != 0 || dy < 1 || dy > 5) return false;
		return switch (be.getIntOr("state", 0)) {
			case 0 -> false;
			case 1 -> {
				int timer = be.getIntOr("timer", 0);
				// While opening, cell dy opens once timer is above zero and reaches (dy - 1) * 20,
				// so dy 1 opens at 1 and dy 3 at 40. While closing it stays open until timer
				// reaches (6 - dy) * 20, so dy 5 closes at 20 and dy 1 at 100.
				yield be.getBooleanOr("isOpening", false) ? timer > 0 && timer >= (dy - 1) * 20 : timer < (6 - dy) * 20;
			}
			case 2 -> true;
			default -> throw new IllegalArgumentException("blast door phase " + be.getIntOr("state", 0));
		};
	}

	private static Data load() {
		var snapshots = new TreeMap<String, CompoundTag>();
		try {
			var module = CellLayouts14.class.getModule();
			// A named module searches each module of its layer for the resource; otherwise the
			// class loader yields every copy on the class path, so add-on snapshots are found
			// alongside the base one.
			if (module.isNamed()) {
				for (var owner : module.getLayer().modules()) {
					try (var in = owner.getResourceAsStream(RESOURCE)) {
						if (in != null) addSnapshot(snapshots, NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()));
					}
				}
			} else {
				for (var resources = CellLayouts14.class.getClassLoader().getResources(RESOURCE); resources.hasMoreElements(); ) {
					try (var in = resources.nextElement().openStream()) {
						addSnapshot(snapshots, NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()));
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException("reading " + RESOURCE, e);
		}
		// The hbm snapshot is required and processed first, and the others follow in namespace
		// order from the TreeMap.
		CompoundTag base = snapshots.remove("hbm");
		if (base == null) throw new IllegalStateException("missing frozen v14 cell layouts at " + RESOURCE);
		var ordered = new ArrayList<CompoundTag>();
		ordered.add(base);
		ordered.addAll(snapshots.values());
		var layouts = new HashMap<String, Layout>();
		var reshaped = new HashMap<String, String>();
		var members = new HashSet<String>();
		var ports = new HashSet<String>();
		// Interns state compounds while reading, so equal states map to one shared instance.
		var states = new HashMap<CompoundTag, CompoundTag>();
		for (var snapshot : ordered) {
			String namespace = snapshot.getString("namespace").orElseThrow();
			snapshot.getList("members").orElseThrow().forEach(tag -> members.add(tag.asString().orElseThrow()));
			snapshot.getList("ports").orElseThrow().forEach(tag -> ports.add(tag.asString().orElseThrow()));
			CompoundTag definitions = snapshot.getCompound("layouts").orElseThrow();
			for (String id : definitions.keySet()) {
				// An id outside the snapshot's own namespace reshapes another namespace's layout,
				// and two namespaces reshaping one id is rejected. A namespace's own definition is
				// skipped if an earlier snapshot reshaped it and overwritten if a later one does,
				// so the reshape wins in either order.
				if (!id.startsWith(namespace + ':')) {
					String prior = reshaped.putIfAbsent(id, namespace);
					if (prior != null) {
						throw new IllegalStateException(prior + " and " + namespace + " both reshape " + id);
					}
				} else if (reshaped.containsKey(id)) {
					continue;
				}
				layouts.put(id, read(definitions.getCompound(id).orElseThrow(), states));
			}
		}
		return new Data(Map.copyOf(layouts), Set.copyOf(members), Set.copyOf(ports));
	}

	private static void addSnapshot(Map<String, CompoundTag> snapshots, CompoundTag snapshot) {
		String namespace = snapshot.getString("namespace").orElseThrow();
		// Two resources declaring the same namespace fail loading instead of one silently
		// replacing the other.
		if (snapshots.putIfAbsent(namespace, snapshot) != null) {
			throw new IllegalStateException("duplicate v14 cell layouts for " + namespace);
		}
	}

	private static Layout read(CompoundTag tag, Map<CompoundTag, CompoundTag> states) {
		var facings = new HashMap<String, Long2ObjectMap<Cell>>();
		CompoundTag facingsTag = tag.getCompound("facings").orElseThrow();
		for (String facing : facingsTag.keySet()) {
			var cells = new Long2ObjectOpenHashMap<Cell>();
			// Each entry holds a packed offset and a state; an opening timeline must come with a
			// closing one, or orElseThrow fails.
			for (CompoundTag cell : facingsTag.getList(facing).orElseThrow().compoundStream().toList()) {
				Motion motion = cell.contains("opening")
						? new Motion(cell.getLongArray("opening").orElseThrow(), cell.getLongArray("closing").orElseThrow())
						: null;
				CompoundTag state = states.computeIfAbsent(cell.getCompound("state").orElseThrow(), Function.identity());
				cells.put(cell.getLong("offset").orElseThrow(), new Cell(state, motion));
			}
			facings.put(facing, cells);
		}
		return new Layout(tag.getStringOr("door", ""), tag.getIntOr("ticks", 0), Map.copyOf(facings));
	}

	private record Data(Map<String, Layout> layouts, Set<String> members, Set<String> ports) {
	}

	private record Layout(String door, int ticks, Map<String, Long2ObjectMap<Cell>> facings) {
	}

	private record Cell(CompoundTag state, @Nullable Motion motion) {
	}

	private record Motion(long[] opening, long[] closing) {
	}

	/**
	 * Holder class: load runs on the first access to DATA, and a load failure surfaces then as an
	 * ExceptionInInitializerError.
	 */
	private static final class Tables {
		private static final Data DATA = load();
	}
}
