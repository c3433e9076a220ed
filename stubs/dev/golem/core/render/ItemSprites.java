// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.ItemSprites, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;

import net.minecraft.resources.Identifier;

/** A texture drawn as a flat item: one block square, faced both ways, half a pixel apart. */
public final class ItemSprites {
    private static final float FRONT = 8.5F / 16F;
    private static final float BACK = 7.5F / 16F;
    private static final Geometry SPRITE = Quads.named("golem:item_sprite")
            .normal(0, 0, 1).vertex(0, 0, FRONT, 0, 1).vertex(1, 0, FRONT, 1, 1).vertex(1, 1, FRONT, 1, 0).vertex(0, 1, FRONT, 0, 0)
            .normal(0, 0, -1).vertex(0, 1, BACK, 0, 0).vertex(1, 1, BACK, 1, 0).vertex(1, 0, BACK, 1, 1).vertex(0, 0, BACK, 0, 1)
            .build();

    private ItemSprites() {}

    public static void submit(PoseStack poseStack, SubmitSink sink, Identifier texture, int light, int overlay) {
        sink.submitCustomGeometry(poseStack, CompatRenderTypes.entityCutout(texture),
                (pose, buffer) -> SPRITE.draw(pose, buffer, light, overlay, 0xFFFFFFFF));
    }

    /** Drops what was built from the textures; the stand-in builds its quads from none. */
    public static void clear() {}
}
