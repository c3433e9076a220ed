// Stand-in for Minecraft: net.minecraft.world.effect.MobEffectInstance, which no registry serves. Only what the mod calls.
package net.minecraft.world.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Objects;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import org.jspecify.annotations.Nullable;

/** An effect on an entity: its level, remaining ticks, and a weaker, longer one to fall back to. */
public class MobEffectInstance implements Comparable<MobEffectInstance>, com.selnera.potion.CloudEffect {
    public static final int INFINITE_DURATION = -1;
    /**
     * Unlike Minecraft's codec, this one has no hidden_effect field, so the weaker fallback is
     * lost on save and load, and show_icon defaults to true rather than to the show_particles
     * value.
     */
    public static Codec<MobEffectInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
            MobEffect.CODEC.fieldOf("id").forGetter(MobEffectInstance::getEffect),
            Codec.INT.optionalFieldOf("amplifier", 0).forGetter(MobEffectInstance::getAmplifier),
            Codec.INT.optionalFieldOf("duration", 0).forGetter(MobEffectInstance::getDuration),
            Codec.BOOL.optionalFieldOf("ambient", false).forGetter(MobEffectInstance::isAmbient),
            Codec.BOOL.optionalFieldOf("show_particles", true).forGetter(MobEffectInstance::isVisible),
            Codec.BOOL.optionalFieldOf("show_icon", true).forGetter(MobEffectInstance::showIcon)
    ).apply(i, MobEffectInstance::new));

    private final Holder<MobEffect> effect;
    public int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;
    public @Nullable MobEffectInstance hiddenEffect;

    public MobEffectInstance(Holder<MobEffect> effect) { this(effect, 0, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) { this(effect, duration, amplifier, ambient, visible, showIcon, null); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon, @Nullable MobEffectInstance hiddenEffect) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = Math.clamp(amplifier, 0, 255);
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
        this.hiddenEffect = hiddenEffect;
    }
    public MobEffectInstance(MobEffectInstance other) {
        this.effect = other.effect;
        setDetailsFrom(other);
    }

    void setDetailsFrom(MobEffectInstance other) {
        duration = other.duration;
        amplifier = other.amplifier;
        ambient = other.ambient;
        visible = other.visible;
        showIcon = other.showIcon;
        hiddenEffect = other.hiddenEffect == null ? null : new MobEffectInstance(other.hiddenEffect);
    }

    /** Merges {@code other} of the same effect in: a stronger one takes over, keeping this one hidden when it lasts longer. */
    public boolean update(MobEffectInstance other) {
        // A different effect returns false here with nothing merged, while Minecraft logs a
        // warning and merges anyway.
        if (!effect.equals(other.effect)) return false;
        boolean changed = false;
        if (other.amplifier > amplifier) {
            // Here the old instance is hidden unless it is the shorter one, so equal durations
            // also hide it, and a shorter old instance clears the chain. Minecraft hides the old
            // instance only when other runs out first, and otherwise keeps the existing chain.
            if (isShorterDurationThan(other)) {
                hiddenEffect = null;
            } else {
                MobEffectInstance old = hiddenEffect;
                hiddenEffect = new MobEffectInstance(this);
                hiddenEffect.hiddenEffect = old;
            }
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (isShorterDurationThan(other)) {
            if (other.amplifier == amplifier) {
                duration = other.duration;
                changed = true;
            } else if (hiddenEffect == null) {
                hiddenEffect = new MobEffectInstance(other);
            } else {
                hiddenEffect.update(other);
            }
        }
        if (!other.ambient && ambient || changed) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) { return !isInfiniteDuration() && (duration < other.duration || other.isInfiniteDuration()); }

    /** One server tick: applies the effect when due and counts down; false once it has run out. */
    public boolean tickServer(ServerLevel level, LivingEntity entity, Runnable onEffectUpdated) {
        if (!hasRemainingDuration()) return false;
        int ticks = isInfiniteDuration() ? entity.tickCount : duration;
        if (effect.value().shouldApplyEffectTickThisTick(ticks, amplifier) && !effect.value().applyEffectTick(level, entity, amplifier)) return false;
        tickDownDuration();
        if (duration == 0 && hiddenEffect != null) {
            setDetailsFrom(hiddenEffect);
            onEffectUpdated.run();
        }
        return hasRemainingDuration();
    }

    public void tickClient() { if (hasRemainingDuration()) tickDownDuration(); }
    private void tickDownDuration() {
        if (hiddenEffect != null) hiddenEffect.tickDownDuration();
        if (!isInfiniteDuration()) duration--;
    }

    public void onEffectStarted(LivingEntity entity) { effect.value().onEffectStarted(entity, amplifier); }
    public void onEffectAdded(LivingEntity entity) { effect.value().onEffectAdded(entity, amplifier); }

    public Holder<MobEffect> getEffect() { return effect; }
    public boolean is(Holder<MobEffect> effect) { return this.effect.equals(effect); }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean isVisible() { return visible; }
    public boolean showIcon() { return showIcon; }
    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
    public boolean endsWithin(int ticks) { return !isInfiniteDuration() && duration <= ticks; }
    public boolean hasRemainingDuration() { return isInfiniteDuration() || duration > 0; }
    public String getDescriptionId() { return effect.value().getDescriptionId(); }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof MobEffectInstance m && duration == m.duration && amplifier == m.amplifier && ambient == m.ambient
                && visible == m.visible && showIcon == m.showIcon && effect.equals(m.effect) && Objects.equals(hiddenEffect, m.hiddenEffect);
    }
    @Override public int hashCode() { return Objects.hash(effect, duration, amplifier, ambient, visible, showIcon); }
    @Override public int compareTo(MobEffectInstance o) {
        // Compares only the ambient flags when both are long or both are ambient, and only the
        // durations otherwise. Minecraft also orders by infinite duration and breaks ties by
        // effect colour.
        return duration > 32147 && o.duration > 32147 || ambient && o.ambient ? Boolean.compare(ambient, o.ambient) : Integer.compare(duration, o.duration);
    }
    @Override public String toString() { return getDescriptionId() + " x " + (amplifier + 1) + ", Duration: " + (isInfiniteDuration() ? "infinite" : duration); }

    // The loaders' compile-time interface injection (CloudEffect); the mod's mixin replaces these at run time.
    public void hbm$excludeFromCloud() { throw new AbstractMethodError("MobEffectInstance.hbm$excludeFromCloud: supplied by the mod's mixin"); }
    public net.minecraft.world.effect.MobEffectInstance hbm$cloudEffect() { throw new AbstractMethodError("MobEffectInstance.hbm$cloudEffect: supplied by the mod's mixin"); }
}
