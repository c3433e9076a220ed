package com.selnera.world.gen.nbt;

import com.selnera.blocks.network.BlockFluidDuct;
import com.selnera.blocks.network.ChunkDuctNodes;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Reads the {@value #KEY} block-entity tag on duct cells and records the
 * cell in {@link ChunkDuctNodes}, then strips the tag so no block entity
 * is created.
 */
public class DuctFluidProcessor implements StructureProcessor {

    public static final String KEY = "hbm_duct_fluid";

    public static final MapCodec<DuctFluidProcessor> MAP_CODEC = MapCodec.unit(() -> DuctFluidProcessor.INSTANCE);
    public static final DuctFluidProcessor INSTANCE = new DuctFluidProcessor();

    private DuctFluidProcessor() { }

    @Override
    public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos pivotPos, BlockPos pos, BlockPos structurePos, StructureTemplate.StructureBlockInfo origInfo, StructurePlaceSettings settings) {
        CompoundTag nbt = origInfo.nbt();
        // Blocks without the tag pass through untouched, including those with no block-entity data
        // at all.
        if (nbt == null || !nbt.contains(KEY)) return origInfo;
        // The tag is only valid on a fluid duct block.
        if (!(origInfo.state().getBlock() instanceof BlockFluidDuct)) {
            // A tagged block of any other kind fails placement loudly instead of being silently
            // skipped.
            throw new IllegalStateException("hbm_duct_fluid on " + origInfo.state());
        }
        // Record only cells inside this placement's bounding box.
        BoundingBox clip = settings.getBoundingBox();
        // A null box means no clip, so every tagged cell is recorded; otherwise cells outside are
        // left to the placement whose box holds them.
        if (clip == null || clip.isInside(origInfo.pos())) {
            // A missing or malformed identifier string makes the parse throw.
            ChunkDuctNodes.record(level.getChunk(origInfo.pos()), origInfo.pos(),
                    Identifier.parse(nbt.getStringOr(KEY, "")));
        }
        // Dropping the data is what stops a block entity from being created; this happens whether
        // or not the cell was recorded.
        return new StructureTemplate.StructureBlockInfo(origInfo.pos(), origInfo.state(), null);
    }

    public MapCodec<DuctFluidProcessor> codec() {
        return MAP_CODEC;
    }
}
