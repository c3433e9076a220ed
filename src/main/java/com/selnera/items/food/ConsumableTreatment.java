/*
 * Describes one data-driven treatment rule read from a datapack registry. The rule binds a set of
 * target items to a trigger, an optional potion-sickness gate, an optional remainder item and
 * sound, and an ordered list of actions. The codec decodes these fields and then validates the
 * combination.
 */
package com.selnera.items.food;

import com.selnera.util.DataCodecs;
import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;

public record ConsumableTreatment(
		HolderSet<Item> targets,
		Trigger trigger,
		boolean blockWhenPotionSick,
		Optional<Holder<Item>> remainder,
		Optional<Holder<SoundEvent>> sound,
		List<TreatmentAction> actions) {

	public static final ResourceKey<Registry<ConsumableTreatment>> REGISTRY = ResourceKey.createRegistryKey(RegistryUtil.id("consumable_treatment"));

	/**
	 * targets, trigger and actions are required; block_when_potion_sick defaults to false, and
	 * remainder and sound may be absent. The validation rejects a CONSUME rule that sets a
	 * remainder, so only USE rules carry one.
	 */
	public static final Codec<ConsumableTreatment> CODEC = DataCodecs.strict(RecordCodecBuilder.<ConsumableTreatment>mapCodec(i -> i.group(
			RegistryCodecs.holderSet(Registries.ITEM).fieldOf("targets").forGetter(ConsumableTreatment::targets),
			Trigger.CODEC.fieldOf("trigger").forGetter(ConsumableTreatment::trigger),
			Codec.BOOL.optionalFieldOf("block_when_potion_sick", false).forGetter(ConsumableTreatment::blockWhenPotionSick),
			RegistryCodecs.holder(Registries.ITEM).optionalFieldOf("remainder").forGetter(ConsumableTreatment::remainder),
			SoundEvent.CODEC.optionalFieldOf("sound").forGetter(ConsumableTreatment::sound),
			TreatmentAction.CODEC.listOf().fieldOf("actions").forGetter(ConsumableTreatment::actions)
	).apply(i, ConsumableTreatment::new))).codec()
			.validate(rule -> rule.trigger == Trigger.CONSUME && rule.remainder.isPresent()
					? DataResult.error(() -> "consume treatments use the item's vanilla remainder component")
					: DataResult.success(rule));

	/**
	 * CONSUME rules run when an item finishes being consumed; USE rules run on use.
	 */
	public enum Trigger implements StringRepresentable {
		CONSUME,
		USE;

		public static final Codec<Trigger> CODEC = StringRepresentable.fromEnum(Trigger::values);

		@Override
		public String getSerializedName() {
			// Serialized as "consume" or "use"; Locale.ROOT keeps the lowercasing the same
			// whatever the default locale is.
			return name().toLowerCase(Locale.ROOT);
		}
	}
}
