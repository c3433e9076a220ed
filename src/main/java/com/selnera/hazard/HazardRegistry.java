package com.selnera.hazard;

import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.hazard.transformer.HazardTransformerCustom;
import com.selnera.hazard.transformer.HazardTransformerItemContents;
import com.selnera.hazard.transformer.HazardTransformerZirnox;
import com.selnera.hazard.type.HazardType;
import com.selnera.hazard.type.IHazardType;
import com.selnera.util.ContaminationUtil;

import dev.golem.core.Ids;
import dev.golem.core.world.Effects;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The hazard types, by id. A carried hazard acts every {@link IHazardType#hazardRate} ticks with
 * the level of one item times the stack size.
 */
public final class HazardRegistry {
	private HazardRegistry() {
	}

	private static final Map<Identifier, IHazardType> TYPES = new LinkedHashMap<>();
	private static final Map<IHazardType, Identifier> IDS = new LinkedHashMap<>();

	/** Seconds between two applications of a carried hazard. */
	private static double interval() {
		return IHazardType.hazardRate / 20D;
	}

	/** Radiation in RAD per second and item. */
	public static final IHazardType RADIATION = register(HazardType.builder(Ids.of("hbm", "radiation"))
			.onCarried((target, stack, level, payload) -> ContaminationUtil.contaminate(target,
					ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE,
					level * stack.getCount() * interval()))
			.tooltip((player, list, level, stack, mods, payload) -> {
				list.add(Component.literal("[").append(Component.translatable("trait.radiation")).append(Component.literal("]"))
						.withStyle(ChatFormatting.GREEN));
				list.add(Component.literal(String.format("%.3f RAD/s", level)).withStyle(ChatFormatting.YELLOW));
				if (stack.getCount() > 1) list.add(Component.literal(String.format("%.3f RAD/s", level * stack.getCount()))
						.withStyle(ChatFormatting.YELLOW));
			})
			.trait(ChatFormatting.GREEN).build());

	/** Sets the holder on fire for this many seconds, unless they stand in water or rain. */
	public static final IHazardType HOT = register(HazardType.builder(Ids.of("hbm", "hot"))
			.onCarried((target, stack, level, payload) -> {
				if (level > 0 && !target.isInWaterOrRain()) Effects.ignite(target, (int) Math.ceil(level));
			})
			.trait(ChatFormatting.GOLD).build());

	/** Blinds the holder for this many ticks. */
	public static final IHazardType BLINDING = register(HazardType.builder(Ids.of("hbm", "blinding"))
			.onCarried((target, stack, level, payload) -> {
				if (level > 0) target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, (int) Math.ceil(level), 0));
			})
			.trait(ChatFormatting.DARK_AQUA).build());

	/** Explodes with this strength in water or rain, used up in the process. */
	public static final IHazardType HYDROACTIVE = register(HazardType.builder(Ids.of("hbm", "hydroactive"))
			.onCarried((target, stack, level, payload) -> {
				if (target.isInWaterOrRain()) detonate(target, stack, (float) level);
			})
			.onDropped((item, level, payload) -> {
				if (item.isInWaterOrRain()) {
					item.level().explode(null, item.getX(), item.getY(), item.getZ(), (float) level, Level.ExplosionInteraction.BLOCK);
					item.discard();
				}
			})
			.trait(ChatFormatting.RED).build());

	/** Explodes with this strength while its holder burns, used up in the process. */
	public static final IHazardType EXPLOSIVE = register(HazardType.builder(Ids.of("hbm", "explosive"))
			.onCarried((target, stack, level, payload) -> {
				if (target.isOnFire()) detonate(target, stack, (float) level);
			})
			.onDropped((item, level, payload) -> {
				if (item.isOnFire()) {
					item.level().explode(null, item.getX(), item.getY(), item.getZ(), (float) level, Level.ExplosionInteraction.BLOCK);
					item.discard();
				}
			})
			.trait(ChatFormatting.RED).build());

	/** Contaminates the chunk it lies in with this much radiation per second and item. */
	public static final IHazardType CONTAMINATING = register(HazardType.builder(Ids.of("hbm", "contaminating"))
			.onDropped((item, level, payload) -> {
				if (item.level() instanceof ServerLevel server) {
					double rads = level * item.getItem().getCount();
					RadiationSystemNT.incrementRad(server, item.blockPosition(), rads * interval(), rads * 10D);
				}
			})
			.trait(ChatFormatting.DARK_GREEN).build());

	private static void detonate(LivingEntity target, ItemStack stack, float strength) {
		if (target.level().isClientSide() || strength <= 0) return;
		stack.setCount(0);
		target.level().explode(null, target.getX(), target.getY() + target.getBbHeight() / 2, target.getZ(), strength,
				Level.ExplosionInteraction.BLOCK);
	}

	/** Adds a hazard type under its id; an id may be given only once. */
	public static <T extends IHazardType> T register(Identifier id, T type) {
		if (TYPES.putIfAbsent(id, type) != null) throw new IllegalStateException("Hazard type " + id + " registered twice");
		IDS.put(type, id);
		return type;
	}

	private static <P> HazardType<P> register(HazardType<P> type) {
		return register(type.id(), type);
	}

	public static @Nullable IHazardType getType(Identifier id) {
		return TYPES.get(id);
	}

	public static @Nullable Identifier getTypeId(IHazardType type) {
		return IDS.get(type);
	}

	/** Every hazard type by id, in the order they were added. */
	public static Map<Identifier, IHazardType> types() {
		return Collections.unmodifiableMap(TYPES);
	}

	/** Adds the built-in transformers: container contents first, then the per-item rules. */
	public static void registerTrafos() {
		HazardSystem.trafos.add(new HazardTransformerItemContents());
		HazardSystem.transformers.add(new HazardTransformerZirnox());
		HazardSystem.transformers.add(HazardTransformerCustom.INSTANCE);
	}
}
