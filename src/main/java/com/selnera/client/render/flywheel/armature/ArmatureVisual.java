/*
 * Drives one animated model's GPU instances from a base pose, a clip clock and light each frame.
 * The constructor creates one instance per scene geometry: bindings with an animated node get the
 * armature type, the rest get plain posed instances. Each update works out the phase, sample time
 * and lower keyframe, compares them with the last committed state, and writes only the pieces that
 * changed into instance memory. The committed state in the fields is what the next update compares
 * against. setVisible and collectCrumbling read the per-geometry hidden flags that update records,
 * and reacquireInstances moves instances when the provider changes.
 */
package com.selnera.client.render.flywheel.armature;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.PosedInstance;

import java.util.function.Consumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.lwjgl.system.MemoryUtil;

public final class ArmatureVisual {

    /**
     * Phase codes also fill the low two bits of the flags word that update writes for the shader,
     * so they must stay within 0 to 3.
     */
    public static final int CLOSED = 0;
    public static final int OPEN = 1;
    public static final int OPENING = 2;
    public static final int SHUTTING = 3;

    private final ArmatureModel prepared;
    private final ArmatureType type;
    private final Instance[] instances;
    /**
     * Per-geometry hidden state from the last update, read by setVisible and collectCrumbling.
     */
    private final boolean[] hidden;
    /**
     * Scratch and cached matrices are reused on every update, so one visual must not be updated
     * from two threads at once.
     */
    private final Matrix4f base = new Matrix4f();
    private final Matrix4f pose = new Matrix4f();
    private final Matrix4f prefix = new Matrix4f();
    private final Matrix3f normal = new Matrix3f();
    private final float[] matrix = new float[16];
    /**
     * Byte offsets of named fields inside the armature instance layout, looked up once from the
     * type.
     */
    private final int rootOffset;
    private final int clockOffset;
    private final int styleOffset;
    private final int sphereOffset;

    private InstancerProvider provider;
    private boolean initialized;
    private boolean visible = true;
    /**
     * Set to -1 so the first update sees a changed window.
     */
    private int lower = -1;
    private int phase = -1;
    private int clockValue;
    private int anchor;
    private boolean fixed;
    private boolean orthonormalBase;
    private int light;
    private int overlay;
    private float sphereScale;
    /**
     * Running counters of uploads and writes, exposed through the getters.
     */
    private long windowUploads;
    private long instanceUploads;
    private long metadataWrites;

    public ArmatureVisual(InstancerProvider provider, ArmatureModel prepared) {
        this.provider = provider;
        this.prepared = prepared;
        this.type = prepared.animatedType();
        this.rootOffset = type.offset("rootPose");
        this.clockOffset = type.offset("clock");
        this.styleOffset = type.offset("style");
        this.sphereOffset = type.offset("sphere");
        this.instances = new Instance[prepared.getScene().getGeometryCount()];
        this.hidden = new boolean[instances.length];
        for (int index = 0; index < instances.length; index++) {
            var binding = prepared.binding(index);
            if (binding.animatedNode >= 0) {
                var instance = provider.instancer(type, binding.model, index).createInstance();
                // Fresh armature instances get the binding's post data up front, as a moving phase
                // would.
                prepared.writePost(instance.handle().slabPtr(), binding);
                instances[index] = instance;
            } else {
                instances[index] = provider.instancer(InstanceTypes.POSED, binding.model, index).createInstance();
            }
        }
    }

    public void update(
            InstancerProvider provider,
            Matrix4fc basePose,
            long logicalMillis,
            long shaderGameMillis,
            long anchorMillis,
            int directedPhase,
            boolean fixedClock,
            int packedLight,
            int packedOverlay) {
        // A new provider means the instances are moved into its instancers before anything is
        // written.
        if (this.provider != provider) {
            this.provider = provider;
            reacquireInstances();
        }

        // Exact comparison with zero tolerance: any drift in the base matrix counts as a change.
        boolean baseChanged = !initialized || !base.equals(basePose, 0f);
        if (baseChanged) {
            base.set(basePose);
            // The sphere scale and the orthonormal flag depend only on the base, so they are
            // recomputed just when it changes.
            sphereScale = affineScaleBound(base);
            orthonormalBase = (base.properties() & Matrix4f.PROPERTY_ORTHONORMAL) != 0;
        }
        int duration = prepared.getClip().getDurationMillis();
        // Elapsed time is clamped to the clip, so a negative offset samples frame zero and a long
        // one stops at the end.
        long elapsed = Math.clamp(logicalMillis - anchorMillis, 0L, duration);
        int effectivePhase = directedPhase;
        // A finished motion is treated as the held endpoint; for example with duration 500,
        // logical 1000 and anchor 400, elapsed clamps to 500 and OPENING becomes OPEN.
        if (elapsed == duration) {
            if (directedPhase == OPENING) {
                effectivePhase = OPEN;
            } else if (directedPhase == SHUTTING) {
                effectivePhase = CLOSED;
            }
        }
        int sampleMillis = switch (effectivePhase) {
            case CLOSED -> 0;
            case OPEN -> duration;
            case OPENING -> (int) elapsed;
            case SHUTTING -> duration - (int) elapsed;
            default -> throw new IllegalArgumentException("Unknown armature phase");
        };
        // Maps sample time onto keyframe space; with duration 1000, 11 frames and sample 250,
        // alpha is 2.5 and the lower frame is 2.
        float alpha = (float) sampleMillis / duration * (prepared.getClip().getFrameCount() - 1);
        int selectedLower = (int) Math.floor(alpha);

        boolean windowChanged = selectedLower != lower;
        boolean moving = effectivePhase == OPENING || effectivePhase == SHUTTING;
        boolean held = !moving;
        boolean previouslyHeld = phase == CLOSED || phase == OPEN;
        // Switching between a held and a moving phase changes which data the instance carries, so
        // both pose and post data are rewritten.
        boolean representationChanged = !initialized || held != previouslyHeld;
        boolean endpointDataChanged = held && (representationChanged || effectivePhase != phase);
        boolean movingDataChanged = moving && (windowChanged || representationChanged);
        boolean nextFixed = moving && fixedClock;
        // With a fixed clock the logical time is sent as is; otherwise the shader time is
        // subtracted, giving an offset that is sent instead. Both are truncated to int.
        int nextClock = moving
                ? (int) (fixedClock ? logicalMillis : logicalMillis - shaderGameMillis)
                : 0;
        int nextAnchor = moving ? (int) anchorMillis : 0;
        boolean clockChanged = !initialized
                || effectivePhase != phase
                || nextClock != clockValue
                || nextAnchor != anchor
                || nextFixed != fixed;
        boolean lightChanged = !initialized || packedLight != light || packedOverlay != overlay;

        // Nothing is touched when no input differs from the committed state.
        if (baseChanged || windowChanged || clockChanged || lightChanged || representationChanged) {
            for (int index = 0; index < instances.length; index++) {
                var binding = prepared.binding(index);
                var instance = instances[index];
                boolean nodeHidden = prepared.hidden(binding, selectedLower);
                boolean visibilityChanged = !initialized || hidden[index] != nodeHidden;
                hidden[index] = nodeHidden;
                if (binding.animatedNode >= 0) {
                    long destination = instance.handle().slabPtr();
                    if (baseChanged || representationChanged) {
                        // Held poses use the base alone; moving poses prepend the binding's before
                        // matrix so the shader can apply the animated window on top.
                        if (held) {
                            pose.set(base);
                        } else {
                            prefix.set(binding.before);
                            pose.set(base).mul(prefix);
                        }
                        writePose(destination);
                    }
                    // The bounding sphere centre is the base translation, and the radius is scaled
                    // by the base scale bound and nudged up one ulp so rounding cannot shrink it.
                    if (baseChanged) {
                        MemoryUtil.memPutFloat(destination + sphereOffset, base.m30());
                        MemoryUtil.memPutFloat(destination + sphereOffset + 4, base.m31());
                        MemoryUtil.memPutFloat(destination + sphereOffset + 8, base.m32());
                        MemoryUtil.memPutFloat(destination + sphereOffset + 12, Math.nextUp(binding.radius * sphereScale));
                    }
                    if (held) {
                        if (endpointDataChanged) {
                            prepared.writeEndpoint(destination, effectivePhase == OPEN, binding);
                            windowUploads++;
                        }
                    } else {
                        if (representationChanged) {
                            prepared.writePost(destination, binding);
                        }
                        if (movingDataChanged) {
                            prepared.writeWindow(destination, selectedLower, binding);
                            windowUploads++;
                        }
                    }
                    // The clock and style block is rewritten when any input it packs may have
                    // changed.
                    if (clockChanged
                            || windowChanged
                            || lightChanged
                            || visibilityChanged
                            || baseChanged
                            || representationChanged
                            || endpointDataChanged) {
                        // Flags pack the phase in bits 0 and 1, fixed clock as 4, hidden as 8 and
                        // an orthonormal base as 16.
                        int flags = effectivePhase
                                | (nextFixed ? 4 : 0)
                                | (nodeHidden ? 8 : 0)
                                | (orthonormalBase ? 16 : 0);
                        MemoryUtil.memPutInt(destination + clockOffset, nextClock);
                        MemoryUtil.memPutInt(destination + clockOffset + 4, nextAnchor);
                        MemoryUtil.memPutInt(destination + clockOffset + 8, duration);
                        MemoryUtil.memPutInt(destination + clockOffset + 12, prepared.getClip().getFrameCount() - 1);
                        MemoryUtil.memPutInt(destination + styleOffset, packedOverlay);
                        MemoryUtil.memPutInt(destination + styleOffset + 4, packedLight);
                        MemoryUtil.memPutInt(destination + styleOffset + 8, flags);
                        MemoryUtil.memPutInt(destination + styleOffset + 12, selectedLower);
                        metadataWrites++;
                    }
                    // Animated instances are flagged changed on every pass through this block,
                    // even when only the flags or window moved.
                    instance.setChanged();
                    instanceUploads++;
                } else {
                    var staticInstance = (PosedInstance) instance;
                    if (baseChanged) {
                        prefix.set(binding.before);
                        pose.set(base).mul(prefix);
                        // Normals use the inverse transpose of the combined pose so non-uniform
                        // scale does not skew lighting.
                        normal.set(pose).invert().transpose();
                        staticInstance.setTransform(pose, normal);
                    }
                    if (lightChanged) {
                        staticInstance.light(packedLight);
                        staticInstance.overlay(packedOverlay);
                    }
                    if (visibilityChanged) {
                        // Static geometry is hidden through instance visibility, while animated
                        // geometry is hidden through flag bit 8.
                        staticInstance.setVisible(visible && !nodeHidden);
                    }
                    if (baseChanged || lightChanged) {
                        staticInstance.setChanged();
                        instanceUploads++;
                    }
                }
            }
        }

        // Committing after the loop keeps every comparison above relative to the previous frame.
        lower = selectedLower;
        phase = effectivePhase;
        clockValue = nextClock;
        anchor = nextAnchor;
        fixed = nextFixed;
        light = packedLight;
        overlay = packedOverlay;
        initialized = true;
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            for (int index = 0; index < instances.length; index++) {
                var binding = prepared.binding(index);
                // Animated instances follow only the overall flag because their hidden state lives
                // in the shader flags; static ones also respect the recorded hidden state.
                instances[index].setVisible(visible && (binding.animatedNode >= 0 || !hidden[index]));
            }
        }
    }

    /**
     * Hands every non-hidden instance to the consumer, and none while the visual is hidden.
     */
    public void collectCrumbling(Consumer<Instance> consumer) {
        if (!visible) {
            return;
        }
        for (int index = 0; index < instances.length; index++) {
            if (!hidden[index]) {
                consumer.accept(instances[index]);
            }
        }
    }

    public long getWindowUploadCount() {
        return windowUploads;
    }

    public long getInstanceUploadCount() {
        return instanceUploads;
    }

    public long getMetadataWriteCount() {
        return metadataWrites;
    }

    public void delete() {
        for (var instance : instances) {
            instance.delete();
        }
    }

    /**
     * Each instance is re-homed into the instancer for the same type, model and index under the
     * new provider.
     */
    private void reacquireInstances() {
        for (int index = 0; index < instances.length; index++) {
            var binding = prepared.binding(index);
            if (binding.animatedNode >= 0) {
                provider.instancer(type, binding.model, index)
                        .stealInstance((ArmatureInstance) instances[index]);
            } else {
                provider.instancer(InstanceTypes.POSED, binding.model, index)
                        .stealInstance((PosedInstance) instances[index]);
            }
        }
    }

    private void writePose(long destination) {
        // Copies the pose out in column-major order and stores its 16 floats at the root pose
        // offset.
        pose.get(matrix);
        for (int component = 0; component < 16; component++) {
            MemoryUtil.memPutFloat(destination + rootOffset + component * 4L, matrix[component]);
        }
    }

    /**
     * Returns an upper bound on how much the 3x3 part can stretch a length: the square root of the
     * largest absolute row sum times the largest column sum. For a uniform scale of 2 both sums
     * are 2, giving just above 2.
     */
    private static float affineScaleBound(Matrix4fc pose) {
        float row0 = Math.abs(pose.m00()) + Math.abs(pose.m10()) + Math.abs(pose.m20());
        float row1 = Math.abs(pose.m01()) + Math.abs(pose.m11()) + Math.abs(pose.m21());
        float row2 = Math.abs(pose.m02()) + Math.abs(pose.m12()) + Math.abs(pose.m22());
        float column0 = Math.abs(pose.m00()) + Math.abs(pose.m01()) + Math.abs(pose.m02());
        float column1 = Math.abs(pose.m10()) + Math.abs(pose.m11()) + Math.abs(pose.m12());
        float column2 = Math.abs(pose.m20()) + Math.abs(pose.m21()) + Math.abs(pose.m22());
        float maximumRow = Math.max(row0, Math.max(row1, row2));
        float maximumColumn = Math.max(column0, Math.max(column1, column2));
        // Rounding up one ulp keeps the bound from falling below the true value after float
        // conversion.
        return Math.nextUp((float) Math.sqrt((double) maximumRow * maximumColumn));
    }
}
