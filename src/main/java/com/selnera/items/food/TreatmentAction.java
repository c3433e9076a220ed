/*
 * Defines the remedy steps that act on a player, each decoded from a map whose "type" string
 * selects one of five record codecs and then carried out by run(player, random). CODEC uses type()
 * when encoding and a switch on the string when decoding, and each variant's map codec is passed
 * through DataCodecs.strict with the "type" key. Decode-time checks reject bad field combinations,
 * so run can rely on them. Steps change LivingHazards counters, add or remove status effects, deal
 * damage, or hand potion sickness to VersatileConfig, and they share no state beyond the player
 * and the random source passed in.
 */
package com.selnera.items.food;

import com.selnera.config.VersatileConfig;
import com.selnera.extprop.LivingHazards;
import com.selnera.potion.UncurableEffectInstance;
import com.selnera.util.DataCodecs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/** A single remedy step, dispatched on its "type" field; the sealed variants are the vocabulary. */
public sealed interface TreatmentAction permits
        TreatmentAction.AdjustCounter, TreatmentAction.GrantEffect, TreatmentAction.ClearEffects,
        TreatmentAction.Hurt, TreatmentAction.PotionSickness {

    /**
     * Carries out the step on the player; among the variants shown, only Hurt draws from random.
     */
    void run(Player player, RandomSource random);

    /**
     * Returns the variant's TYPE constant, which the decoding switch in CODEC matches, so a new
     * variant needs a TYPE, a case there and an entry in the permits list.
     */
    String type();

    /**
     * When encoding, this writes type() under the "type" key; when decoding, it reads that key to
     * pick the variant codec, and an unrecognised string becomes an error result naming it rather
     * than an exception.
     */
    Codec<TreatmentAction> CODEC = Codec.STRING
            .partialDispatch("type", step -> DataResult.success(step.type()),
                    type -> switch (type) {
                        case AdjustCounter.TYPE -> DataResult.success(AdjustCounter.CODEC);
                        case GrantEffect.TYPE -> DataResult.success(GrantEffect.CODEC);
                        case ClearEffects.TYPE -> DataResult.success(ClearEffects.CODEC);
                        case Hurt.TYPE -> DataResult.success(Hurt.CODEC);
                        case PotionSickness.TYPE -> DataResult.success(PotionSickness.CODEC);
                        default -> DataResult.error(() -> "Unknown treatment action type: " + type);
                    });

    /**
     * Passes the shared dispatch key "type" to DataCodecs.strict so every variant codec is wrapped
     * the same way.
     */
    private static <S extends TreatmentAction> MapCodec<S> strict(final MapCodec<S> fields) {
        return DataCodecs.strict(fields, "type");
    }

    /**
     * Health counters. Radiation and digamma are double hazard values without a maximum;
     * the lung-disease counters are int timers with a fixed maximum.
     */
    enum Counter implements StringRepresentable {
        RADIATION,
        DIGAMMA,
        ASBESTOS,
        BLACK_LUNG;

        /**
         * fromEnum matches getSerializedName, so data files spell counters in lowercase, such as
         * "black_lung".
         */
        static final Codec<Counter> CODEC = StringRepresentable.fromEnum(Counter::values);

        boolean lungDisease() {
            return this == ASBESTOS || this == BLACK_LUNG;
        }

        /**
         * AdjustCounter.checked only allows limit_divisor on lung-disease counters, so a decoded
         * step never reaches the throw; for example, ASBESTOS with limit_divisor 4 gives 72000 / 4
         * = 18000.
         */
        int maximum() {
            return switch (this) {
                case ASBESTOS -> 72000;
                case BLACK_LUNG -> 144000;
                case RADIATION, DIGAMMA -> throw new IllegalStateException(this + " has no maximum");
            };
        }

        /**
         * Widens the int lung counters to double so CounterOp can work on a single numeric type.
         */
        double read(final Player player) {
            return switch (this) {
                case RADIATION -> LivingHazards.radiation(player);
                case DIGAMMA -> LivingHazards.digamma(player);
                case ASBESTOS -> LivingHazards.asbestos(player);
                case BLACK_LUNG -> LivingHazards.blackLung(player);
            };
        }

        /**
         * Lung counters are cast to int, which truncates toward zero and, under Java's rules,
         * saturates values beyond the int range at Integer.MAX_VALUE.
         */
        void write(final Player player, final double value) {
            switch (this) {
                case RADIATION -> LivingHazards.setRadiation(player, value);
                case DIGAMMA -> LivingHazards.setDigamma(player, value);
                case ASBESTOS -> LivingHazards.setAsbestos(player, (int) value);
                case BLACK_LUNG -> LivingHazards.setBlackLung(player, (int) value);
            }
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    enum CounterOp implements StringRepresentable {
        /** Add the amount, clamped at 0. */
        ADD,
        /** Write the amount outright. */
        SET,
        /** Lower toward the amount; never raises. */
        MIN;

        static final Codec<CounterOp> CODEC = StringRepresentable.fromEnum(CounterOp::values);

        /**
         * Worked cases: ADD with current 5 and operand -8 gives 0; MIN with current 10 and operand
         * 4 gives 4, but with current 3 it stays 3.
         */
        double apply(final double current, final double operand) {
            return switch (this) {
                case ADD -> Math.max(current + operand, 0);
                case SET -> operand;
                case MIN -> Math.min(current, operand);
            };
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * limitDivisor 0 means no divisor, because the codec only accepts 1 or more when the field is
     * present and 0 comes only from the absent default.
     */
    record AdjustCounter(Counter counter, CounterOp operation, double amount, int limitDivisor)
            implements TreatmentAction {

        static final String TYPE = "counter";
        /** Largest magnitude a lung-disease int counter can hold. */
        private static final double INT_LIMIT = Integer.MAX_VALUE;

        /**
         * amount must be finite and defaults to 0; once the fields decode, checked validates the
         * whole record.
         */
        static final MapCodec<AdjustCounter> CODEC = strict(RecordCodecBuilder.<AdjustCounter>mapCodec(instance -> instance.group(
                Counter.CODEC.fieldOf("counter").forGetter(AdjustCounter::counter),
                CounterOp.CODEC.fieldOf("operation").forGetter(AdjustCounter::operation),
                Codec.DOUBLE.validate(amount -> Double.isFinite(amount)
                                ? DataResult.success(amount)
                                : DataResult.error(() -> "treatment amount must be finite"))
                        .optionalFieldOf("amount", 0.0).forGetter(AdjustCounter::amount),
                DataCodecs.intRange(1, Integer.MAX_VALUE).optionalFieldOf("limit_divisor", 0)
                        .forGetter(AdjustCounter::limitDivisor))
                .apply(instance, AdjustCounter::new))
                .validate(AdjustCounter::checked));

        /**
         * A limit divisor only applies to lung-disease counters and excludes an explicit amount;
         * SET and MIN bounds must be nonnegative; lung-disease amounts must be whole numbers
         * within the int range.
         */
        private static DataResult<AdjustCounter> checked(final AdjustCounter step) {
            // The two divisor checks run first because the operand then comes from maximum(),
            // which only lung counters define.
            if (step.limitDivisor != 0 && !step.counter.lungDisease()) {
                return DataResult.error(() -> "limit_divisor requires a lung-disease counter");
            }
            if (step.limitDivisor != 0 && step.amount != 0) {
                return DataResult.error(() -> "amount and limit_divisor are exclusive");
            }
            // A negative operand is meaningful only for ADD, where it lowers the counter.
            if (step.operation != CounterOp.ADD && step.amount < 0) {
                return DataResult.error(() -> "counter bound must be nonnegative");
            }
            // For example, 2.5 fails because rint gives 2.0, and 3e9 fails for exceeding
            // INT_LIMIT, so write never has a fraction to truncate from a stated amount.
            if (step.counter.lungDisease()
                    && (step.amount != Math.rint(step.amount) || Math.abs(step.amount) > INT_LIMIT)) {
                return DataResult.error(() -> "lung-disease amounts must be integers");
            }
            return DataResult.success(step);
        }

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public void run(final Player player, final RandomSource random) {
            // Integer division runs before widening, so BLACK_LUNG with divisor 7 gives 144000 / 7
            // = 20571 and drops the remainder.
            final double operand = this.limitDivisor == 0
                    ? this.amount
                    : this.counter.maximum() / this.limitDivisor;
            // Adding radiation goes through LivingHazards.addRadiation instead of the
            // read-apply-write path, so this code does not apply CounterOp.ADD's zero clamp for
            // radiation.
            if (this.counter == Counter.RADIATION && this.operation == CounterOp.ADD) {
                LivingHazards.addRadiation(player, operand);
            } else {
                // Every other counter and operation pair reads the current value, combines it with
                // the operand, and writes the result back.
                this.counter.write(player, this.operation.apply(this.counter.read(player), operand));
            }
        }
    }

    /** Grants a status effect. */
    record GrantEffect(Holder<MobEffect> effect, int duration, int amplifier,
                       boolean extend, boolean incurable) implements TreatmentAction {

        static final String TYPE = "effect";

        /**
         * duration must be at least 1; amplifier defaults to 0, and extend and incurable default
         * to false.
         */
        static final MapCodec<GrantEffect> CODEC = strict(RecordCodecBuilder.mapCodec(instance -> instance.group(
                RegistryCodecs.holder(Registries.MOB_EFFECT).fieldOf("effect").forGetter(GrantEffect::effect),
                DataCodecs.intRange(1, Integer.MAX_VALUE).fieldOf("duration").forGetter(GrantEffect::duration),
                DataCodecs.intRange(0, Integer.MAX_VALUE).optionalFieldOf("amplifier", 0)
                        .forGetter(GrantEffect::amplifier),
                Codec.BOOL.optionalFieldOf("extend", false).forGetter(GrantEffect::extend),
                Codec.BOOL.optionalFieldOf("incurable", false).forGetter(GrantEffect::incurable))
                .apply(instance, GrantEffect::new)));

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public void run(final Player player, final RandomSource random) {
            int ticks = this.duration;
            // The active effect is looked up only when extend is set; if it is absent, the fresh
            // duration is used.
            final MobEffectInstance active = this.extend ? player.getEffect(this.effect) : null;
            // For example, 100 ticks remaining plus duration 200 gives 300, and the long
            // arithmetic stops Integer.MAX_VALUE - 10 + 200 from wrapping negative.
            if (active != null) {
                // Extending adds to the remaining time, saturating at the int maximum
                ticks = active.isInfiniteDuration()
                        ? MobEffectInstance.INFINITE_DURATION
                        : (int) Math.min((long) active.getDuration() + this.duration, Integer.MAX_VALUE);
            }
            // The incurable flag only picks which instance class carries the same effect, ticks
            // and amplifier.
            player.addEffect(this.incurable
                    ? new UncurableEffectInstance(this.effect, ticks, this.amplifier)
                    : new MobEffectInstance(this.effect, ticks, this.amplifier));
        }
    }

    /** Strips the given status effects. */
    record ClearEffects(HolderSet<MobEffect> effects) implements TreatmentAction {

        static final String TYPE = "remove_effects";

        /**
         * The step has a single field, the effect holder set, wrapped into and out of the record
         * by xmap.
         */
        static final MapCodec<ClearEffects> CODEC = strict(RegistryCodecs.holderSet(Registries.MOB_EFFECT)
                .fieldOf("effects").xmap(ClearEffects::new, ClearEffects::effects));

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public void run(final Player player, final RandomSource random) {
            // Nothing requires the set to be non-empty; an empty set just removes nothing.
            for (final Holder<MobEffect> effect : this.effects) {
                player.removeEffect(effect);
            }
        }
    }

    /** Deals damage `repeat` times from a uniformly picked source, with a one-in-`one_in` chance. */
    record Hurt(HolderSet<DamageType> sources, float amount, int repeat, int oneIn) implements TreatmentAction {

        static final String TYPE = "damage";

        /**
         * Validating that sources is non-empty keeps run's size switch away from an empty set;
         * amount may be 0, and repeat and one_in default to 1.
         */
        static final MapCodec<Hurt> CODEC = strict(RecordCodecBuilder.mapCodec(instance -> instance.group(
                RegistryCodecs.holderSet(Registries.DAMAGE_TYPE)
                        .validate(sources -> sources.size() > 0
                                ? DataResult.success(sources)
                                : DataResult.error(() -> "damage needs at least one source"))
                        .fieldOf("sources").forGetter(Hurt::sources),
                Codec.floatRange(0, Float.MAX_VALUE).fieldOf("amount").forGetter(Hurt::amount),
                DataCodecs.intRange(1, Integer.MAX_VALUE).optionalFieldOf("repeat", 1)
                        .forGetter(Hurt::repeat),
                DataCodecs.intRange(1, Integer.MAX_VALUE).optionalFieldOf("one_in", 1)
                        .forGetter(Hurt::oneIn))
                .apply(instance, Hurt::new)));

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public void run(final Player player, final RandomSource random) {
            // One roll gates the whole batch of hits: with oneIn 4, nextInt(4) yields 0 to 3 and
            // damage goes ahead only on 0, a one-in-four chance, while oneIn 1 skips the roll.
            if (this.oneIn > 1 && random.nextInt(this.oneIn) != 0) {
                return;
            }
            // hurtServer takes a ServerLevel, so the player's level is cast to one.
            final ServerLevel level = (ServerLevel) player.level();
            final int size = this.sources.size();
            for (int hit = 0; hit < this.repeat; hit++) {
                // Each hit picks its source on its own: one source needs no draw, two use a coin
                // flip, and with three sources and repeat 2 there are two nextInt(3) draws.
                final Holder<DamageType> source = switch (size) {
                    case 1 -> this.sources.get(0);
                    case 2 -> this.sources.get(random.nextBoolean() ? 0 : 1);
                    default -> this.sources.get(random.nextInt(size));
                };
                player.hurtServer(level, new DamageSource(source), this.amount);
            }
        }
    }

    /** Applies the configured potion-sickness duration. */
    record PotionSickness(int seconds) implements TreatmentAction {

        static final String TYPE = "potion_sickness";

        /**
         * seconds must be at least 1 and, besides "type", is the step's only field.
         */
        static final MapCodec<PotionSickness> CODEC = strict(DataCodecs.intRange(1, Integer.MAX_VALUE)
                .fieldOf("seconds").xmap(PotionSickness::new, PotionSickness::seconds));

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public void run(final Player player, final RandomSource random) {
            // The configured handling of those seconds belongs entirely to
            // VersatileConfig.applyPotionSickness.
            VersatileConfig.applyPotionSickness(player, this.seconds);
        }
    }
}
