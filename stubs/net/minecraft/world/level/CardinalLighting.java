// Stand-in for Minecraft: net.minecraft.world.level.CardinalLighting, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.util.StringRepresentable;

/** Shade applied to each face direction of a block. */
public record CardinalLighting(float down, float up, float north, float south, float west, float east) {
    public static final CardinalLighting DEFAULT = new CardinalLighting(0.5F, 1.0F, 0.8F, 0.8F, 0.6F, 0.6F);
    public static final CardinalLighting NETHER = new CardinalLighting(0.9F, 0.9F, 0.8F, 0.8F, 0.6F, 0.6F);

    public enum Type implements StringRepresentable {
        DEFAULT("default", CardinalLighting.DEFAULT), NETHER("nether", CardinalLighting.NETHER);

        private final String name;
        private final CardinalLighting lighting;

        Type(String name, CardinalLighting lighting) {
            this.name = name;
            this.lighting = lighting;
        }

        public CardinalLighting get() { return lighting; }

        @Override
        public String getSerializedName() { return name; }
    }
}
