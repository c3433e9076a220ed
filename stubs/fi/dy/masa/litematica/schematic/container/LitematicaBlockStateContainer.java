// Stand-in for Litematica: fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.schematic.container;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The block states of a schematic region, x fastest, then z, then y. */
public final class LitematicaBlockStateContainer {
    private final Vec3i size;
    private final BlockState[] states;

    public LitematicaBlockStateContainer(int sizeX, int sizeY, int sizeZ) {
        this.size = new Vec3i(sizeX, sizeY, sizeZ);
        this.states = new BlockState[sizeX * sizeY * sizeZ];
    }

    public Vec3i getSize() {
        return size;
    }

    public BlockState get(int x, int y, int z) {
        BlockState state = states[index(x, y, z)];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public void set(int x, int y, int z, BlockState state) {
        states[index(x, y, z)] = state;
    }

    private int index(int x, int y, int z) {
        if (x < 0 || y < 0 || z < 0 || x >= size.getX() || y >= size.getY() || z >= size.getZ()) {
            throw new IndexOutOfBoundsException(x + "," + y + "," + z + " outside " + size);
        }
        return (y * size.getZ() + z) * size.getX() + x;
    }
}
