package com.selnera.world.gen.nbt;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;

/**
 * A structure processor that acts only on blocks of one marker state.
 */
public interface MarkerProcessor extends StructureProcessor {

    /** The marker state this processor acts on. */
    BlockState marker();
}
