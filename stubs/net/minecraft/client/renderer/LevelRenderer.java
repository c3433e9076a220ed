// Stand-in for Minecraft: net.minecraft.client.renderer.LevelRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import org.jspecify.annotations.Nullable;

public class LevelRenderer {
    public @Nullable ViewArea viewArea;
    public final SectionOcclusionGraph sectionOcclusionGraph = new SectionOcclusionGraph();

    public static int getLightCoords(Level level, BlockPos pos) {
        return LightTexture.pack(level.getBrightness(LightLayer.BLOCK, pos), level.getBrightness(LightLayer.SKY, pos));
    }
}
