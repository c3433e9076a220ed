/*
 * Static accessors over one entity attachment that holds an EntityHbmProps. Every getter and
 * setter fetches the attachment through getData and reads or writes one field of it. The increment
 * helpers are read-modify-write on top of those accessors. The codec lets the attachment be saved
 * as a compound tag.
 */
package com.selnera.capability;

import com.selnera.entity.EntityHbmProps;
import com.selnera.platform.EntityData;
import com.selnera.util.RegistryUtil;
import com.mojang.serialization.MapCodec;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * The hazard state of a living entity (radiation, digamma, asbestos, black lung, contagion,
 * neutron activation, contamination effects), kept as an {@link EntityHbmProps} attachment that
 * is saved with the entity and copied on death.
 */
public final class HbmLivingProps {

	/**
	 * The props are stored as a compound tag under the field "props". Decoding builds fresh props
	 * and loads them through a tag input with a discarding reporter and empty registry access, so
	 * read problems are dropped instead of reported.
	 */
	private static final MapCodec<EntityHbmProps> CODEC = CompoundTag.CODEC.fieldOf("props").xmap(tag -> {
		EntityHbmProps props = new EntityHbmProps();
		props.load(new DataIn(TagValueInput.create(ProblemReporter.DISCARDING, RegistryAccess.EMPTY, tag)));
		return props;
	}, props -> {
		// Encoding is the mirror of decoding: save into a context-free tag output and hand back
		// the built tag.
		TagValueOutput out = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
		props.save(new DataOut(out));
		return out.buildResult();
	});

	/**
	 * The attachment is registered with a fresh EntityHbmProps as its default, so entities without
	 * saved data start from that.
	 */
	public static final Supplier<AttachmentType<EntityHbmProps>> DATA =
			EntityData.register(RegistryUtil.id("living_props"), EntityHbmProps::new, CODEC, true);

	private HbmLivingProps() {}

	/** Class-init trigger: registers the attachment while registration is open (NeoForge). */
	public static void init() {}

	/**
	 * NeoForge creates the attachment from its default supplier on first access, so this returns
	 * an object rather than null.
	 */
	public static EntityHbmProps getData(LivingEntity entity) {
		return entity.getData(DATA.get());
	}

	public static double getRadiation(LivingEntity entity) {
		return getData(entity).getRads();
	}

	public static void setRadiation(LivingEntity entity, double rad) {
		getData(entity).setRads(rad);
	}

	/**
	 * Radiation is not clamped, so a negative rad can drive it below zero.
	 */
	public static void incrementRadiation(LivingEntity entity, double rad) {
		setRadiation(entity, getRadiation(entity) + rad);
	}

	public static double getNeutron(LivingEntity entity) {
		return getData(entity).getNeutrons();
	}

	public static void setNeutron(LivingEntity entity, double rad) {
		getData(entity).setNeutrons(rad);
	}

	public static double getDigamma(LivingEntity entity) {
		return getData(entity).getDigamma();
	}

	public static void setDigamma(LivingEntity entity, double digamma) {
		getData(entity).setDigamma(digamma);
	}

	public static void incrementDigamma(LivingEntity entity, double digamma) {
		// The increment is clamped at zero. For example, digamma 0.5 with an increment of -2
		// becomes 0, not -1.5.
		setDigamma(entity, Math.max(0, getDigamma(entity) + digamma));
	}

	public static int getAsbestos(LivingEntity entity) {
		return getData(entity).getAsbestos();
	}

	public static void setAsbestos(LivingEntity entity, int asbestos) {
		getData(entity).setAsbestos(asbestos);
	}

	public static void incrementAsbestos(LivingEntity entity, int asbestos) {
		// The count is clamped at zero like digamma. Asbestos 3 with an increment of -5 becomes 0.
		setAsbestos(entity, Math.max(0, getAsbestos(entity) + asbestos));
	}

	public static int getBlackLung(LivingEntity entity) {
		return getData(entity).getBlacklung();
	}

	public static void setBlackLung(LivingEntity entity, int blackLung) {
		getData(entity).setBlacklung(blackLung);
	}

	public static void incrementBlackLung(LivingEntity entity, int blackLung) {
		// Black lung is clamped at zero in the same way. Contagion and neutrons have no increment
		// helper.
		setBlackLung(entity, Math.max(0, getBlackLung(entity) + blackLung));
	}

	public static int getContagion(LivingEntity entity) {
		return getData(entity).getContagion();
	}

	public static void setContagion(LivingEntity entity, int contagion) {
		getData(entity).setContagion(contagion);
	}

	public static boolean getEnableHUD(LivingEntity entity) {
		return getData(entity).getEnableHUD();
	}

	/** The running contamination effects. */
	public static List<EntityHbmProps.ContaminationEffect> getCont(LivingEntity entity) {
		return getData(entity).getContaminationEffectList();
	}
}
