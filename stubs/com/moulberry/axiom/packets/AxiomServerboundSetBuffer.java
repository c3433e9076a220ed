// Stand-in for Axiom: com.moulberry.axiom.packets.AxiomServerboundSetBuffer, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.packets;

import com.moulberry.axiom.render.regions.ChunkedBooleanRegion;
import com.moulberry.axiom.world_modification.BlockBuffer;
import com.moulberry.axiom.world_modification.CompressedBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.storage.TagValueInput;

import org.jspecify.annotations.Nullable;

/** A client's buffer of block changes, applied on the server. */
public final class AxiomServerboundSetBuffer {
    private AxiomServerboundSetBuffer() {
    }

    /**
     * Writes the buffer's blocks straight into the level's chunk sections. Block entity data is
     * loaded only for a player allowed to edit it (one in creative mode).
     */
    public static void applyBlockBufferServer(BlockBuffer buffer, ServerLevel level,
            @Nullable ChunkedBooleanRegion currentSelection, @Nullable ServerPlayer player) {
        boolean canEditNbt = player != null && player.getAbilities().instabuild;
        for (long sectionKey : buffer.keySet()) {
            int sx = BlockPos.getX(sectionKey), sy = BlockPos.getY(sectionKey), sz = BlockPos.getZ(sectionKey);
            PalettedContainer<BlockState> container = buffer.getSection(sx, sy, sz);
            LevelChunk chunk = level.getChunk(sx, sz);
            int index = chunk.getSectionIndexFromSectionY(sy);
            if (container == null || index < 0 || index >= chunk.getSections().length) continue;
            LevelChunkSection section = chunk.getSection(index);
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        BlockState state = container.get(x, y, z);
                        if (state == BlockBuffer.EMPTY_STATE) continue;
                        int bx = (sx << 4) + x, by = (sy << 4) + y, bz = (sz << 4) + z;
                        section.setBlockState(x, y, z, state, true);
                        CompressedBlockEntity data = buffer.getBlockEntity(bx, by, bz);
                        if (canEditNbt && data != null) {
                            BlockEntity be = level.getBlockEntity(new BlockPos(bx, by, bz));
                            if (be != null) {
                                be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), data.decompress()));
                            }
                        }
                    }
                }
            }
        }
    }
}
