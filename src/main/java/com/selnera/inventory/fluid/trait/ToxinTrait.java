package com.selnera.inventory.fluid.trait;

import com.selnera.handler.ArmorUtil;
import com.selnera.hazard.Exposure;
import com.selnera.util.ArmorRegistry;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * The toxic hazard: what contact with the fluid does to a living body,
 * declared as data the systems read.
 *
 * <p>{@link Harm} damage ticks on the level's game clock; {@link Afflict}
 * gives status effects. Resistance rides the {@link Exposure} attached to the
 * dose: exposure is stopped by the matching head piece, and a
 * {@code fullBody} dose additionally needs the whole hazmat suit.
 */
public record ToxinTrait(List<Dose> doses) implements FluidTrait {

	/** One effect of the fluid on a body exposed to it. */
	public sealed interface Dose permits Harm, Afflict {

		/** The exposure class whose protection stops this dose; null when no protection does. */
		Exposure mask();

		/** Whether stopping this dose also needs a full hazmat suit. */
		boolean fullBody();
	}

	/** Direct bodily harm, every {@code delay} ticks (every tick when zero). */
	public record Harm(ResourceKey<DamageType> damage, float amount, int delay, Exposure mask, boolean fullBody) implements Dose {}

	/** Status effects. */
	public record Afflict(Exposure mask, boolean fullBody, List<MobEffectInstance> effects) implements Dose {

		public Afflict {
			// Copied so the record cannot be changed through the caller's list.
			effects = List.copyOf(effects);
		}

		public Afflict(Exposure mask, boolean fullBody, MobEffectInstance... effects) {
			this(mask, fullBody, List.of(effects));
		}
	}

	public ToxinTrait {
		doses = List.copyOf(doses);
	}

	public static ToxinTrait of(Dose... doses) {
		return new ToxinTrait(List.of(doses));
	}

	/** Applies the toxin: harm what the equipment cannot stop, everything scaled by {@code scaler}. */
	public void expose(LivingEntity target, double scaler) {
		for (Dose dose : this.doses) {
			// Checked for each dose separately, so one exposure can wear the filter once per
			// protected dose.
			if (stopped(target, dose)) continue;

			switch (dose) {
				case Harm harm -> {
					// Harm only lands on the server; with a delay of 40 it hits on game ticks
					// divisible by 40, every 2 seconds.
					if (target.level() instanceof ServerLevel server && (harm.delay == 0 || server.getGameTime() % harm.delay == 0L))
						target.hurtServer(server, server.damageSources().source(harm.damage), (float) (harm.amount * scaler));
				}
				case Afflict afflict -> {
					// Duration scales with the scaler while the amplifier is kept unchanged.
					for (MobEffectInstance effect : afflict.effects)
						target.addEffect(new MobEffectInstance(effect.getEffect(), (int) (effect.getDuration() * scaler), effect.getAmplifier()));
				}
			}
		}
	}

	/** A protecting head piece wears its filter and stops the dose, unless the dose also demands full hazmat that is missing. */
	private static boolean stopped(LivingEntity target, Dose dose) {
		// Without matching head protection, the filter is not worn; a dose without a mask is never stopped.
		if (dose.mask() == null || !ArmorRegistry.hasProtection(target, EquipmentSlot.HEAD, dose.mask())) return false;
		// The filter wears even if the missing hazmat then lets the dose through.
		ArmorUtil.damageGasMaskFilter(target, 1);
		return !dose.fullBody() || ArmorUtil.checkForHazmat(target);
	}

	@Override
	public void describeDetails(Consumer<Component> lines) {
		lines.accept(FluidTraitText.label("hbmfluid.trait.toxin", ChatFormatting.LIGHT_PURPLE));
		for (Dose dose : this.doses) {
			switch (dose) {
				case Harm harm -> {
					// damage per second
					double ratePerSecond = harm.delay == 0 ? harm.amount * 20F : harm.amount * 20F / harm.delay;
					// Locale.ROOT keeps the decimal point and grouping independent of the player's
					// locale.
					String rate = String.format(java.util.Locale.ROOT, "%,.1f", ratePerSecond) + " ";
					// The colon turns red for full-body doses, matching the hazmat note in the
					// header.
					lines.accept(header(harm).append(Component.literal(": ").withStyle(harm.fullBody ? ChatFormatting.RED : ChatFormatting.YELLOW))
							.append(Component.literal(rate).withStyle(ChatFormatting.YELLOW))
							.append(Component.translatable("hbmfluid.trait.perDamage").withStyle(ChatFormatting.YELLOW)));
				}
				case Afflict afflict -> {
					lines.accept(header(afflict).append(Component.literal(":").withStyle(ChatFormatting.YELLOW)));
					for (MobEffectInstance effect : afflict.effects)
						lines.accept(effectLine(effect));
				}
			}
		}
	}

	/** The hazard class heading a dose, with the hazmat requirement shown for full-body doses. */
	private static MutableComponent header(Dose dose) {
		MutableComponent header = Component.empty()
				.append(Component.literal("- ").withStyle(ChatFormatting.YELLOW));
		if (dose.mask() != null) header.append(Component.translatable(dose.mask().translationKey).withStyle(ChatFormatting.YELLOW));
		if (!dose.fullBody()) return header;
		return header.append(Component.literal(" (").withStyle(ChatFormatting.RED))
				.append(Component.translatable("hbmfluid.trait.hazmat").withStyle(ChatFormatting.RED))
				.append(Component.literal(")").withStyle(ChatFormatting.RED));
	}

	/** One effect line: name, potency above level one, and duration. */
	private static Component effectLine(MobEffectInstance effect) {
		MutableComponent line = Component.literal("   - ").append(effect.getEffect().value().getDisplayName());
		// Amplifier 0 is level one and adds no potency text.
		if (effect.getAmplifier() > 0)
			line.append(" ").append(Component.translatable("potion.potency." + effect.getAmplifier()));
		// Duration uses a 1x scale at 20 ticks per second.
		return line.append(" ")
				.append(MobEffectUtil.formatDuration(effect, 1F, 20F))
				.withStyle(ChatFormatting.YELLOW);
	}
}
