package com.selnera.blocks;

import com.selnera.items.ModBedrockOreItems;
import com.selnera.tileentity.ModEnergyBedrockBlockEntities;

/**
 * Facade for the energy-bedrock tree, mirroring {@link ModDungeonContent}: this
 * class owns no contents of its own, it initializes blocks and items first,
 * block entities after the blocks they belong to, declarations last.
 */
public final class ModEnergyBedrockContent {

    private ModEnergyBedrockContent() {
    }

    /**
     * Blocks come before their block entities, and declarations run last once everything they name
     * exists.
     */
    public static void init() {
        ModEnergyBedrockBlocks.init();
        ModBedrockOreItems.init();
        ModEnergyBedrockBlockEntities.init();
        EnergyBedrockDeclarations.declare();
    }
}
