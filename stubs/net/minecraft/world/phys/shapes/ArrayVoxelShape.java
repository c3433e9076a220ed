// Stand-in for Minecraft: net.minecraft.world.phys.shapes.ArrayVoxelShape, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys.shapes;

import it.unimi.dsi.fastutil.doubles.DoubleList;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

/** A cell grid whose cell borders lie at the given coordinates. */
public class ArrayVoxelShape extends VoxelShape {
    public ArrayVoxelShape(BitSetDiscreteVoxelShape shape, DoubleList xs, DoubleList ys, DoubleList zs) { super(cells(shape, xs, ys, zs)); }

    private static List<AABB> cells(BitSetDiscreteVoxelShape shape, DoubleList xs, DoubleList ys, DoubleList zs) {
        List<AABB> out = new ArrayList<>();
        for (int x = 0; x < shape.xSize; x++)
            for (int y = 0; y < shape.ySize; y++)
                for (int z = 0; z < shape.zSize; z++)
                    if (shape.isFull(x, y, z)) out.add(new AABB(xs.getDouble(x), ys.getDouble(y), zs.getDouble(z), xs.getDouble(x + 1), ys.getDouble(y + 1), zs.getDouble(z + 1)));
        return out;
    }
}
