package com.selnera.inventory.gui;

import com.selnera.blocks.generic.BlockWandStructure;

/** The structure wand in save mode: the structure's name and the size of its box; the save button sends them and saves the blocks in its box under the name. */
public class GUIStructureSave extends GUIStructureLoad {

    public GUIStructureSave(BlockWandStructure.TileEntityWandStructure tile) {
        super(tile, "save");
    }
}
