// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.CameraInfo, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The camera a frame is drawn from: where it is and which way it looks. */
public final class CameraInfo {
    private static volatile CameraInfo current = new CameraInfo(Vec3.ZERO, new Quaternionf());

    public final Vec3 pos;
    public final Quaternionf orientation;
    /** Yaw in degrees, as an entity's. */
    public final float yRot;

    public CameraInfo(Vec3 pos, Quaternionf orientation) {
        this.pos = pos;
        this.orientation = orientation;
        Vector3f forward = orientation.transform(new Vector3f(0, 0, -1));
        this.yRot = (float) Math.toDegrees(Math.atan2(-forward.x, forward.z));
    }

    /** The host's camera for the frame being drawn; it becomes {@link #current()}. */
    public static CameraInfo of(CameraRenderState camera) {
        CameraInfo info = new CameraInfo(camera.pos, new Quaternionf(camera.orientation));
        current = info;
        return info;
    }

    /** The camera of the frame drawn last. */
    public static CameraInfo current() {
        return current;
    }

    /**
     * An offset from the camera in world axes, in the axes renderers draw in. The host's render
     * space is camera-relative and world-aligned, so the offset carries over.
     */
    public Vector3f worldToRender(Vector3f offset) {
        return offset;
    }

    /** The inverse of {@link #worldToRender}. */
    public Vector3f renderToWorld(Vector3f offset) {
        return offset;
    }
}
