/*
 * Renders the turbofan from parts, textures and pivot named in TurbofanAnimationData. The casing
 * is fixed, the blades spin about Z and the rear nozzle switches to a hot texture while the
 * afterburner is lit. The blade angle is not read from the block entity. Instead each renderer
 * keeps, per fan, the last draw time and the angle reached then, and adds momentum-scaled turning
 * for the time that has passed. So the blades speed up and slow down smoothly as momentum changes,
 * without sudden jumps.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineTurbofan;
import com.selnera.util.Facing;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The turbofan: the casing, the blades turning with the fan's momentum and the rear nozzle, which
 * glows while the afterburner is lit. Parts, textures and pivot are {@link TurbofanAnimationData}'s.
 */
public final class TurbofanRenderer extends GemBER<TileEntityMachineTurbofan, TurbofanRenderState> {

    /** Degrees the blades turn a tick at full momentum. */
    private static final float FULL_SPEED = 36F;

    private final WavefrontObj model = WavefrontObj.load(TurbofanAnimationData.MESH.source);
    private final Surface main = Surface.cutout(TurbofanAnimationData.MAIN_TEXTURE.toString());
    private final Surface cold = Surface.cutout(TurbofanAnimationData.COLD_REAR_TEXTURE.toString());
    /**
     * The hot texture replaces the cold one through the rear part's skin lambda.
     */
    private final Surface hot = Surface.cutout(TurbofanAnimationData.HOT_REAR_TEXTURE.toString());
    /** Per fan: the time last drawn and the blade angle reached then. */
    private final Map<TileEntityMachineTurbofan, double[]> rotors = new WeakHashMap<>();

    @Override
    protected void setup(Gem.Model<TurbofanRenderState> declaration) {
        // The machine is turned about the centre point given by the animation data, not a fixed
        // block centre.
        var machine = declaration.offScreen().viewDistance(128).joint()
                .translate(TurbofanAnimationData.CENTER_X, TurbofanAnimationData.CENTER_Y, TurbofanAnimationData.CENTER_Z)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part(TurbofanAnimationData.CASING_GROUP), main);
        // The blades spin by the negated accumulated angle, around the data's pivot.
        machine.child(model.part(TurbofanAnimationData.ROTOR_GROUP), main)
                .spin(Gem.Axes.Z, TurbofanAnimationData.PIVOT_X, TurbofanAnimationData.PIVOT_Y, TurbofanAnimationData.PIVOT_Z, s -> -s.spin);
        // The skin is chosen each frame, so the nozzle switches between hot and cold as soon as
        // the flag changes.
        machine.child(model.part(TurbofanAnimationData.REAR_GROUP), cold).skin(s -> s.afterburner ? hot : cold);
    }

    @Override
    public TurbofanRenderState createRenderState() {
        return new TurbofanRenderState();
    }

    @Override
    public void extract(TileEntityMachineTurbofan be, TurbofanRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)),
                TurbofanAnimationData.NORTH_REFERENCE_YAW);
        // Without a level, the time is taken as 0.
        long time = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
        final double now = time + partialTicks;
        // A fan seen for the first time is stored with the current time and angle 0, so its first
        // elapsed time is 0. Being a WeakHashMap, the entry goes away once the block entity is no
        // longer strongly reachable.
        double[] rotor = rotors.computeIfAbsent(be, k -> new double[] {now, 0D});
        double elapsed = now - rotor[0];
        // If the same moment is drawn twice, or time goes backwards, the angle does not change.
        if (elapsed > 0D) {
            // Degrees turned are elapsed × 36 × momentum / 100. For example, 0.5 ticks at momentum
            // 50 adds 9 degrees; at momentum 100 the blades turn once every 10 ticks.
            rotor[1] = (rotor[1] + elapsed * FULL_SPEED * be.momentum / 100F) % 360D;
        }
        // The time is stored even when no turn was added, so the next frame measures only from
        // here.
        rotor[0] = now;
        state.spin = (float) rotor[1];
        // The nozzle glows only while the fan was on and the afterburner value is above 0.
        state.afterburner = be.wasOn && be.afterburner > 0;
    }
}
