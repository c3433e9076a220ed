package com.selnera.client.render.turret;

import com.selnera.tileentity.turret.TileEntityTurretBaseNT;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * The turrets' render state: the values sampled from the tile, and the {@link #frame} that the
 * turret's {@link Emitter} records from them.
 *
 * <p>{@link #sample} copies the tile's orientation out; {@link #emit} then rebuilds the frame
 * through the emitter.
 */
public final class TurretState<T extends TileEntityTurretBaseNT> {

    /** The parts recorded by the last {@link #emit}. Reused across frames. */
    public final TurretFrame frame = new TurretFrame();

    /** Local to the turret, like the frame's own poses. */
    public final Matrix4f effect = new Matrix4f();
    /** Interpolated yaw, converted to degrees and negated. */
    public float yaw;
    /** Interpolated pitch, in degrees. */
    public float pitch;
    /**
     * Kept so emitters can interpolate their own tile values, as the Tauon's rotor spin does.
     */
    public float partialTicks;
    /** Bit per neighbour side that has wiring, as the tile reports it. */
    public int connectorMask;
    public long gameTime;

    /** Horizontal offset to the block's centre. */
    public double offsetX;
    public double offsetZ;

    /**
     * Cleared on every emit; only an emitter sets these again, while the turret is firing.
     */
    public boolean beam;
    public double beamLength;
    public int beamSegments;
    private final Emitter<T> emitter;
    private @Nullable T turret;

    public TurretState(Emitter<T> emitter) {
        this.emitter = emitter;
    }

    // -----------------------------------------------------------------------
    // Sampling
    // -----------------------------------------------------------------------

    /** Copy the tile's orientation out. */
    public void sample(T turret, float partialTicks) {
        // Holds the tile until the next sample so emit can pass it to the emitter.
        this.turret = turret;
        this.partialTicks = partialTicks;

        Vec3 offset = turret.getHorizontalOffset();
        this.offsetX = offset.x;
        this.offsetZ = offset.z;

        // The tile stores its angles in radians.
        this.yaw = (float) -Math.toDegrees(Mth.lerp(partialTicks, turret.lastRotationYaw, turret.rotationYaw));
        this.pitch = (float) Math.toDegrees(Mth.lerp(partialTicks, turret.lastRotationPitch, turret.rotationPitch));

        this.connectorMask = turret.connectorMask;
        // With no level the game time is 0, which holds beam waves at their first step.
        this.gameTime = turret.getLevel() != null ? turret.getLevel().getGameTime() : 0L;
    }

    // -----------------------------------------------------------------------
    // Emission
    // -----------------------------------------------------------------------

    /**
     * Record this frame's geometry, after {@link #sample}. Resets the frame, the effect pose and the
     * beam before running the emitter; nothing is emitted if no turret was sampled.
     */
    public TurretFrame emit() {
        // All per-frame outputs are reset before the emitter runs, so a skipped emit or a
        // non-firing turret leaves no beam or parts from an earlier frame.
        frame.rewind();
        effect.identity();
        beam = false;
        beamLength = 0;
        beamSegments = 0;
        if (turret != null) {
            emitter.emit(turret, this, frame);
        }
        return frame;
    }

    /** Decides what a turret's frame contains. */
    public interface Emitter<T extends TileEntityTurretBaseNT> {
        void emit(T tile, TurretState<T> state, TurretFrame frame);
    }
}
