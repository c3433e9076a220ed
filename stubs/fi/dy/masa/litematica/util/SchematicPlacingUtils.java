// Stand-in for Litematica: fi.dy.masa.litematica.util.SchematicPlacingUtils, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.util;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.malilib.util.data.tag.CompoundData;
import fi.dy.masa.malilib.util.data.tag.converter.DataConverterNbt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;

/** Places schematics into a level, one chunk at a time. */
public final class SchematicPlacingUtils {
    private SchematicPlacingUtils() {
    }

    public static boolean placeToWorldWithinChunk(Level world, ChunkPos chunk, SchematicPlacement placement,
            ReplaceBehavior replace, PasteLayerBehavior layers, boolean notify) {
        return placeBlocksWithinChunk(world, chunk, placement, replace, notify);
    }

    /** Places the blocks of the placement that land in the chunk, with their block entity data. */
    public static boolean placeBlocksWithinChunk(Level world, ChunkPos chunk, SchematicPlacement placement,
            ReplaceBehavior replace, boolean notify) {
        LitematicaSchematic schematic = placement.schematic();
        LitematicaBlockStateContainer container = schematic.getBlockStateContainer();
        Mirror mirrorMain = placement.mirror();
        Mirror mirrorSub = placement.subregionMirror();
        Rotation rotationCombined = placement.rotation().getRotated(placement.subregionRotation());
        int flags = notify ? Block.UPDATE_ALL : Block.UPDATE_CLIENTS;
        Vec3i size = container.getSize();
        for (int y = 0; y < size.getY(); y++) {
            for (int z = 0; z < size.getZ(); z++) {
                for (int x = 0; x < size.getX(); x++) {
                    BlockPos pos = placement.origin().offset(getTransformedPosition(x, y, z, mirrorMain, mirrorSub, rotationCombined));
                    if (!contains(chunk, pos)) continue;
                    if (replace == ReplaceBehavior.NONE && !world.getBlockState(pos).isAir()) continue;
                    BlockState state = container.get(x, y, z).mirror(mirrorMain).mirror(mirrorSub).rotate(rotationCombined);
                    CompoundData teNBT = schematic.getBlockEntityMap().get(new BlockPos(x, y, z));
                    world.setBlock(pos, state, flags);
                    if (teNBT != null) {
                        BlockEntity be = world.getBlockEntity(pos);
                        if (be != null) {
                            be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, world.registryAccess(),
                                    DataConverterNbt.toVanillaCompound(teNBT)));
                        }
                    }
                }
            }
        }
        return true;
    }

    /** A position relative to the schematic corner, mirrored and rotated about that corner. */
    public static BlockPos getTransformedPosition(int x, int y, int z, Mirror mirrorMain, Mirror mirrorSub, Rotation rotation) {
        for (Mirror mirror : new Mirror[] {mirrorMain, mirrorSub}) {
            if (mirror == Mirror.LEFT_RIGHT) z = -z;
            else if (mirror == Mirror.FRONT_BACK) x = -x;
        }
        return switch (rotation) {
            case NONE -> new BlockPos(x, y, z);
            case CLOCKWISE_90 -> new BlockPos(-z, y, x);
            case CLOCKWISE_180 -> new BlockPos(-x, y, -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, y, -x);
        };
    }

    public static boolean contains(ChunkPos chunk, BlockPos pos) {
        return pos.getX() >> 4 == chunk.x() && pos.getZ() >> 4 == chunk.z();
    }
}
