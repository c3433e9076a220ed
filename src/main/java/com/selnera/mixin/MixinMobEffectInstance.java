/*
 * Gives each effect instance a second, private "cloud" effect that can differ from the instance
 * itself, and carries it through merges, copies, server ticks and saving. Until an instance is
 * marked local, its cloud effect is the instance itself. Once marked, the cloud effect lives in
 * its own field and may be null. When two instances merge and either is local, the receiver
 * becomes local and seeds its cloud effect from a deep copy of itself taken before the merge. It
 * then folds in the incoming instance's cloud effect.
 */
package com.selnera.mixin;

import com.selnera.potion.CloudEffect;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Attaches a private merged cloud-only effect to vanilla effect instances.
 * The public instance behaves and renders exactly like the original effect.
 */
@Mixin(MobEffectInstance.class)
public abstract class MixinMobEffectInstance implements CloudEffect {
    /**
     * Reassigned by the static-initializer injection below, which is why the final field is made
     * mutable.
     */
    @Shadow
    @Final
    @Mutable
    public static Codec<MobEffectInstance> CODEC;

    /**
     * Vanilla's chain of effects held underneath this one; it is read here so that deep copies
     * rebuild the whole chain.
     */
    @Shadow
    private @Nullable MobEffectInstance hiddenEffect;

    /**
     * While false, hbm$cloudEffect() returns this instance and the field below is not consulted.
     */
    @Unique
    private boolean hbm$local;

    /**
     * Read only while local is true; null then means the instance contributes nothing to the
     * cloud.
     */
    @Unique
    private @Nullable MobEffectInstance hbm$cloudEffect;

    /**
     * Turns the instance into a local one with no cloud effect, so hbm$cloudEffect() returns null.
     * The assert documents that only slowness or weakness are expected here and is checked only
     * when assertions are enabled.
     */
    @Override
    public void hbm$excludeFromCloud() {
        final MobEffectInstance self = (MobEffectInstance) (Object) this;
        assert self.is(MobEffects.SLOWNESS) || self.is(MobEffects.WEAKNESS);
        hbm$local = true;
        hbm$cloudEffect = null;
    }

    @Override
    public @Nullable MobEffectInstance hbm$cloudEffect() {
        // For example, a fresh instance gives itself, while an excluded slowness instance gives
        // null.
        return hbm$local ? hbm$cloudEffect : (MobEffectInstance) (Object) this;
    }

    /**
     * Rebuilds effect, duration, amplifier, flags and, recursively, the hidden chain as new
     * objects, so later updates or ticks on the copy leave the source's chain untouched.
     */
    @Unique
    private static MobEffectInstance hbm$copyCloudEffect(final MobEffectInstance source) {
        final MobEffectInstance hidden = ((MixinMobEffectInstance) (Object) source).hiddenEffect;
        return new MobEffectInstance(source.getEffect(), source.getDuration(), source.getAmplifier(),
                source.isAmbient(), source.isVisible(), source.showIcon(),
                hidden == null ? null : hbm$copyCloudEffect(hidden));
    }

    /**
     * Runs before vanilla merges the incoming instance into this one. If neither side is local, it
     * returns at once and the cloud effect stays this instance, which vanilla's merge then
     * updates.
     */
    @Inject(method = "update", at = @At("HEAD"))
    private void hbm$mergeCloudEffect(final MobEffectInstance incoming, final CallbackInfoReturnable<Boolean> cir) {
        final MixinMobEffectInstance source = (MixinMobEffectInstance) (Object) incoming;
        if (!hbm$local && !source.hbm$local) return;
        final MobEffectInstance contribution = source.hbm$cloudEffect();
        // The snapshot is taken at the head of the method so that it reflects this instance before
        // vanilla changes it.
        if (!hbm$local) {
            hbm$cloudEffect = hbm$copyCloudEffect((MobEffectInstance) (Object) this);
            hbm$local = true;
        }
        // A null contribution, such as one from an excluded instance, leaves the cloud untouched
        // while the visible instance still merges. The contribution is copied rather than stored,
        // so later updates never mutate the incoming object.
        if (contribution != null) {
            if (hbm$cloudEffect == null) hbm$cloudEffect = hbm$copyCloudEffect(contribution);
            else hbm$cloudEffect.update(contribution);
        }
    }

    /**
     * Copy constructor: the copy takes the same local flag and its own deep copy of the cloud
     * effect, so the two instances do not share one cloud object.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/effect/MobEffectInstance;)V", at = @At("RETURN"))
    private void hbm$copyCloudProjection(final MobEffectInstance original, final CallbackInfo ci) {
        final MixinMobEffectInstance source = (MixinMobEffectInstance) (Object) original;
        hbm$local = source.hbm$local;
        if (source.hbm$cloudEffect != null) hbm$cloudEffect = hbm$copyCloudEffect(source.hbm$cloudEffect);
    }

    /**
     * After vanilla's tick, the cloud effect advances on its own with an empty callback, so its
     * changes do not trigger the entity's update notification. It is dropped once its tick returns
     * false.
     */
    @Inject(method = "tickServer", at = @At("RETURN"))
    private void hbm$tickCloudEffect(final ServerLevel level, final LivingEntity target,
                                      final Runnable onEffectUpdate, final CallbackInfoReturnable<Boolean> cir) {
        if (hbm$cloudEffect == null) return;
        final boolean alive = hbm$cloudEffect.tickServer(level, target, () -> {});
        if (!alive) hbm$cloudEffect = null;
    }

    /**
     * Wraps the vanilla codec at the end of static initialisation, adding two optional fields
     * alongside the vanilla ones. The cast assumes the vanilla codec is a MapCodecCodec. A nested
     * cloud effect is encoded with the vanilla codec, so it carries neither field.
     */
    @SuppressWarnings("unchecked")
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void hbm$cloudCodec(final CallbackInfo ci) {
        final Codec<MobEffectInstance> vanilla = CODEC;
        final MapCodec<MobEffectInstance> vanillaMap =
                ((MapCodec.MapCodecCodec<MobEffectInstance>) (Object) vanilla).codec();
        CODEC = RecordCodecBuilder.create(instance -> instance.group(
                vanillaMap.forGetter(effect -> effect),
                Codec.BOOL.optionalFieldOf("hbm_local", false)
                        .forGetter(effect -> ((MixinMobEffectInstance) (Object) effect).hbm$local),
                vanilla.optionalFieldOf("hbm_cloud_effect")
                        .forGetter(effect -> Optional.ofNullable(((MixinMobEffectInstance) (Object) effect).hbm$cloudEffect))
        ).apply(instance, (effect, local, contribution) -> {
            // Data without the new fields decodes as local false with no cloud effect, the same
            // state as a freshly built instance.
            final MixinMobEffectInstance state = (MixinMobEffectInstance) (Object) effect;
            state.hbm$local = local;
            state.hbm$cloudEffect = contribution.orElse(null);
            assert contribution.isEmpty() || local && effect.getEffect().equals(contribution.get().getEffect());
            return effect;
        }));
    }

}
