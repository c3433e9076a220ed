// Stand-in for Minecraft: net.minecraft.world.effect.MobEffectUtil, which no registry serves. Only what the mod calls.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public final class MobEffectUtil {
    private MobEffectUtil() {}

    /** The remaining time as m:ss, or "infinite". */
    public static Component formatDuration(MobEffectInstance effect, float scale, float ticksPerSecond) {
        if (effect.isInfiniteDuration()) return Component.translatable("effect.duration.infinite");
        int seconds = (int) Math.floor(effect.getDuration() * scale / ticksPerSecond);
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return Component.literal(h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s));
    }
}
