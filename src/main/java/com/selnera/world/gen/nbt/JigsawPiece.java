package com.selnera.world.gen.nbt;

import com.selnera.world.gen.component.Component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jspecify.annotations.Nullable;

/**
 * One placeable piece of a jigsaw structure: an {@link NBTStructure} template with placement
 * settings. Pieces are found again by name when saved structure pieces are loaded, so each name
 * must be unique.
 */
public class JigsawPiece {

	private static final Map<String, JigsawPiece> BY_NAME = new ConcurrentHashMap<>();

	public final String name;
	public final NBTStructure structure;
	/** Replacements for template blocks, keyed by the block's registry path; null for none. */
	public @Nullable Map<String, Component.BlockSelector> blockTable;
	/** Vertical shift of the piece. */
	public int heightOffset;
	/** Whether every column of the piece follows the terrain surface. */
	public boolean conformToTerrain;

	public JigsawPiece(String name, NBTStructure structure) {
		this.name = name;
		this.structure = structure;
		BY_NAME.put(name, this);
	}

	/** The piece registered under {@code name}, or null. */
	public static @Nullable JigsawPiece byName(String name) {
		return BY_NAME.get(name);
	}
}
