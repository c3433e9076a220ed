// Stand-in for Minecraft: net.minecraft.client.Camera, which no registry serves. Only what the mod calls.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, -1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f left = new Vector3f(-1.0F, 0.0F, 0.0F);
    private @Nullable Entity entity;
    private boolean detached;

    /**
     * The camera always sits at the entity's eye with the entity's view rotation here, whatever
     * detached is; Minecraft pulls a detached camera back from the entity and turns it round for
     * the front view.
     */
    public void setup(Entity entity, boolean detached, float partialTicks) {
        this.entity = entity;
        this.detached = detached;
        this.setRotation(entity.getViewYRot(partialTicks), entity.getViewXRot(partialTicks));
        this.setPosition(entity.getEyePosition(partialTicks));
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    public void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180.0F), -xRot * ((float) Math.PI / 180.0F), 0.0F);
        new Vector3f(0.0F, 0.0F, -1.0F).rotate(this.rotation, this.forwards);
        new Vector3f(0.0F, 1.0F, 0.0F).rotate(this.rotation, this.up);
        new Vector3f(-1.0F, 0.0F, 0.0F).rotate(this.rotation, this.left);
    }

    public Vec3 position() {
        return this.position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(this.position.x, this.position.y, this.position.z);
    }

    public float xRot() {
        return this.xRot;
    }

    public float yRot() {
        return this.yRot;
    }

    public Quaternionf rotation() {
        return this.rotation;
    }

    public Vector3f forwardVector() {
        return this.forwards;
    }

    public Vector3f upVector() {
        return this.up;
    }

    public Vector3f leftVector() {
        return this.left;
    }

    public @Nullable Entity entity() {
        return this.entity;
    }

    public float getCameraEntityPartialTicks(DeltaTracker deltaTracker) {
        return deltaTracker.getGameTimeDeltaPartialTick(true);
    }

    public boolean isDetached() {
        return this.detached;
    }
}
