// Stand-in for Minecraft: net.minecraft.client.renderer.block.dispatch.BlockModelRotation, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Quadrant;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public final class BlockModelRotation implements ModelState {
    private static final BlockModelRotation[] BY_INDEX = new BlockModelRotation[16];

    static {
        for (Quadrant x : Quadrant.values()) {
            for (Quadrant y : Quadrant.values()) BY_INDEX[x.ordinal() * 4 + y.ordinal()] = new BlockModelRotation(x, y);
        }
    }

    public static final BlockModelRotation IDENTITY = get(Quadrant.R0, Quadrant.R0);

    private final Quadrant xRotation;
    private final Quadrant yRotation;
    private final Matrix4f transformation;

    private BlockModelRotation(Quadrant xRotation, Quadrant yRotation) {
        this.xRotation = xRotation;
        this.yRotation = yRotation;
        this.transformation = new Matrix4f().translation(0.5F, 0.5F, 0.5F)
                .rotateY((float) (-yRotation.ordinal() * Math.PI / 2.0))
                .rotateX((float) (-xRotation.ordinal() * Math.PI / 2.0))
                .translate(-0.5F, -0.5F, -0.5F);
    }

    public static BlockModelRotation get(Quadrant xRotation, Quadrant yRotation) {
        return BY_INDEX[xRotation.ordinal() * 4 + yRotation.ordinal()];
    }

    public static BlockModelRotation get(Quadrant yRotation) {
        return get(Quadrant.R0, yRotation);
    }

    public Quadrant xRotation() {
        return this.xRotation;
    }

    public Quadrant yRotation() {
        return this.yRotation;
    }

    @Override
    public Matrix4fc transformation() {
        return this.transformation;
    }
}
