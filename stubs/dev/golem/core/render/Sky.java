// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Sky, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;

/** The sky being drawn: its level, the time of day as the sun's angle, and the sky's pose. */
public final class Sky {
    private final ClientLevel level;
    private final float celestialAngle;
    private final PoseStack pose;

    public Sky(ClientLevel level, float celestialAngle, PoseStack pose) {
        this.level = level;
        this.celestialAngle = celestialAngle;
        this.pose = pose;
    }

    public enum Blend {
        ADDITIVE
    }

    /** A texture drawn on the sky. */
    public record Texture(Identifier id) {
        public static Texture of(String namespace, String path) {
            return new Texture(Ids.of(namespace, path));
        }
    }

    public ClientLevel level() {
        return level;
    }

    /** The sun's angle through the day, 0 to 1. */
    public float celestialAngle() {
        return celestialAngle;
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * Draws {@code quads} (x, y, z, u, v per corner, four corners a quad) in the sky's pose with the
     * texture, blend and colour; the stand-in draws nothing.
     */
    public void texturedQuads(Texture texture, Blend blend, float red, float green, float blue, float alpha, float[] quads) {}
}
