/*
 * Sets up the client side of the structure wand blocks. Registering the renderer also fills in the
 * blocks' static screen hooks, so those blocks can only open their screens after registerRenderers
 * has run.
 */
package com.selnera.client;

import com.selnera.blocks.generic.BlockWandJigsaw;
import com.selnera.blocks.generic.BlockWandStructure;
import com.selnera.blocks.generic.BlockWandTandem;
import com.selnera.blocks.generic.ModStructureWandBlocks;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderWandStructure;
import com.selnera.inventory.gui.GUIStructureLoad;
import com.selnera.inventory.gui.GUIStructureSave;
import com.selnera.inventory.gui.GUIWandJigsaw;
import com.selnera.inventory.gui.GUIWandTandem;

import net.minecraft.client.Minecraft;

/**
 * Wand-selected-structure pillar: the wand screens and the structure block's block entity renderer.
 */
public final class StructureWandClientRegistrations {

    private StructureWandClientRegistrations() {
    }

    /**
     * Each hook takes a block position and opens a new screen bound to that position, replacing
     * whatever screen is currently shown.
     */
    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        // The wand kit's screens, opened through the blocks' hooks.
        BlockWandJigsaw.OPEN_SCREEN = pos -> Minecraft.getInstance()
                .setScreen(new GUIWandJigsaw(pos));
        BlockWandTandem.OPEN_SCREEN = pos -> Minecraft.getInstance()
                .setScreen(new GUIWandTandem(pos));
        BlockWandStructure.OPEN_SAVE = pos -> Minecraft.getInstance()
                .setScreen(new GUIStructureSave(pos));
        BlockWandStructure.OPEN_LOAD = pos -> Minecraft.getInstance()
                .setScreen(new GUIStructureLoad(pos));
        // The factory ignores its context and builds a fresh RenderWandStructure for the structure
        // wand block entity type.
        sink.register(ModStructureWandBlocks.WAND_STRUCTURE_ENTITY.get(),
                ctx -> new RenderWandStructure());
    }
}
