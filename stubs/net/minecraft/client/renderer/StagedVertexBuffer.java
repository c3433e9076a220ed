// Stand-in for Minecraft: net.minecraft.client.renderer.StagedVertexBuffer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.vertex.IndexType;
import java.util.IdentityHashMap;
import java.util.Map;
import org.jspecify.annotations.Nullable;

public class StagedVertexBuffer {
    private final Map<Draw, ExecuteInfo> executeInfos = new IdentityHashMap<>();

    public void setExecuteInfo(Draw draw, ExecuteInfo info) {
        this.executeInfos.put(draw, info);
    }

    public @Nullable ExecuteInfo getExecuteInfo(Draw draw) {
        return this.executeInfos.get(draw);
    }

    public static final class Draw {
        private final int vertexCount;

        public Draw(int vertexCount) {
            this.vertexCount = vertexCount;
        }

        public int vertexCount() {
            return this.vertexCount;
        }
    }

    public record ExecuteInfo(GpuBuffer vertexBuffer, GpuBuffer indexBuffer, IndexType indexType, int indexCount,
            int firstIndex, int baseVertex) {
    }
}
