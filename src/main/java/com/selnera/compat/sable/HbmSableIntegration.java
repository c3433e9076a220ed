/*
 * Registers three hooks with SubLevels: a move listener that refreshes carried blocks, a structure
 * resolver returning multiblock parts, and a mass rule based on hardness.
 */
package com.selnera.compat.sable;

import com.selnera.Constants;

import dev.golem.core.world.SubLevels;

public final class HbmSableIntegration {

    private HbmSableIntegration() {}

    public static void setup() {
        SubLevels.addMoveListener(CarriedBlocks::afterMove);
        SubLevels.addStructureResolver(MultiblockParts::partsWith);
        SubLevels.addMassRule(BlockMasses::inIronBlocks);
        Constants.LOG.info("Sable present: HBM blocks follow sub-level assembly, "
                + "splitting and disassembly, and weigh by hardness");
    }
}
