package com.selnera.handler;

import com.selnera.items.weapon.ItemCustomMissilePart;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The four parts of a custom missile, each absent where null. */
public record MissileStruct(@Nullable ItemCustomMissilePart warhead, @Nullable ItemCustomMissilePart fuselage,
		@Nullable ItemCustomMissilePart fins, @Nullable ItemCustomMissilePart thruster) {

	public static final MissileStruct EMPTY = new MissileStruct((ItemCustomMissilePart) null, null, null, null);

	/** The parts as item registry ids, -1 for an absent one. */
	public static final StreamCodec<RegistryFriendlyByteBuf, MissileStruct> STREAM_CODEC = StreamCodec.of(
			(buf, struct) -> {
				for (ItemCustomMissilePart part : new ItemCustomMissilePart[] {struct.warhead, struct.fuselage, struct.fins, struct.thruster})
					buf.writeVarInt(part == null ? -1 : BuiltInRegistries.ITEM.getId(part));
			},
			buf -> new MissileStruct(read(buf), read(buf), read(buf), read(buf)));

	/** The parts of the stacks, where they are missile parts. */
	public MissileStruct(ItemStack warhead, ItemStack fuselage, ItemStack fins, ItemStack thruster) {
		this(ItemCustomMissilePart.part(warhead), ItemCustomMissilePart.part(fuselage),
				ItemCustomMissilePart.part(fins), ItemCustomMissilePart.part(thruster));
	}

	private static @Nullable ItemCustomMissilePart read(RegistryFriendlyByteBuf buf) {
		int id = buf.readVarInt();
		return id >= 0 && BuiltInRegistries.ITEM.byId(id) instanceof ItemCustomMissilePart part ? part : null;
	}

	/** This struct with every part that is not of its place's type dropped. */
	public MissileStruct sanitised() {
		return new MissileStruct(only(warhead, ItemCustomMissilePart.PartType.WARHEAD), only(fuselage, ItemCustomMissilePart.PartType.FUSELAGE),
				only(fins, ItemCustomMissilePart.PartType.FINS), only(thruster, ItemCustomMissilePart.PartType.THRUSTER));
	}

	private static @Nullable ItemCustomMissilePart only(@Nullable ItemCustomMissilePart part, ItemCustomMissilePart.PartType type) {
		return part != null && part.type == type ? part : null;
	}

	/** The length of the assembled missile in blocks: the sum of its parts'. */
	public float height() {
		float height = 0F;
		for (ItemCustomMissilePart part : new ItemCustomMissilePart[] {warhead, fuselage, fins, thruster})
			if (part != null) height += part.height;
		return height;
	}
}
