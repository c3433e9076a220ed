/*
 * Decodes an item's treatment from data and runs it against a living target: a list of triggers, a
 * flag that lets potion sickness block the treatment, and an ordered list of actions. Each action
 * is one variant of the sealed Action type, picked by its "type" string through codecFor, with its
 * Gate fields inlined beside its own. A call site builds a Context with use, consume or eaten,
 * optionally sets a fallback remainder, and passes it to run. run walks the actions in list order,
 * filters each through its Gate, and applies it. All actions share the one mutable Context, and
 * ConsumeItem can replace its result stack or the player's held stack.
 */
package com.selnera.handler;

import com.selnera.Constants;
import com.selnera.capability.HbmLivingProps;
import com.selnera.config.VersatileConfig;
import com.selnera.lib.ModDamageSources;
import com.selnera.util.EnchantmentUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.data.Codecs;
import dev.golem.core.world.Compat;
import dev.golem.core.world.Effects;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Edible-item behaviors: damage, radiation, cures, item rewards, and so on,
 * attached to an item as data.
 */
public record ConsumableTreatment(
        List<Trigger> triggers, boolean blockWhenPotionSick, List<Action> actions) {
    /**
     * Only "actions" is required. A bare {"actions": [...]} decodes with triggers [CONSUME] and
     * block_when_potion_sick false. An explicit empty "triggers" list stays empty, so has then
     * returns false for every trigger.
     */
    public static final Codec<ConsumableTreatment> CODEC = RecordCodecBuilder.create(i -> i
            .group(
                    Trigger.CODEC.listOf()
                            .optionalFieldOf("triggers", List.of(Trigger.CONSUME))
                            .forGetter(ConsumableTreatment::triggers),
                    Codec.BOOL
                            .optionalFieldOf("block_when_potion_sick", false)
                            .forGetter(ConsumableTreatment::blockWhenPotionSick),
                    Action.CODEC.listOf().fieldOf("actions").forGetter(ConsumableTreatment::actions))
            .apply(i, ConsumableTreatment::new));

    // --- Triggers ---------------------------------------------------------

    public enum Trigger {
        /** Eaten or drunk to completion. */
        CONSUME,
        /** Right-clicked. */
        USE,
        /** Hit while held. */
        HIT;

        /**
         * Reads names such as "use" or "USE" without regard to case, and writes them in lower
         * case, through named.
         */
        public static final Codec<Trigger> CODEC = named(Trigger.class);
    }

    /**
     * A plain list lookup, so listing a trigger twice changes nothing.
     */
    public boolean has(Trigger trigger) {
        return triggers.contains(trigger);
    }

    /** {@code true} when the target's potion sickness should stop this treatment. */
    public boolean blocked(LivingEntity target) {
        // Short-circuits: when the flag is false the config is never consulted, and the treatment
        // is never blocked.
        return blockWhenPotionSick && VersatileConfig.hasPotionSickness(target);
    }

    // --- Actions ----------------------------------------------------------

    /** Per-action gate: a roll chance and a survival-only flag, inlined into each action's fields. */
    public record Gate(float chance, boolean survivalOnly) {
        /**
         * A chance of 1 takes the chance >= 1 branch in run, so these actions always fire and draw
         * no random number. The convenience constructors use this gate.
         */
        public static final Gate ALWAYS = new Gate(1f, false);

        /**
         * A MapCodec, so "chance" and "survival_only" sit in the same object as the action's own
         * fields, e.g. {"type": "heal", "amount": 4, "chance": 0.5}. The chance is not
         * range-checked: run treats any value of 1 or more as always firing, and any value of 0 or
         * less as never firing, because nextFloat is never below it.
         */
        static final MapCodec<Gate> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(
                        Codec.FLOAT.optionalFieldOf("chance", 1f).forGetter(Gate::chance),
                        Codec.BOOL.optionalFieldOf("survival_only", false).forGetter(Gate::survivalOnly))
                .apply(i, Gate::new));
    }

    /** One effect; carries its own {@link Gate}. {@code type()} keys the dispatch codec. */
    public sealed interface Action
            permits Counter,
                    AddEffect,
                    RemoveEffects,
                    ClearEffects,
                    Damage,
                    Heal,
                    RestoreHealth,
                    DrainHealth,
                    PotionSickness,
                    Sound,
                    ConsumeItem,
                    GiveItem,
                    Ignite,
                    Motion,
                    Experience {
        /** Dispatched on {@code "type"}, with each variant's fields inlined alongside it. */
        Codec<Action> CODEC = Codecs.partialDispatch(
                Codec.STRING,
                "type",
                action -> DataResult.success(action.type()),
                type -> {
                    // An unknown type string becomes a decode error naming the type, instead of a
                    // null codec reaching the dispatcher.
                    MapCodec<? extends Action> codec = codecFor(type);
                    return codec != null
                            ? DataResult.success(codec)
                            : DataResult.error(() -> "Unknown treatment action " + type);
                });

        /**
         * Each case string must match the type() of its variant, because encoding feeds type()
         * back through here. A new variant needs a case here, an entry in permits, and a type()
         * that matches the case.
         */
        static MapCodec<? extends Action> codecFor(String type) {
            return switch (type) {
                case "counter" -> Counter.CODEC;
                case "effect" -> AddEffect.CODEC;
                case "remove_effects" -> RemoveEffects.CODEC;
                case "clear_effects" -> ClearEffects.CODEC;
                case "damage" -> Damage.CODEC;
                case "heal" -> Heal.CODEC;
                case "restore_health" -> RestoreHealth.CODEC;
                case "drain_health" -> DrainHealth.CODEC;
                case "potion_sickness" -> PotionSickness.CODEC;
                case "sound" -> Sound.CODEC;
                case "consume_item" -> ConsumeItem.CODEC;
                case "give_item" -> GiveItem.CODEC;
                case "ignite" -> Ignite.CODEC;
                case "motion" -> Motion.CODEC;
                case "experience" -> Experience.CODEC;
                default -> null;
            };
        }

        /**
         * The dispatch key written as "type"; it must equal the variant's case in codecFor.
         */
        String type();

        /**
         * run reads this before apply, to decide whether to skip the action.
         */
        Gate gate();

        /**
         * Runs only after the gate passes. It may change the target, the user's inventory or the
         * shared Context.
         */
        void apply(Context context);
    }

    /**
     * Each constant maps one-to-one onto an HbmLivingProps getter and setter, so get, set and add
     * all go through the same per-counter switch.
     */
    public enum CounterType {
        RADIATION,
        DIGAMMA,
        ASBESTOS,
        BLACK_LUNG,
        CONTAGION;

        static final Codec<CounterType> CODEC = named(CounterType.class);

        /**
         * Counters stored as int are widened, so every operation below works in double.
         */
        double get(LivingEntity entity) {
            return switch (this) {
                case RADIATION -> HbmLivingProps.getRadiation(entity);
                case DIGAMMA -> HbmLivingProps.getDigamma(entity);
                case ASBESTOS -> HbmLivingProps.getAsbestos(entity);
                case BLACK_LUNG -> HbmLivingProps.getBlackLung(entity);
                case CONTAGION -> HbmLivingProps.getContagion(entity);
            };
        }

        /**
         * ASBESTOS, BLACK_LUNG and CONTAGION cast to int, which truncates toward zero: 2.9 is
         * stored as 2, and -2.9 as -2.
         */
        void set(LivingEntity entity, double value) {
            switch (this) {
                case RADIATION -> HbmLivingProps.setRadiation(entity, value);
                case DIGAMMA -> HbmLivingProps.setDigamma(entity, value);
                case ASBESTOS -> HbmLivingProps.setAsbestos(entity, (int) value);
                case BLACK_LUNG -> HbmLivingProps.setBlackLung(entity, (int) value);
                case CONTAGION -> HbmLivingProps.setContagion(entity, (int) value);
            }
        }

        void add(LivingEntity entity, double value) {
            switch (this) {
                // These use their own incrementors; the rest add and clamp at zero.
                case RADIATION -> HbmLivingProps.incrementRadiation(entity, value);
                // ASBESTOS and BLACK_LUNG also truncate the increment, so an increment of 0.5
                // becomes 0.
                case ASBESTOS -> HbmLivingProps.incrementAsbestos(entity, (int) value);
                case BLACK_LUNG -> HbmLivingProps.incrementBlackLung(entity, (int) value);
                // DIGAMMA and CONTAGION read, add and write back. For example, a contagion of 5
                // with an increment of -8 gives max(-3, 0) = 0.
                default -> set(entity, Math.max(get(entity) + value, 0));
            }
        }

        /** The counter's maximum; {@code 0} when none is known. */
        int max() {
            // Only ASBESTOS and BLACK_LUNG report a maximum, so limit_divisor changes the value
            // only for those two counters.
            return switch (this) {
                case ASBESTOS -> 72000;
                case BLACK_LUNG -> 144000;
                default -> 0;
            };
        }
    }

    /**
     * Decoded case-insensitively through named; Counter falls back to ADD when the field is
     * absent.
     */
    public enum Operation {
        ADD,
        SET,
        MIN,
        MAX;

        static final Codec<Operation> CODEC = named(Operation.class);
    }

    /**
     * Changes a counter by {@code operation}; with {@code limit_divisor} and a known max,
     * the max divided by it is used in place of {@code amount}.
     */
    public record Counter(
            Gate gate, CounterType counter, Operation operation, double amount, Optional<Integer> limitDivisor)
            implements Action {
        /**
         * operation defaults to ADD and amount to 0, so an entry with only "counter" adds zero.
         */
        static final MapCodec<Counter> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(
                        Gate.CODEC.forGetter(Counter::gate),
                        CounterType.CODEC.fieldOf("counter").forGetter(Counter::counter),
                        Operation.CODEC
                                .optionalFieldOf("operation", Operation.ADD)
                                .forGetter(Counter::operation),
                        Codec.DOUBLE.optionalFieldOf("amount", 0d).forGetter(Counter::amount),
                        Codec.INT.optionalFieldOf("limit_divisor").forGetter(Counter::limitDivisor))
                .apply(i, Counter::new));

        /**
         * The convenience form always fires and has no divisor.
         */
        public Counter(CounterType counter, Operation operation, double amount) {
            this(Gate.ALWAYS, counter, operation, amount, Optional.empty());
        }

        @Override
        public String type() {
            return "counter";
        }

        @Override
        public void apply(Context context) {
            LivingEntity entity = context.target;
            // Integer division before widening: an ASBESTOS max of 72000 with divisor 7 gives
            // 10285, not 10285.71. For RADIATION the max is 0, so amount is used even when a
            // divisor is given.
            double value =
                    limitDivisor.isPresent() && counter.max() > 0 ? counter.max() / limitDivisor.get() : amount;
            // MIN caps the counter and MAX raises it to a floor. With radiation at 30 and a value
            // of 10, MIN sets 10, while MAX writes back 30 unchanged.
            switch (operation) {
                case ADD -> counter.add(entity, value);
                case SET -> counter.set(entity, value);
                case MIN -> counter.set(entity, Math.min(counter.get(entity), value));
                case MAX -> counter.set(entity, Math.max(counter.get(entity), value));
            }
        }
    }

    /**
     * The effect id is resolved on every apply, not at decode, so a bad id still decodes and then
     * logs a warning each time it is applied.
     */
    public record AddEffect(Gate gate, String effect, int duration, int amplifier, boolean extend)
            implements Action {
        static final MapCodec<AddEffect> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(
                        Gate.CODEC.forGetter(AddEffect::gate),
                        Codec.STRING.fieldOf("effect").forGetter(AddEffect::effect),
                        Codec.INT.fieldOf("duration").forGetter(AddEffect::duration),
                        Codec.INT.optionalFieldOf("amplifier", 0).forGetter(AddEffect::amplifier),
                        Codec.BOOL.optionalFieldOf("extend", false).forGetter(AddEffect::extend))
                .apply(i, AddEffect::new));

        public AddEffect(String effect, int duration, int amplifier) {
            this(Gate.ALWAYS, effect, duration, amplifier, false);
        }

        @Override
        public String type() {
            return "effect";
        }

        @Override
        public void apply(Context context) {
            // mobEffect has already logged an unknown id, so the action just does nothing.
            MobEffect kind = mobEffect(effect);
            if (kind == null) {
                return;
            }
            int ticks = duration;
            // With extend, an active instance's remaining duration is added on.
            if (extend
                    && Effects.getRegistered(context.target, kind) instanceof MobEffectInstance active) {
                // For example, a duration of 200 with 100 ticks still left gives 300 ticks at the
                // configured amplifier.
                ticks += active.getDuration();
            }
            // Without extend, ticks is just the configured duration.
            Effects.addRegistered(context.target, kind, ticks, amplifier);
        }
    }

    /**
     * Removes only the listed effects; an empty list does nothing.
     */
    public record RemoveEffects(Gate gate, List<String> effects) implements Action {
        static final MapCodec<RemoveEffects> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(
                        Gate.CODEC.forGetter(RemoveEffects::gate),
                        Codec.STRING.listOf().fieldOf("effects").forGetter(RemoveEffects::effects))
                .apply(i, RemoveEffects::new));

        @Override
        public String type() {
            return "remove_effects";
        }

        @Override
        public void apply(Context context) {
            // Each id is looked up on its own, so an unknown id is logged and skipped while the
            // rest are still removed.
            for (String id : effects) {
                MobEffect kind = mobEffect(id);
                if (kind != null) {
                    Effects.removeRegistered(context.target, kind);
                }
            }
        }
    }

    public record ClearEffects(Gate gate) implements Action {
        /**
         * Built from the Gate codec alone, so the only fields it reads are "chance" and
         * "survival_only".
         */
        static final MapCodec<ClearEffects> CODEC =
                Gate.CODEC.xmap(ClearEffects::new, ClearEffects::gate);

        @Override
        public String type() {
            return "clear_effects";
        }

        @Override
        public void apply(Context context) {
            Effects.clear(context.target);
        }
    }

    /**
     * Damage from one of {@code sources}, dealt {@code repeat} times, each time drawing a
     * random source when there are several.
     *
     * <p>When {@code other_sources} is set and the user affects someone other than themselves,
     * those sources are used instead, attributed to the user.
     */
    public record Damage(Gate gate, List<String> sources, float amount, int repeat, List<String> otherSources)
            implements Action {
        static final MapCodec<Damage> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(
                        Gate.CODEC.forGetter(Damage::gate),
                        Codec.STRING.listOf().fieldOf("sources").forGetter(Damage::sources),
                        Codec.FLOAT.fieldOf("amount").forGetter(Damage::amount),
                        Codec.INT.optionalFieldOf("repeat", 1).forGetter(Damage::repeat),
                        Codec.STRING.listOf().optionalFieldOf("other_sources", List.of()).forGetter(Damage::otherSources))
                .apply(i, Damage::new));

        @Override
        public String type() {
            return "damage";
        }

        @Override
        public void apply(Context context) {
            // Other-sources mode needs a player user, a target other than that user, and a
            // nonempty other_sources. A non-player eater has a null user, so it always uses
            // sources.
            boolean other =
                    context.user != null && context.target != context.user && !otherSources.isEmpty();
            // In other mode the pool is otherSources, which is known to be nonempty. Otherwise it
            // is sources, which may be empty.
            List<String> pool = other ? otherSources : sources;
            // An empty sources list outside other mode deals no damage.
            if (pool.isEmpty()) {
                return;
            }
            // A repeat of 0 or less deals no hits. Each hit draws its own source, so three repeats
            // over two sources can mix them.
            for (int n = 0; n < repeat; n++) {
                // A single source draws no random number.
                String id = pool.size() == 1
                        ? pool.get(0)
                        : pool.get(context.level.getRandom().nextInt(pool.size()));
                // Builds a registry key from the id; whether the damage type exists is only found
                // out when the source is built below.
                ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, Ids.parse(id));
                DamageSource source;
                try {
                    // In other mode the user is passed twice, as the direct and the causing
                    // entity, so the hit is attributed to the user.
                    source = other
                            ? ModDamageSources.source(context.level, key, context.user, context.user)
                            : ModDamageSources.source(context.level, key);
                } catch (IllegalStateException missing) {
                    // A missing damage type logs a warning and ends the action, dropping the
                    // repeats still to come. Hits already dealt stay dealt.
                    Constants.LOG.warn("Consumable treatment: unknown damage type {}", id);
                    return;
                }
                // amount is applied per hit: an amount of 2 with repeat 3 makes three separate
                // hits of 2.
                Compat.hurt(context.target, context.level, source, amount);
            }
        }
    }

    /** Heals the target by {@code amount}. */
    public record Heal(Gate gate, float amount) implements Action {
        static final MapCodec<Heal> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(Gate.CODEC.forGetter(Heal::gate), Codec.FLOAT.fieldOf("amount").forGetter(Heal::amount))
                .apply(i, Heal::new));

        public Heal(float amount) {
            this(Gate.ALWAYS, amount);
        }

        @Override
        public String type() {
            return "heal";
        }

        @Override
        public void apply(Context context) {
            // Goes through the entity's own heal, so the result stays within its normal health
            // bounds.
            context.target.heal(amount);
        }
    }

    /**
     * Restores health to full: no amount field, only the gate fields, through the xmap below.
     */
    public record RestoreHealth(Gate gate) implements Action {
        static final MapCodec<RestoreHealth> CODEC =
                Gate.CODEC.xmap(RestoreHealth::new, RestoreHealth::gate);

        @Override
        public String type() {
            return "restore_health";
        }

        @Override
        public void apply(Context context) {
            // Reads the max health at apply time, so effects that raise it are counted.
            context.target.setHealth(context.target.getMaxHealth());
        }
    }

    /** Flat health loss that bypasses damage; kills at zero. */
    public record DrainHealth(Gate gate, float amount) implements Action {
        static final MapCodec<DrainHealth> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(Gate.CODEC.forGetter(DrainHealth::gate), Codec.FLOAT.fieldOf("amount").forGetter(DrainHealth::amount))
                .apply(i, DrainHealth::new));

        @Override
        public String type() {
            return "drain_health";
        }

        @Override
        public void apply(Context context) {
            LivingEntity target = context.target;
            // Clamped at zero: with health 6 and an amount of 10 the target is set to 0, not -4.
            target.setHealth(Math.max(target.getHealth() - amount, 0));
            // Health is checked after the write, so any drain that reaches 0 ends in die.
            if (target.getHealth() <= 0) {
                // The death is attributed to magic.
                target.die(target.damageSources().magic());
            }
        }
    }

    /**
     * Passes the configured seconds to the config's potion sickness. blocked reads the same state
     * when block_when_potion_sick is set.
     */
    public record PotionSickness(Gate gate, int seconds) implements Action {
        static final MapCodec<PotionSickness> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(Gate.CODEC.forGetter(PotionSickness::gate), Codec.INT.fieldOf("seconds").forGetter(PotionSickness::seconds))
                .apply(i, PotionSickness::new));

        public PotionSickness(int seconds) {
            this(Gate.ALWAYS, seconds);
        }

        @Override
        public String type() {
            return "potion_sickness";
        }

        @Override
        public void apply(Context context) {
            // The value is passed through unchanged; how it is stored is up to VersatileConfig.
            VersatileConfig.applyPotionSickness(context.target, seconds);
        }
    }

    /**
     * volume and pitch default to 1 when absent.
     */
    public record Sound(Gate gate, String sound, float volume, float pitch) implements Action {
        static final MapCodec<Sound> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(
                        Gate.CODEC.forGetter(Sound::gate),
                        Codec.STRING.fieldOf("sound").forGetter(Sound::sound),
                        Codec.FLOAT.optionalFieldOf("volume", 1f).forGetter(Sound::volume),
                        Codec.FLOAT.optionalFieldOf("pitch", 1f).forGetter(Sound::pitch))
                .apply(i, Sound::new));

        public Sound(String sound) {
            this(Gate.ALWAYS, sound, 1f, 1f);
        }

        @Override
        public String type() {
            return "sound";
        }

        @Override
        public void apply(Context context) {
            // An unknown sound id is skipped without a warning, unlike unknown effects and items.
            SoundEvent event = BuiltInRegistries.SOUND_EVENT
                    .getOptional(Ids.parse(sound))
                    .orElse(null);
            if (event == null) {
                return;
            }
            LivingEntity target = context.target;
            // A null player plays the sound to everyone nearby, the user included, at the target's
            // position in the player sound category.
            context.level.playSound(
                    null,
                    target.getX(),
                    target.getY(),
                    target.getZ(),
                    event,
                    SoundSource.PLAYERS,
                    volume,
                    pitch);
        }
    }

    /**
     * Takes one item from whatever stack the context points at, and hands back a remainder. The
     * remainder is the named item, else the context's fallbackRemainder, else nothing.
     */
    public record ConsumeItem(Gate gate, Optional<String> remainder) implements Action {
        static final MapCodec<ConsumeItem> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(Gate.CODEC.forGetter(ConsumeItem::gate), Codec.STRING.optionalFieldOf("remainder").forGetter(ConsumeItem::remainder))
                .apply(i, ConsumeItem::new));

        @Override
        public String type() {
            return "consume_item";
        }

        @Override
        public void apply(Context context) {
            // The configured remainder, else the context's fallback; none yields empty.
            Item item = remainder.map(ConsumableTreatment::item).orElse(context.fallbackRemainder);
            // An unknown or missing remainder item becomes EMPTY, so only the shrink takes place.
            ItemStack left = item == null ? ItemStack.EMPTY : new ItemStack(item);

            if (context.stack != null) {
                // Eaten: shrink the using stack; an emptied stack is replaced by the remainder.
                context.stack.shrink(1);
                // The shrink has already happened, so returning here still uses up one item.
                if (left.isEmpty()) {
                    return;
                }
                // The last item was eaten, so the remainder becomes the context's result stack.
                if (context.stack.isEmpty()) {
                    context.result = left;
                } else {
                    // The stack still holds items. For example, a stack of 3 goes down to 2 and
                    // the remainder goes to the inventory or the ground. With a null user the
                    // remainder is lost.
                    ConsumableTreatment.giveOrDrop(context.user, left, true);
                }
            } else if (context.hand != null && context.user != null) {
                // Used directly: shrink the held stack; an emptied hand takes the remainder.
                ItemStack held = context.user.getItemInHand(context.hand);
                // This branch needs both a hand and a player, which Context.use supplies.
                held.shrink(1);
                if (left.isEmpty()) {
                    return;
                }
                // An emptied hand takes the remainder directly. Otherwise it goes to the
                // inventory, or is dropped when the inventory refuses it.
                if (held.isEmpty()) {
                    context.user.setItemInHand(context.hand, left);
                } else {
                    ConsumableTreatment.giveOrDrop(context.user, left, true);
                }
            } else if (!left.isEmpty()) {
                // No stack to consume from: only hand out the remainder.
                ConsumableTreatment.giveOrDrop(context.user, left, true);
            }
        }
    }

    /**
     * drop_if_full defaults to true, and count to 1.
     */
    public record GiveItem(Gate gate, String item, int count, boolean dropIfFull) implements Action {
        static final MapCodec<GiveItem> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(
                        Gate.CODEC.forGetter(GiveItem::gate),
                        Codec.STRING.fieldOf("item").forGetter(GiveItem::item),
                        Codec.INT.optionalFieldOf("count", 1).forGetter(GiveItem::count),
                        Codec.BOOL.optionalFieldOf("drop_if_full", true).forGetter(GiveItem::dropIfFull))
                .apply(i, GiveItem::new));

        @Override
        public String type() {
            return "give_item";
        }

        @Override
        public void apply(Context context) {
            // The item id is resolved on each apply; an unknown id has already been logged, and
            // nothing is given.
            Item given = ConsumableTreatment.item(item);
            if (given != null) {
                // Given to the user, not the target, so a non-player eater gets nothing.
                giveOrDrop(context.user, new ItemStack(given, count), dropIfFull);
            }
        }
    }

    /**
     * Sets the target on fire for the configured number of seconds.
     */
    public record Ignite(Gate gate, int seconds) implements Action {
        static final MapCodec<Ignite> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(Gate.CODEC.forGetter(Ignite::gate), Codec.INT.fieldOf("seconds").forGetter(Ignite::seconds))
                .apply(i, Ignite::new));

        @Override
        public String type() {
            return "ignite";
        }

        @Override
        public void apply(Context context) {
            // The seconds value is passed to Effects.ignite unchanged.
            Effects.ignite(context.target, seconds);
        }
    }

    /** Sets the current delta-movement on the axes given; unset axes are kept. */
    public record Motion(Gate gate, Optional<Double> x, Optional<Double> y, Optional<Double> z)
            implements Action {
        static final MapCodec<Motion> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(
                        Gate.CODEC.forGetter(Motion::gate),
                        Codec.DOUBLE.optionalFieldOf("x").forGetter(Motion::x),
                        Codec.DOUBLE.optionalFieldOf("y").forGetter(Motion::y),
                        Codec.DOUBLE.optionalFieldOf("z").forGetter(Motion::z))
                .apply(i, Motion::new));

        @Override
        public String type() {
            return "motion";
        }

        @Override
        public void apply(Context context) {
            // Reads the current motion first, so that axes left unset keep their present value.
            Vec3 motion = context.target.getDeltaMovement();
            // Setting only "y": 1.0 launches the target upward but keeps its horizontal speed.
            context.target.setDeltaMovement(
                    x.orElse(motion.x), y.orElse(motion.y), z.orElse(motion.z));
            // Marks the entity so the server sends the new velocity to clients; without it, a
            // player's own client would not see the change.
            context.target.hurtMarked = true;
        }
    }

    /** Experience points on the user: added when positive, taken when negative. */
    public record Experience(Gate gate, int amount) implements Action {
        static final MapCodec<Experience> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(Gate.CODEC.forGetter(Experience::gate), Codec.INT.fieldOf("amount").forGetter(Experience::amount))
                .apply(i, Experience::new));

        @Override
        public String type() {
            return "experience";
        }

        @Override
        public void apply(Context context) {
            // Experience belongs to the user: the target plays no part here.
            Player player = context.user;
            // A non-player eater has no experience to change, so the action does nothing.
            if (player == null) {
                return;
            }
            // An amount of 0 takes this branch and adds nothing.
            if (amount >= 0) {
                EnchantmentUtil.addExperience(player, amount, false);
            } else {
                // Removal works from the total and is clamped at zero: a total of 50 with an
                // amount of -80 is set to 0.
                EnchantmentUtil.setExperience(player, Math.max(EnchantmentUtil.getTotalExperience(player) + amount, 0));
            }
        }
    }

    // --- The dispatch context and lookups ----------------------------------

    /**
     * The state an action reads or changes besides the target: the acting player, the hand
     * or stack being consumed, the fallback remainder, and the resulting stack.
     */
    public static final class Context {
        /**
         * Supplies the random source for run and Damage, the damage sources, and the world where
         * sounds play.
         */
        final ServerLevel level;
        /** The acting player, or {@code null} when the eater is not a player. */
        final Player user;
        /** Who the effect lands on: the eater, or a clicked entity. */
        final LivingEntity target;

        /** Nonnull only when used directly, where {@link ConsumeItem} shrinks the hand's stack. */
        final InteractionHand hand;
        /** Nonnull only when eaten, where {@link ConsumeItem} shrinks this stack. */
        final ItemStack stack;

        /** The remainder used when {@link ConsumeItem} names none. */
        Item fallbackRemainder;

        /** The stack left after consumption; starts as {@code stack}. */
        public ItemStack result;

        /**
         * result starts as stack. For a use context stack is null, and ConsumeItem's hand branch
         * never sets result, so result stays null there.
         */
        private Context(
                ServerLevel level, Player user, LivingEntity target, InteractionHand hand, ItemStack stack) {
            this.level = level;
            this.user = user;
            this.target = target;
            this.hand = hand;
            this.stack = stack;
            this.result = stack;
        }

        /** A direct or right-clicked use, shrinking {@code hand}'s stack. */
        public static Context use(
                ServerLevel level, Player user, LivingEntity target, InteractionHand hand) {
            // stack is null, so ConsumeItem takes the hand branch and shrinks the held stack.
            return new Context(level, user, target, hand, null);
        }

        /** Finished eating {@code stack}. */
        public static Context consume(ServerLevel level, LivingEntity eater, ItemStack stack) {
            // A non-player eater leaves user null. Experience, GiveItem and remainder hand-outs
            // then do nothing, and survival-only gates are never skipped.
            return new Context(
                    level, eater instanceof Player player ? player : null, eater, null, stack);
        }

        /** Eaten without a stack to consume from. */
        public static Context eaten(ServerLevel level, LivingEntity eater) {
            // Both stack and hand are null, so ConsumeItem only hands out a remainder.
            return consume(level, eater, null);
        }

        /**
         * Returns this, so it can be chained directly after use, consume or eaten.
         */
        public Context fallbackRemainder(Item item) {
            fallbackRemainder = item;
            return this;
        }
    }

    /** Looks up an effect by id, logging unknown ones. */
    private static MobEffect mobEffect(String id) {
        // A missing id yields null instead of a default entry, and the null is logged below and
        // handled by each caller.
        MobEffect effect =
                BuiltInRegistries.MOB_EFFECT.getOptional(Ids.parse(id)).orElse(null);
        if (effect == null) {
            Constants.LOG.warn("Consumable treatment: unknown effect {}", id);
        }
        return effect;
    }

    /**
     * Same lookup as mobEffect, against the item registry. ConsumeItem and GiveItem treat null as
     * "no item".
     */
    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.getOptional(Ids.parse(id)).orElse(null);
        if (item == null) {
            Constants.LOG.warn("Consumable treatment: unknown item {}", id);
        }
        return item;
    }

    /** Into the inventory, else dropped when {@code drop} is set; nothing without a player. */
    private static void giveOrDrop(Player player, ItemStack stack, boolean drop) {
        // Without a player there is no inventory and no place to drop, so the stack is discarded.
        if (player == null) {
            return;
        }
        // The drop only happens when the inventory add fails. With drop false, a stack the
        // inventory refuses is discarded.
        if (!player.getInventory().add(stack) && drop) {
            player.drop(stack, false);
        }
    }

    /** An enum codec by constant name, written in lower case and read case-insensitively. */
    private static <E extends Enum<E>> Codec<E> named(Class<E> type) {
        // "Radiation" reads as RADIATION and is written back as "radiation". Locale.ROOT keeps the
        // case mapping independent of the system locale. An unknown name becomes a decode error
        // naming the enum.
        return Codec.STRING.comapFlatMap(
                name -> {
                    try {
                        return DataResult.success(Enum.valueOf(type, name.toUpperCase(Locale.ROOT)));
                    } catch (IllegalArgumentException unknown) {
                        return DataResult.error(() -> "Unknown " + type.getSimpleName() + " " + name);
                    }
                },
                value -> value.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Fires the actions, skipping survival-only ones for creative users and rolling each
     * one's {@link Gate#chance} on the level random.
     */
    public void run(Context context) {
        // The same level random is used for Damage's source picks, so rolls and picks share one
        // sequence.
        RandomSource random = context.level.getRandom();
        // Actions apply in list order, so a ConsumeItem placed before other actions has already
        // shrunk the stack when they run.
        for (Action action : actions) {
            Gate gate = action.gate();
            // Only a player in creative (instabuild) skips survival-only actions; a null user
            // never skips them.
            if (gate.survivalOnly() && context.user != null && context.user.getAbilities().instabuild) {
                continue;
            }
            // Each action rolls on its own. With chance 0.25, a draw of 0.1 applies the action and
            // a draw of 0.3 skips it. A chance of 1 or more draws nothing.
            if (gate.chance() >= 1f || random.nextFloat() < gate.chance()) {
                action.apply(context);
            }
        }
    }
}
