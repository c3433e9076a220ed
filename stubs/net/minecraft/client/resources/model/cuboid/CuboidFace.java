// Stand-in for Minecraft: net.minecraft.client.resources.model.cuboid.CuboidFace, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model.cuboid;

import com.mojang.math.Quadrant;
import net.minecraft.core.Direction;
import org.jspecify.annotations.Nullable;

public record CuboidFace(@Nullable Direction cullForDirection, int tintIndex, String texture, @Nullable UVs uvs,
        Quadrant rotation) {
    public record UVs(float minU, float minV, float maxU, float maxV) {
        public float getVertexU(int vertex) {
            return vertex == 0 || vertex == 1 ? this.minU : this.maxU;
        }

        public float getVertexV(int vertex) {
            return vertex == 0 || vertex == 3 ? this.minV : this.maxV;
        }
    }
}
