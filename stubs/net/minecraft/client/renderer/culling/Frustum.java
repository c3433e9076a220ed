// Stand-in for Minecraft: net.minecraft.client.renderer.culling.Frustum, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class Frustum {
    private final FrustumIntersection intersection = new FrustumIntersection();
    private final Matrix4f matrix = new Matrix4f();
    private double camX;
    private double camY;
    private double camZ;

    public Frustum(Matrix4f modelView, Matrix4f projection) {
        projection.mul(modelView, this.matrix);
        this.intersection.set(this.matrix);
    }

    public Frustum(Frustum other) {
        this.matrix.set(other.matrix);
        this.intersection.set(this.matrix);
        this.camX = other.camX;
        this.camY = other.camY;
        this.camZ = other.camZ;
    }

    public void prepare(double camX, double camY, double camZ) {
        this.camX = camX;
        this.camY = camY;
        this.camZ = camZ;
    }

    public boolean isVisible(AABB box) {
        return this.cubeInFrustum(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
    }

    public boolean cubeInFrustum(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return this.intersection.testAab((float) (minX - this.camX), (float) (minY - this.camY), (float) (minZ - this.camZ),
                (float) (maxX - this.camX), (float) (maxY - this.camY), (float) (maxZ - this.camZ));
    }
}
