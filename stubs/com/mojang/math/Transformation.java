// Stand-in for Minecraft's Mojang libraries: com.mojang.math.Transformation, which no registry serves. Only what the mod calls.
package com.mojang.math;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public record Transformation(Matrix4fc matrix) {
    private static final Transformation IDENTITY = new Transformation(new Matrix4f());

    public static Transformation identity() {
        return IDENTITY;
    }

    public Transformation compose(Transformation other) {
        return new Transformation(new Matrix4f(this.matrix).mul(other.matrix));
    }
}
