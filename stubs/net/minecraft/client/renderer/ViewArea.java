// Stand-in for Minecraft: net.minecraft.client.renderer.ViewArea, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;
import org.jspecify.annotations.Nullable;

public class ViewArea {
    private final Map<BlockPos, SectionRenderDispatcher.RenderSection> sections = new HashMap<>();

    private static BlockPos origin(BlockPos pos) {
        return new BlockPos(pos.getX() & ~15, pos.getY() & ~15, pos.getZ() & ~15);
    }

    public SectionRenderDispatcher.RenderSection createSection(BlockPos pos) {
        BlockPos origin = origin(pos);
        // Creates sections on demand in a map, unlike Minecraft's fixed grid sized by render
        // distance.
        return this.sections.computeIfAbsent(origin, SectionRenderDispatcher.RenderSection::new);
    }

    public SectionRenderDispatcher.@Nullable RenderSection getRenderSectionAt(BlockPos pos) {
        return this.sections.get(origin(pos));
    }
}
