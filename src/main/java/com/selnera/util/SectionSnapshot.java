package com.selnera.util;

import net.minecraft.world.level.chunk.LevelChunkSection;

import org.jspecify.annotations.Nullable;

/**
 * Private copies of the sections of one chunk that a worker may edit off the server thread: the
 * observed sections are copies, the others are the live ones and must only be read. Edits are
 * reported through {@link #changed} so only those sections are swapped back in.
 */
public final class SectionSnapshot {

	/** The working sections, indexed like the chunk's. */
	public final LevelChunkSection[] sections;
	/** The live sections the copies were taken from. */
	final @Nullable LevelChunkSection[] originals;
	/** Bit per section index that the worker changed. */
	long changedMask;

	SectionSnapshot(LevelChunkSection[] live, long observed) {
		this.sections = live.clone();
		this.originals = live.clone();
		for (int i = 0; i < live.length && i < 64; i++) {
			if ((observed & 1L << i) != 0 && live[i] != null) sections[i] = live[i].copy();
		}
	}

	/** Marks section {@code index} as changed. */
	public void changed(int index) {
		changedMask |= 1L << index;
	}
}
