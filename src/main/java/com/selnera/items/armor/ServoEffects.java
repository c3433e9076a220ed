package com.selnera.items.armor;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Keeps the Haste (chest) and Jump Boost (legs) effects granted by servo mods running while
 * they are worn, on the server and on the client.
 */
public final class ServoEffects {

    // Duration in ticks that the granted effects are held at.
    private static final int DURATION = 60;

    private ServoEffects() {
    }

    /**
     * Chest level in the low nibble, legs level in the high nibble; a level is the effect
     * amplifier plus one, with 0 meaning no servo.
     */
    public static int source(final ArmorMods armorMods, final EquipmentSlot slot) {
        // Only a servo mod in mod slot 4 grants anything; any other item there gives level 0.
        if (!(armorMods.item(4) instanceof final ModServosItem servos)) return 0;
        return switch (slot) {
            case CHEST -> servos.effectAmplifier(slot) + 1;
            // Legs sit in the high nibble, so amplifier 1 gives (1+1)<<4 = 32, and a source of
            // 0x21 means legs level 2, chest level 1.
            case LEGS -> (servos.effectAmplifier(slot) + 1) << 4;
            default -> 0;
        };
    }

    public static void serverTick(final LivingEntity wearer, final int sources) {
        // A nibble of 0 means no servo, so nothing is sustained for that effect.
        if ((sources & 0xF) != 0) sustain(wearer, MobEffects.HASTE, (sources & 0xF) - 1);
        if ((sources >>> 4) != 0) sustain(wearer, MobEffects.JUMP_BOOST, (sources >>> 4) - 1);
    }

    private static boolean flagsDiffer(final MobEffectInstance existing) {
        // True when the instance is not a plain, visible effect with an icon.
        return existing.isAmbient() || !existing.isVisible() || !existing.showIcon();
    }

    private static void sustain(final LivingEntity wearer, final Holder<MobEffect> type, final int amplifier) {
        final MobEffectInstance existing = wearer.getEffect(type);
        // A missing, weaker or flagged instance is replaced outright by a fresh 60-tick one.
        if (existing == null || existing.getAmplifier() < amplifier || flagsDiffer(existing)) {
            wearer.addEffect(new MobEffectInstance(type, DURATION, amplifier));
            return;
        }
        // Walk down the hidden chain of at least equal, plain instances.
        MobEffectInstance instance = existing;
        while (instance.getAmplifier() >= amplifier && !flagsDiffer(instance)) {
            // A link that already lasts at least 60 ticks, or forever, needs no change.
            if (instance.isInfiniteDuration() || instance.getDuration() >= DURATION) return;
            if (instance.getAmplifier() == amplifier) {
                // The duration is written directly so no new instance or event is made for a plain
                // refresh.
                instance.duration = DURATION;
                return;
            }
            if (instance.hiddenEffect == null) {
                // A stronger effect with no hidden chain keeps ours underneath, to take over when
                // it runs out.
                instance.hiddenEffect = new MobEffectInstance(type, DURATION, amplifier);
                return;
            }
            instance = instance.hiddenEffect;
        }
        // The walk stopped at a weaker or flagged link, so the granted level is merged into it.
        instance.update(new MobEffectInstance(type, DURATION, amplifier));
    }

    /**
     * Holds the client's copies of the granted effects at full duration between server updates.
     */
    public static void clientTick(final LivingEntity wearer, final int sources) {
        if ((sources & 0xF) != 0) holdClientDuration(wearer.getEffect(MobEffects.HASTE), (sources & 0xF) - 1);
        if ((sources >>> 4) != 0) holdClientDuration(wearer.getEffect(MobEffects.JUMP_BOOST), (sources >>> 4) - 1);
    }

    private static void holdClientDuration(final MobEffectInstance existing, final int amplifier) {
        // Only a copy at exactly the granted amplifier is held; stronger or weaker ones tick down
        // normally.
        if (existing != null && !existing.isInfiniteDuration()
                && existing.getAmplifier() == amplifier && existing.getDuration() < DURATION) {
            existing.duration = DURATION;
        }
    }

    public static void sourcesChanged(final LivingEntity wearer, final int from, final int to) {
        // A lowered level resends the effect so clients see its real remaining duration.
        if ((to & 0xF) < (from & 0xF)) syncRemainingDuration(wearer, MobEffects.HASTE);
        if ((to >>> 4) < (from >>> 4)) syncRemainingDuration(wearer, MobEffects.JUMP_BOOST);
    }

    private static void syncRemainingDuration(final LivingEntity wearer, final Holder<MobEffect> type) {
        final MobEffectInstance existing = wearer.getEffect(type);
        if (existing == null) return;
        // Nearby players and the wearer itself get the current instance, without its client-held
        // duration.
        wearer.sendEffectToPassengers(existing);
        if (wearer instanceof final ServerPlayer player) {
            player.connection.send(new ClientboundUpdateMobEffectPacket(wearer.getId(), existing, false));
        }
    }
}
