// Stand-in for Minecraft: net.minecraft.client.renderer.SectionOcclusionGraph, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;

public class SectionOcclusionGraph {
    private final Queue<SectionRenderDispatcher.RenderSection> pendingPropagation = new ArrayDeque<>();

    public void schedulePropagationFrom(SectionRenderDispatcher.RenderSection section) {
        this.pendingPropagation.add(section);
    }

    public Queue<SectionRenderDispatcher.RenderSection> pendingPropagation() {
        return this.pendingPropagation;
    }
}
