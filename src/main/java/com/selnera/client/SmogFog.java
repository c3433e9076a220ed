package com.selnera.client;

import com.selnera.config.RadiationConfig;

import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.Fogs;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Distance Fog From Soot. When a player is in a dirty world, the sky is wrecked by Smog, limiting player vision.
 */
public final class SmogFog implements Fogs.Modifier {

    private SmogFog() {
    }

/** Pollution values received from the server; index 0 is the soot value. */
    public static final float[] pollution = new float[4];

    /** Current rendered Soot amount, smoothed towards {@link #pollution}. */
    public static float renderSoot = 0.0F;

    private static boolean registered;

    public static synchronized void register(){
        if (registered) return; // Check to ensure this listener isn't registered twice.
        registered = true;

        //Register a client tick event to control the transitioning soot value
        ClientTicks.onEndTick(SmogFog::tick);

        //Add a new fog modifier, that allows for the proper handling of fog range, sky tinting, etc.
        Fogs.addModifier(new SmogFog());
    }

    /**
     * When soot fog is off, renderSoot stays where it was instead of easing back to zero.
     */
    public static void tick() {
        if (!RadiationConfig.enableSootFog)
            return;

        // Use the value of our current, has-been-received soot value from the server. (Index 0)
        renderSoot = step( renderSoot, pollution[0]);
    }

    /// Move towards the target value by a fixed step.
    public static float step(float renderSoot, float currentSoot){
        // At 0.05 per tick, a change of 1.0 takes 20 ticks.
        float currentStep = 0.05F;
        // If the rendered difference is less than the current step, assume it is the same. 
        if (Math.abs(renderSoot - currentSoot) < currentStep){
            // "skip to the end"
            return currentSoot;
        }

        if (renderSoot < currentSoot){
            // "Move towards the target" 
            return renderSoot + currentStep;
        }

        //"Move towards the target"
        return renderSoot - currentStep;
    }

    /// Translate a render Soot value into the fog end value; NaN when no soot fog applies.
    public static float fogEnd(float renderSoot, float farPlaneDistance){
        // Fog starts only above the threshold; with divisor 5, one unit over it divides the far
        // distance by 2.
        float soot = (float) (renderSoot - RadiationConfig.sootFogThreshold);
        if (soot <= 0 || !RadiationConfig.enableSootFog) return Float.NaN;
        return farPlaneDistance / (1.0f + soot * 5.0F /(float) RadiationConfig.sootFogDivisor);
    }

    /// Translate rendered soot into a fog tint factor between 0 and 1.
    public static float tint(float renderSoot){
        float soot = (float)(renderSoot - RadiationConfig.sootFogThreshold);
        if (soot <= 0 || !RadiationConfig.enableSootFog) return 0.0F;

        // Reaches full tint once soot exceeds the threshold by the divisor.
        return Math.min(soot / (float) RadiationConfig.sootFogDivisor, 1.0F);
    }

    @Override
    public boolean active(Entity camera) {
        return RadiationConfig.enableSootFog && renderSoot - RadiationConfig.sootFogThreshold > 0.0;
    }

    @Override
    public Vec3 color(Entity entity, Vec3 sky) {
        //Lerp from the vanilla sky color, tying to our soot colors directly.
        float interp = tint(renderSoot);
        double r = 0.15;
        // Blends each sky channel toward a dark grey of 0.15 by the tint factor.
        return new Vec3(sky.x * (1 - interp  ) + interp * r, sky.y * (1 -interp ) + interp * r, sky.z * (1-interp) + interp * r);
    }

    @Override
    public float far(Entity entity, float far) {
        // Blinded entities get no soot fog distance.
        if (entity instanceof LivingEntity living && living.hasEffect(MobEffects.BLINDNESS)) {
            // NaN tells the fog system to apply no soot distance here.
            return Float.NaN;
        }
        return fogEnd(renderSoot, far);
    }
}
