/*
 * Defines the structure-formation core for the fusion torus, pairing a pattern built from the
 * torus layout mask and three fusion component blocks with the fusion torus multiblock it becomes.
 * The base class's server tick checks this pattern and assembles that target once it matches.
 */
package com.selnera.tileentity.machine.struct;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.blocks.machine.fusion.MachineFusionTorus;
import com.selnera.blocks.machine.struct.StructPattern;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityFusionTorusStruct extends TileEntityStructBase {
    /**
     * The pattern is built once and shared by every instance. The palette's first entry is null,
     * and each later entry pairs a component block with its name string.
     */
    private static final StructPattern PATTERN = StructPattern.builder()
            .mask(MachineFusionTorus.layout, 5, new StructPattern.PaletteEntry[]{
                    null,
                    new StructPattern.PaletteEntry(ModMachineBlocks.fusion_component_bscco_welded,
                            "fusion_component_bscco_welded"),
                    new StructPattern.PaletteEntry(ModMachineBlocks.fusion_component_blanket,
                            "fusion_component_blanket"),
                    new StructPattern.PaletteEntry(ModMachineBlocks.fusion_component_motor,
                            "fusion_component_motor")})
            .build();

    public TileEntityFusionTorusStruct(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STRUCT_TORUS_CORE.get(), pos, state);
    }

    @Override public StructPattern pattern() { return PATTERN; }
    /**
     * The cast requires the registered fusion_torus block to be a BlockMultiblockCore, or it
     * throws ClassCastException.
     */
    @Override protected BlockMultiblockCore target() { return (BlockMultiblockCore) ModMachineBlocks.fusion_torus.get(); }
}
