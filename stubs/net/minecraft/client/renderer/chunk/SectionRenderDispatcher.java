// Stand-in for Minecraft: net.minecraft.client.renderer.chunk.SectionRenderDispatcher, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.chunk;

import net.minecraft.core.BlockPos;

public class SectionRenderDispatcher {
    public static class RenderSection {
        private final BlockPos origin;
        private SectionMesh sectionMesh = CompiledSectionMesh.UNCOMPILED;
        private boolean dirty = true;

        public RenderSection(BlockPos origin) {
            this.origin = origin;
        }

        public BlockPos getRenderOrigin() {
            return this.origin;
        }

        public SectionMesh getSectionMesh() {
            return this.sectionMesh;
        }

        public void setSectionMesh(SectionMesh mesh) {
            this.sectionMesh.close();
            this.sectionMesh = mesh;
            this.dirty = false;
        }

        public boolean isDirty() {
            return this.dirty;
        }

        public void setDirty() {
            this.dirty = true;
        }

        public void reset() {
            this.sectionMesh.close();
            this.sectionMesh = CompiledSectionMesh.UNCOMPILED;
            this.dirty = true;
        }
    }
}
