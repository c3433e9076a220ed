// Stand-in for Litematica: fi.dy.masa.litematica.schematic.LitematicaSchematic, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.schematic;

import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.malilib.util.data.tag.CompoundData;
import fi.dy.masa.malilib.util.data.tag.converter.DataConverterNbt;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A saved box of blocks with their block entity data, positions relative to its minimum corner. */
public class LitematicaSchematic {
    private final BlockPos size;
    private final LitematicaBlockStateContainer blocks;
    private final Map<BlockPos, CompoundData> tileEntities = new HashMap<>();

    public LitematicaSchematic(BlockPos size) {
        this.size = size;
        this.blocks = new LitematicaBlockStateContainer(size.getX(), size.getY(), size.getZ());
    }

    public BlockPos getSize() {
        return size;
    }

    public LitematicaBlockStateContainer getBlockStateContainer() {
        return blocks;
    }

    /** Block entity data by relative position. */
    public Map<BlockPos, CompoundData> getBlockEntityMap() {
        return tileEntities;
    }

    /** Copies the box of the schematic's size at {@code min} from the level. */
    public boolean takeBlocksFromWorld(Level world, BlockPos min) {
        Map<BlockPos, CompoundData> tileEntityMap = tileEntities;
        BlockPos.MutableBlockPos posMutable = new BlockPos.MutableBlockPos();
        for (int y = 0; y < size.getY(); y++) {
            for (int z = 0; z < size.getZ(); z++) {
                for (int x = 0; x < size.getX(); x++) {
                    posMutable.set(min.getX() + x, min.getY() + y, min.getZ() + z);
                    blocks.set(x, y, z, world.getBlockState(posMutable));
                    BlockEntity be = world.getBlockEntity(posMutable);
                    if (be != null) tileEntityMap.put(new BlockPos(x, y, z), data(be.saveWithFullMetadata(world.registryAccess()), x, y, z));
                    else tileEntityMap.remove(new BlockPos(x, y, z));
                }
            }
        }
        return true;
    }

    /** Copies the part of the box at {@code min} that lies in one chunk. */
    public boolean takeBlocksFromWorldWithinChunk(Level world, ChunkPos chunk, BlockPos min) {
        Map<BlockPos, CompoundData> tileEntityMap = tileEntities;
        BlockPos.MutableBlockPos posMutable = new BlockPos.MutableBlockPos();
        int minX = Math.max(min.getX(), chunk.getMinBlockX()) - min.getX();
        int minZ = Math.max(min.getZ(), chunk.getMinBlockZ()) - min.getZ();
        int maxX = Math.min(min.getX() + size.getX() - 1, chunk.getMaxBlockX()) - min.getX();
        int maxZ = Math.min(min.getZ() + size.getZ() - 1, chunk.getMaxBlockZ()) - min.getZ();
        for (int y = 0; y < size.getY(); y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    posMutable.set(min.getX() + x, min.getY() + y, min.getZ() + z);
                    blocks.set(x, y, z, world.getBlockState(posMutable));
                    BlockEntity be = world.getBlockEntity(posMutable);
                    if (be != null) tileEntityMap.put(new BlockPos(x, y, z), data(be.saveWithFullMetadata(world.registryAccess()), x, y, z));
                    else tileEntityMap.remove(new BlockPos(x, y, z));
                }
            }
        }
        return true;
    }

    /** Block entity data, with its position made relative to the schematic corner. */
    private static CompoundData data(CompoundTag tag, int x, int y, int z) {
        tag.putInt("x", x);
        tag.putInt("y", y);
        tag.putInt("z", z);
        return DataConverterNbt.fromVanillaCompound(tag);
    }
}
