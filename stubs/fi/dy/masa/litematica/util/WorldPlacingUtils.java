// Stand-in for Litematica: fi.dy.masa.litematica.util.WorldPlacingUtils, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.util;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.world.ProtoChunkSchematic;
import fi.dy.masa.malilib.util.data.tag.CompoundData;
import fi.dy.masa.malilib.util.data.tag.converter.DataConverterNbt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;

/** Places schematics into the schematic world, for display. */
public final class WorldPlacingUtils {
    private WorldPlacingUtils() {
    }

    /** Places the blocks of the placement that land in the chunk, with their block entity data. */
    public static boolean placeBlocksToProtoChunk(ProtoChunkSchematic chunk, SchematicPlacement placement) {
        LitematicaSchematic schematic = placement.schematic();
        LitematicaBlockStateContainer container = schematic.getBlockStateContainer();
        Mirror mirrorMain = placement.mirror();
        Mirror mirrorSub = placement.subregionMirror();
        Rotation rotationCombined = placement.rotation().getRotated(placement.subregionRotation());
        ChunkPos chunkPos = chunk.getWrapped().getPos();
        boolean placed = false;
        Vec3i size = container.getSize();
        for (int y = 0; y < size.getY(); y++) {
            for (int z = 0; z < size.getZ(); z++) {
                for (int x = 0; x < size.getX(); x++) {
                    BlockPos pos = placement.origin().offset(
                            SchematicPlacingUtils.getTransformedPosition(x, y, z, mirrorMain, mirrorSub, rotationCombined));
                    if (!SchematicPlacingUtils.contains(chunkPos, pos)) continue;
                    BlockState state = container.get(x, y, z).mirror(mirrorMain).mirror(mirrorSub).rotate(rotationCombined);
                    CompoundData teNBT = schematic.getBlockEntityMap().get(new BlockPos(x, y, z));
                    chunk.setBlockState(pos, state, Block.UPDATE_NONE);
                    placed = true;
                    if (teNBT != null) {
                        BlockEntity be = chunk.getWrapped().getBlockEntity(pos);
                        if (be != null) {
                            be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING,
                                    chunk.getWrapped().getLevel().registryAccess(), DataConverterNbt.toVanillaCompound(teNBT)));
                        }
                    }
                }
            }
        }
        return placed;
    }
}
