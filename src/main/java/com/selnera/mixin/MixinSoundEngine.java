/*
 * Wraps the first channel setup call in playWithoutEvent and extends its Consumer<Channel> before
 * running it once. For non-relative sounds in the mod's namespaces that are not bound to the
 * camera entity, listed explosion sounds may get a stereo preparation step first, and
 * spatialization is turned on after vanilla setup. Separately, any sound for which
 * SoundPhysicsOcclusion captures an emitter is bound to it last. The resulting order is explosion
 * preparation, vanilla setup, spatialization, then occlusion binding.
 */
package com.selnera.mixin;

import com.selnera.client.compat.SoundPhysicsOcclusion;
import com.selnera.config.AudioConfig;
import com.selnera.registration.Reg;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.audio.Channel;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(SoundEngine.class)
public abstract class MixinSoundEngine {

    private static final String PLAY = "playWithoutEvent";

    // Extends the channel setup of the first channel execution in playWithoutEvent.
    @WrapOperation(method = PLAY,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/sounds/ChannelAccess$ChannelHandle;execute(Ljava/util/function/Consumer;)V",
                    ordinal = 0))
    private void hbm$spatialize(ChannelAccess.ChannelHandle handle, Consumer<Channel> setup,
                                Operation<Void> original, @Local(argsOnly = true) SoundInstance instance) {
        if (!instance.isRelative() && Reg.isNtmNamespace(instance.getIdentifier().getNamespace()) &&
                // Never localize sounds bound to the camera entity.
                !(instance instanceof EntityBoundSoundInstance bound
                        && bound.entity == Minecraft.getInstance().getCameraEntity())) {

            if (AudioConfig.originalStereoExplosions && hbm$isExplosion(instance)) {
                Consumer<Channel> prepare = channel -> channel.hbm$originalStereoExplosion();
                // prepare.andThen(setup) puts the explosion step before the vanilla setup rather
                // than after it.
                setup = prepare.andThen(setup);
            }

            // Enable source spatialization (AL_SOURCE_SPATIALIZE_SOFT) when the driver supports it.
            if (AL.getCapabilities().AL_SOFT_source_spatialize) {
                setup = setup.andThen(channel -> AL10.alSourcei(channel.source, 4628, AL10.AL_TRUE));
            }
        }

        // Capture runs for every sound, including relative ones and those outside the mod's
        // namespaces.
        SoundPhysicsOcclusion.Emitter emitter = SoundPhysicsOcclusion.capture(instance);
        if (emitter != null) {
            setup = setup.andThen(channel -> SoundPhysicsOcclusion.bind(channel.source, emitter));
        }
        // The original execute runs exactly once, with the fully composed setup.
        original.call(handle, setup);
    }

    @Unique
    private static boolean hbm$isExplosion(SoundInstance instance) {
        // Only the "hbm" namespace is checked here, so "hbm:nuclear_explosion" matches but the
        // same path in any other namespace does not.
        if (instance.getIdentifier().getNamespace().equals("hbm")) {
            return switch (instance.getIdentifier().getPath()) {
                case "entity.old_explosion", "nuclear_explosion", "rbmk_explosion", "weapon.explosion_medium",
                        "weapon.explosion_large_near", "weapon.explosion_large_far", "weapon.explosion_small_near",
                        "weapon.explosion_small_far", "weapon.explosion_tiny", "weapon.muke_explosion",
                        "weapon.robin_explosion" -> true;
                default -> false;
            };
        }
        return false;
    }
}
