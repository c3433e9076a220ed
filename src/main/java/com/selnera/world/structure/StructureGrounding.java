package com.selnera.world.structure;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/**
 * Implemented by chunk generators that reshape the ground under some structures and therefore
 * know the ground level better than a sample of their base height.
 */
public interface StructureGrounding {

	/** Whether this generator reshapes the ground for {@code structure} in this context. */
	boolean modifiesGround(Structure structure, Structure.GenerationContext context);

	/**
	 * The ground height for each piece, in the order of {@code pieces}.
	 */
	int[] groundAverages(Structure.GenerationContext context, List<StructurePiece> pieces);
}
