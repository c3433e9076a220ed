package com.selnera.handler;

import com.selnera.items.weapon.CustomMissilePartItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The four parts of a custom missile, each absent where null. */
public record MissileStruct(@Nullable CustomMissilePartItem warhead, @Nullable CustomMissilePartItem fuselage,
		@Nullable CustomMissilePartItem fins, @Nullable CustomMissilePartItem thruster) {

	public static final MissileStruct EMPTY = new MissileStruct((CustomMissilePartItem) null, null, null, null);

	/** The parts as item registry ids, -1 for an absent one. */
	public static final StreamCodec<RegistryFriendlyByteBuf, MissileStruct> STREAM_CODEC = StreamCodec.of(
			(buf, struct) -> {
				for (CustomMissilePartItem part : new CustomMissilePartItem[] {struct.warhead, struct.fuselage, struct.fins, struct.thruster})
					buf.writeVarInt(part == null ? -1 : BuiltInRegistries.ITEM.getId(part));
			},
			buf -> new MissileStruct(read(buf), read(buf), read(buf), read(buf)));

	/** The parts of the stacks, where they are missile parts. */
	public MissileStruct(ItemStack warhead, ItemStack fuselage, ItemStack fins, ItemStack thruster) {
		this(CustomMissilePartItem.part(warhead), CustomMissilePartItem.part(fuselage),
				CustomMissilePartItem.part(fins), CustomMissilePartItem.part(thruster));
	}

	private static @Nullable CustomMissilePartItem read(RegistryFriendlyByteBuf buf) {
		int id = buf.readVarInt();
		return id >= 0 && BuiltInRegistries.ITEM.byId(id) instanceof CustomMissilePartItem part ? part : null;
	}

	/** This struct with every part that is not of its place's type dropped. */
	public MissileStruct sanitised() {
		return new MissileStruct(only(warhead, CustomMissilePartItem.PartType.WARHEAD), only(fuselage, CustomMissilePartItem.PartType.FUSELAGE),
				only(fins, CustomMissilePartItem.PartType.FINS), only(thruster, CustomMissilePartItem.PartType.THRUSTER));
	}

	private static @Nullable CustomMissilePartItem only(@Nullable CustomMissilePartItem part, CustomMissilePartItem.PartType type) {
		return part != null && part.type == type ? part : null;
	}

	/** The length of the assembled missile in blocks: the sum of its parts'. */
	public float height() {
		float height = 0F;
		for (CustomMissilePartItem part : new CustomMissilePartItem[] {warhead, fuselage, fins, thruster})
			if (part != null) height += part.height;
		return height;
	}
}
