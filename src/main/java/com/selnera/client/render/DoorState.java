package com.selnera.client.render;

import com.selnera.animloader.ArmatureScene;
import com.selnera.animloader.SampledClip;
import com.selnera.animloader.TriangleSource;
import com.selnera.blockentity.door.DoorHinge;
import com.selnera.blockentity.door.DoorType;
import com.selnera.render.anim.AnimationPlayback;
import com.selnera.render.anim.AnimationSequence;
import com.selnera.render.loader.GroupObject;
import com.selnera.render.loader.HFRWavefrontObject;
import com.selnera.util.Facing;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * What a door is drawn from: its kind and look, skin, facing and where it is in its motion.
 * {@link #emit} places its parts in a {@link DoorFrame}: the static parts of the look, then the
 * moving ones, by the look's {@link DoorMotion}, by its hinge, or resting.
 */
public final class DoorState {

    public DoorType kind;
    public DoorRenderDefinition look;
    public int skinIndex;
    public Direction facing = Direction.NORTH;
    /** 0 closed, 1 open, 2 closing, 3 opening. */
    public byte doorState;
    /** Ticks into the opening, for hinged parts. */
    public float openTicks;
    /** The running clip, or null at rest. */
    public @Nullable AnimationPlayback animation;
    /** The time the pose is taken at, in milliseconds. */
    public long animMillis;
    /** When the running motion started, in milliseconds. */
    public long animStartTime;

    private final DoorFrame frame = new DoorFrame();

    /** One channel of a bus of the running clip at {@link #animMillis}; 0 when none runs. */
    public double bus(String name, int channel) {
        if (animation == null) return 0D;
        AnimationSequence sequence = animation.clip().getBus(name);
        if (sequence == null) return 0D;
        return sequence.getValue(channel, animation.millis(animMillis), animation.timeScale());
    }

    /** The door's yaw in degrees: the look's own yaw turned to the facing. */
    public float facingYaw() {
        return Facing.yaw(facing, look.getYaw());
    }

    public DoorFrame emit() {
        frame.rewind();
        DoorMotion motion = look.getMotion();
        frame.cull = motion == null || motion.backfaceCulled();
        frame.blend = motion != null && motion.blended();
        HFRWavefrontObject model = look.getModel();
        Vector3f offset = new Vector3f(look.getOffset());
        for (String part : look.getStaticParts()) {
            frame.push().obj(model, model.partId(part)).texture(look.getTexture(skinIndex, part)).pose.translation(offset);
        }
        if (motion != null) {
            motion.placeParts(this, frame);
            return frame;
        }
        int[] moving = look.getMovingPartIds();
        DoorHinge hinge = kind.getHinge();
        for (int i = 0; i < moving.length; i++) {
            Matrix4f pose = frame.push().obj(model, moving[i]).texture(look.getMovingTexture(skinIndex, i)).pose.translation(offset);
            if (i == look.getHingeIndex() && hinge != null) {
                pose.translate(hinge.originX(), hinge.originY() + hinge.liftAt(openTicks), hinge.originZ())
                        .rotateX(DoorMotion.radians(hinge.swingAt(openTicks)))
                        .translate(-hinge.originX(), -hinge.originY(), -hinge.originZ());
            }
        }
        return frame;
    }

    /**
     * Places the meshes of an armature posed by {@code clip} at {@code now}, the clip having
     * started at {@code start}; each mesh is a part at its node's pose, moved by (x, y, z).
     */
    public void walkArmature(ArmatureScene scene, SampledClip clip, long now, long start, boolean reverse,
            Identifier texture, float x, float y, float z) {
        int nodes = scene.getNodeCount();
        Matrix4f[] world = new Matrix4f[nodes];
        boolean[] hidden = new boolean[nodes];
        SampledClip.FrameWindow window = new SampledClip.FrameWindow();
        clip.selectFrames(now, start, reverse, window);
        Matrix4f local = new Matrix4f();
        for (int node = 0; node < nodes; node++) {
            int parent = scene.getParent(node);
            int track = scene.getTrack(node);
            if (track >= 0) {
                clip.sample(track, window.lower, window.upper, window.fraction, local);
            } else if (scene.hasLocal(node)) {
                scene.getLocalPose(node, local);
            } else {
                local.identity();
            }
            world[node] = (parent >= 0 ? new Matrix4f(world[parent]) : new Matrix4f().translation(x, y, z)).mul(local);
            hidden[node] = (parent >= 0 && hidden[parent]) || (track >= 0 && clip.isHidden(track, window.lower));
        }
        for (int ordinal = 0; ordinal < scene.getGeometryCount(); ordinal++) {
            int node = scene.getGeometryNode(ordinal);
            DoorFrame.Part part = frame.push().mesh(scene.getGeometryAt(ordinal)).texture(texture);
            part.pose.set(world[node]);
            part.hidden = hidden[node];
        }
    }

    /**
     * The box {minX, minY, minZ, maxX, maxY, maxZ} in door space that a door of this kind fills
     * when closed and when open.
     */
    public static float[] extent(DoorType kind) {
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        DoorState state = new DoorState();
        state.kind = kind;
        state.look = kind.getRenderDefinition();
        for (byte open = 0; open <= 1; open++) {
            state.doorState = open;
            state.openTicks = open * kind.getOpeningTicks();
            state.animMillis = state.animStartTime = 0L;
            DoorFrame frame = state.emit();
            for (int i = 0; i < frame.size(); i++) include(box, frame.get(i));
        }
        // A door with no geometry spans its own block.
        return box[0] > box[3] ? new float[] {0F, 0F, 0F, 1F, 1F, 1F} : box;
    }

    private static void include(float[] box, DoorFrame.Part part) {
        if (part.hidden) return;
        Matrix4f pose = part.drawPose();
        Vector3f corner = new Vector3f();
        if (part.mesh != null) {
            TriangleSource mesh = part.mesh;
            for (int c = 0; c < mesh.getCornerCount(); c++) {
                grow(box, pose.transformPosition(mesh.getComponent(c, 0), mesh.getComponent(c, 1), mesh.getComponent(c, 2), corner));
            }
        } else if (part.model != null && part.group >= 0 && part.group < part.model.groups.length) {
            for (GroupObject.Face face : part.model.groups[part.group].faces) {
                for (int v = 0; v + 2 < face.vertices.length; v += 8) {
                    grow(box, pose.transformPosition(face.vertices[v], face.vertices[v + 1], face.vertices[v + 2], corner));
                }
            }
        }
    }

    private static void grow(float[] box, Vector3f p) {
        box[0] = Math.min(box[0], p.x);
        box[1] = Math.min(box[1], p.y);
        box[2] = Math.min(box[2], p.z);
        box[3] = Math.max(box[3], p.x);
        box[4] = Math.max(box[4], p.y);
        box[5] = Math.max(box[5], p.z);
    }
}
