package com.selnera.handler;

import com.selnera.api.environment.Environment;
import com.selnera.config.GeneralConfig;
import com.selnera.saveddata.TomSaveData;

import dev.golem.core.world.Skies;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Sky/fog/cloud colouring blended with the dust and fire of the impact. Each hook tints the vanilla
 * result, keyed on the level: on the client the density is read from {@link ImpactWorldHandler}'s
 * fields; on the server from the published {@link TomSaveData}.
 *
 * <p>{@link #skyColor17} and {@link #fogColor17} are kept public as pure colour math that needs no level.
 */
public final class ImpactSky implements Skies.Modifier {

    private ImpactSky() {}

    public static void register() {
        Skies.addModifier(new ImpactSky());
    }

    /** The level's dust density. */
    private static float dust(Level level) {
        if (level.isClientSide()) {
            return ImpactWorldHandler.getDustForClient(level);
        }
        // A level that is not a ServerLevel, or one with no published data, reads as density 0 and
        // gets no tint.
        TomSaveData data = level instanceof ServerLevel sl ? TomSaveData.published(sl) : null;
        return data == null ? 0F : data.dust;
    }

    /** The level's fire density. */
    private static float fire(Level level) {
        if (level.isClientSide()) {
            return ImpactWorldHandler.getFireForClient(level);
        }
        TomSaveData data = level instanceof ServerLevel sl ? TomSaveData.published(sl) : null;
        return data == null ? 0F : data.fire;
    }

    @Override
    public boolean active(Level level) {
        return GeneralConfig.enableImpactWorldProvider
                && Environment.isSurface(level)
                && (dust(level) > 0F || fire(level) > 0F);
    }

    @Override
    public float daylight(Level level, float daylight) {
        // A dust of 0.25 scales daylight to 0.75; a full dust of 1 gives 0.
        return daylight * (1F - dust(level));
    }

    @Override
    public Vec3 skyColor(Level level, Vec3 sky) {
        return skyColor17(sky, dust(level), fire(level));
    }

    /** Burning boosts R and dims G/B by dust; otherwise dust dims G by half and B fully. */
    public static Vec3 skyColor17(Vec3 sky, float dust, float fire) {
        float r, g, b;
        if (fire > 0F) {
            r = (float) (sky.x * 1.3F);
            g = (float) sky.y * Math.max(1F - dust * 1.4F, 0F);
            b = (float) sky.z * Math.max(1F - dust * 4F, 0F);
        } else {
            r = (float) sky.x;
            g = (float) sky.y * (1F - dust * 0.5F);
            b = (float) sky.z * (1F - dust);
        }
        // Every channel is scaled by fire + (1 - dust), and nothing clamps the result. Sky (1,1,1)
        // at dust 0.5 and fire 0.5 gives (1.3, 0.3, 0).
        return new Vec3((double) r * (fire + (1F - dust)), (double) g * (fire + (1F - dust)),
                (double) b * (fire + (1F - dust)));
    }

    @Override
    public Vec3 fogColor(Level level, Vec3 fog) {
        return fogColor17(fog, dust(level), fire(level));
    }

    /**
     * Dust dims G by half and B fully; the result is then scaled by {@code 1 - dust}, or while burning
     * by {@code max(1 - 2*dust, 0)}.
     */
    public static Vec3 fogColor17(Vec3 fog, float dust, float fire) {
        float r = (float) fog.x;
        float g = (float) fog.y * (1F - dust * 0.5F);
        float b = (float) fog.z * (1F - dust);
        if (fire > 0F) {
            // While burning, dust of 0.5 or more blacks out the fog completely, and dust 0.25
            // halves it.
            float maxR = Math.max(1F - dust * 2F, 0F);
            return new Vec3((double) r * maxR, (double) g * maxR, (double) b * maxR);
        }
        return new Vec3((double) r * (1F - dust), (double) g * (1F - dust), (double) b * (1F - dust));
    }

    @Override
    public Vec3 cloudColor(Level level, Vec3 clouds) {
        float dust = dust(level);
        return new Vec3(clouds.x * (1F - dust), clouds.y * (1F - dust), clouds.z * (1F - dust));
    }

    @Override
    public float starBrightness(Level level, float brightness) {
        return brightness * (1F - dust(level));
    }

    @Override
    public float skyLight(Level level, float factor) {
        return factor * (1F - dust(level));
    }

    @Override
    public float[] sunriseColor(Level level, float[] rgba) {
        // A null sunrise colour passes through unchanged. Otherwise all four entries, alpha
        // included, are scaled by 1 - dust.
        if (rgba == null) return null;
        float dust = dust(level);
        return new float[] {
                rgba[0] * (1F - dust), rgba[1] * (1F - dust), rgba[2] * (1F - dust), rgba[3] * (1F - dust) };
    }
}
