package com.selnera.util.datafix;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

import org.jspecify.annotations.Nullable;

/**
 * Cell reader and writer of one chunk tag for palette rewrites.
 *
 * <p>Sections are decoded on first access and reencoded only when a cell changed.</p>
 */
final class CellChunk14 {

	private final CompoundTag chunk;
	private final Int2ObjectOpenHashMap<CompoundTag> sectionTags = new Int2ObjectOpenHashMap<>();
	private final Int2ObjectOpenHashMap<Section> sections = new Int2ObjectOpenHashMap<>();

	/** {@code chunk} is the chunk tag, never mutated, served back by {@link #write} if untouched. */
	CellChunk14(final CompoundTag chunk) {
		this.chunk = chunk;

		for (final Tag tag : chunk.getListOrEmpty("sections")) {
			final CompoundTag section = (CompoundTag) tag;
			// A missing Y counts as 0, and a duplicate Y keeps the last section.
			sectionTags.put(section.getIntOr("Y", 0), section);
		}
	}

	/** The canonical state of a cell, {@code air} in sections that carry none. */
	CompoundTag state(final int x, final int y, final int z) {
		final Section section = section(y >> 4);
		// Local index y*256 + z*16 + x, so (1, 2, 3) gives 561.
		return section == null ? air() : section.at((y & 15) << 8 | (z & 15) << 4 | x & 15);
	}

	/** Replaces the state of a cell, marks the section dirty for {@link #write}. */
	void set(final int x, final int y, final int z, final CompoundTag state) {
		// The section must exist with a non-empty palette, or there is nothing to write into. The
		// given state should be canonical, since removeNames reads its Name key.
		final Section section = section(y >> 4);
		section.unpack();
		section.values[(y & 15) << 8 | (z & 15) << 4 | x & 15] = state;
		section.changed = true;
	}

	/** The block entity tag at a position, a fresh empty tag if absent. */
	CompoundTag blockEntity(final int x, final int y, final int z) {
		for (final Tag tag : chunk.getListOrEmpty("block_entities")) {
			final CompoundTag blockEntity = (CompoundTag) tag;
			// Missing coordinates count as 0. Each call scans the whole list.
			if (blockEntity.getIntOr("x", 0) == x && blockEntity.getIntOr("y", 0) == y && blockEntity.getIntOr("z", 0) == z)
				return blockEntity;
		}
		return new CompoundTag();
	}

	/** Replaces removed registry names with air, without decoding any section that does not carry one. */
	void removeNames(final Set<String> removed) {
		for (final Int2ObjectMap.Entry<CompoundTag> entry : sectionTags.int2ObjectEntrySet()) {
			final ListTag palette = entry.getValue().getCompoundOrEmpty("block_states").getListOrEmpty("palette");
			// Names are checked in either spelling before any section is decoded.
			if (palette.stream().noneMatch(state -> removed.contains(BlockStateEncoding14.name(state))))
				continue;

			final Section section = section(entry.getIntKey());
			section.unpack();

			for (int i = 0; i < SAMPLES; i++) {
				// Unpacked values are canonical, so the name sits under Name.
				if (removed.contains(section.values[i].getStringOr("Name", "")))
					section.values[i] = air();
			}

			section.changed = true;
		}
	}

	/** Reemitted chunk tag, the same tag untouched when no cell changed. Light and heightmaps are dropped. */
	CompoundTag write() {
		// Only decoded sections can be changed, so a chunk with none decoded comes back as the
		// same tag.
		if (sections.values().stream().noneMatch(section -> section.changed))
			return chunk;

		final ListTag sectionTags = new ListTag();

		for (final Tag tag : chunk.getListOrEmpty("sections")) {
			// Working on a copy keeps the input chunk as it was. Light is dropped for every
			// section, changed or not.
			final CompoundTag section = shallow((CompoundTag) tag);
			section.remove("BlockLight");
			section.remove("SkyLight");

			final Section palette = sections.get(section.getIntOr("Y", 0));
			if (palette != null && palette.changed)
				section.put("block_states", palette.encode());

			sectionTags.add(section);
		}

		final CompoundTag chunkTag = shallow(chunk);
		chunkTag.put("sections", sectionTags);
		chunkTag.remove("Heightmaps");
		// Lighting is marked as not done, to match the dropped light data.
		chunkTag.putBoolean("isLightOn", false);
		return chunkTag;
	}

	/**
	 * Nested tags are shared with the source, so they must not be edited in place.
	 */
	static CompoundTag shallow(final CompoundTag source) {
		final CompoundTag copy = new CompoundTag();

		for (final String key : source.keySet())
			copy.put(key, source.get(key));

		return copy;
	}

	/** An air state in canonical form. */
	static CompoundTag air() {
		final CompoundTag air = new CompoundTag();
		air.putString("Name", "minecraft:air");
		return air;
	}

	/**
	 * 16 × 16 × 16 = 4096 cells per section.
	 */
	private static final int SAMPLES = 16 * 16 * 16;

	@Nullable
	private Section section(final int index) {
		Section section = sections.get(index);
		if (section != null)
			return section;

		final CompoundTag tag = sectionTags.get(index);
		if (tag == null)
			return null;

		final CompoundTag blockStates = tag.getCompoundOrEmpty("block_states");
		// An empty palette is treated like an absent section, so reads give air.
		if (blockStates.getListOrEmpty("palette").isEmpty())
			return null;

		section = new Section(blockStates);
		sections.put(index, section);
		return section;
	}

	/** One section of the chunk in packed storage, unpacked to a flat state array on first write. */
	private static final class Section {

		final CompoundTag tag;
		final ListTag palette;
		final long[] words;
		final int bits;
		final int perLong;

		CompoundTag[] values;

		boolean changed;

		Section(final CompoundTag blockStates) {
			this.tag = blockStates;
			this.palette = BlockStateEncoding14.canonicalList(blockStates.getListOrEmpty("palette"));
			this.words = blockStates.getLongArray("data").orElse(new long[0]);

			// At least 4 bits, otherwise ceil(log2(size)). 17 entries give 5 bits, 2 give 4, and 1
			// gives 4.
			this.bits = Math.max(4, 32 - Integer.numberOfLeadingZeros(palette.size() - 1));
			// Entries never span two longs. At 5 bits, 12 fit per long and 4 bits stay unused.
			this.perLong = 64 / bits;
		}

		CompoundTag at(final int index) {
			if (values != null)
				return values[index];

			// A single-entry palette reads id 0 without touching data, which may be absent.
			final int id = palette.size() == 1 ? 0 : (int) (words[index / perLong] >>> (index % perLong) * bits & (1L << bits) - 1);
			return palette.getCompoundOrEmpty(id);
		}

		void unpack() {
			if (values != null)
				return;

			// values stays null until it is filled, so at reads from packed storage meanwhile.
			final CompoundTag[] values = new CompoundTag[SAMPLES];
			for (int i = 0; i < values.length; i++)
				values[i] = at(i);
			this.values = values;
		}

		CompoundTag encode() {
			final ArrayList<CompoundTag> palette = new ArrayList<>();
			// Tag equality merges equal states into one entry. Entries are ordered by first
			// occurrence.
			final Map<CompoundTag, Integer> ids = new HashMap<>();
			final int[] indices = new int[SAMPLES];
			for (int i = 0; i < indices.length; i++)
				indices[i] = ids.computeIfAbsent(values[i], state -> {palette.add(state); return palette.size() - 1;});

			final ListTag list = new ListTag();
			for (final CompoundTag state : palette)
				list.add(BlockStateEncoding14.current(state));

			// Other keys of block_states carry over unchanged.
			final CompoundTag result = shallow(tag);
			result.put("palette", list);

			if (palette.size() == 1) {
				result.remove("data");
			} else {
				final int bits = Math.max(4, 32 - Integer.numberOfLeadingZeros(palette.size() - 1));
				final int perLong = 64 / bits;
				// Rounds up: at 12 per long, 4096 cells need 342 longs.
				final long[] data = new long[(SAMPLES + perLong - 1) / perLong];

				for (int i = 0; i < indices.length; i++)
					data[i / perLong] |= (long) indices[i] << (i % perLong) * bits;

				result.putLongArray("data", data);
			}

			return result;
		}
	}
}
