package com.selnera.world.gen.nbt;

import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

import org.jspecify.annotations.Nullable;

/**
 * How one named structure spawns: either through a custom {@link #start} that adds its own pieces,
 * or as a jigsaw assembled from {@link #pools} beginning with {@link #startPool}.
 */
public class SpawnCondition {

	public final String name;
	/** Adds the pieces of a custom structure start; null for jigsaw structures. */
	public @Nullable BiConsumer<StructurePiecesBuilder, Structure.GenerationContext> start;
	/** Height band of the start piece. */
	public int minHeight = 1;
	public int maxHeight = 128;
	/** The most pieces a jigsaw structure may hold. */
	public int sizeLimit = 8;
	/** The pool the start piece is drawn from. */
	public @Nullable String startPool;
	/** The jigsaw pools by name. */
	public @Nullable Map<String, JigsawPool> pools;

	public SpawnCondition(String name) {
		this.name = name;
	}
}
