// Stand-in for Minecraft: net.minecraft.client.renderer.rendertype.RenderType, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.rendertype;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import java.util.Optional;

public class RenderType {
    private final String name;
    public final RenderSetup state;
    private final Optional<RenderType> outline;

    protected RenderType(String name, RenderSetup state) {
        this.name = name;
        this.state = state;
        // For AFFECTS_OUTLINE the game builds a separate outline render type from the texture;
        // this stub returns the render type itself.
        this.outline = state.outlineProperty == RenderSetup.OutlineProperty.AFFECTS_OUTLINE
                ? Optional.of(this) : Optional.empty();
    }

    public static RenderType create(String name, RenderSetup state) {
        return new RenderType(name, state);
    }

    public RenderPipeline pipeline() {
        return this.state.pipeline;
    }

    public Optional<RenderType> outline() {
        return this.outline;
    }

    public boolean isOutline() {
        return this.state.outlineProperty == RenderSetup.OutlineProperty.IS_OUTLINE;
    }

    public boolean sortOnUpload() {
        return this.state.sortOnUpload;
    }

    public boolean affectsCrumbling() {
        return this.state.affectsCrumbling;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
