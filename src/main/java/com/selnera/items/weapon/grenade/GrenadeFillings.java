package com.selnera.items.weapon.grenade;

import com.selnera.registration.Registrar;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/** Runtime registry of grenade fillings. Built-in types seed the map in a fixed order;
 *  {@link #register} is open during the registry build window and {@link #ordered} is the frozen view
 *  backing {@link #values()}. The codecs serialize fillings by id, not registration order. */
public final class GrenadeFillings {

	private static final Map<Identifier, GrenadeFillingDefinition> DEFINITIONS = new LinkedHashMap<>();
	private static volatile List<GrenadeFillingDefinition> ordered = List.of();

	/** Ids in the "hbm" namespace are written without their namespace. */
	public static final Codec<GrenadeFillingDefinition> CODEC = Codec.STRING.comapFlatMap(
			name -> {
				// A name with no colon is read as an "hbm" path; a malformed id fails to parse and
				// becomes null, which is reported as an unknown filling.
				Identifier id = name.indexOf(':') < 0 ? Identifier.fromNamespaceAndPath("hbm", name) : Identifier.tryParse(name);
				GrenadeFillingDefinition filling = id == null ? null : DEFINITIONS.get(id);
				return filling == null ? DataResult.error(() -> "Unknown grenade filling " + name) : DataResult.success(filling);
			},
			filling -> {
				Identifier id = filling.id();
				return id.getNamespace().equals("hbm") ? id.getPath() : id.toString();
			}
	);

	/**
	 * Network decoding throws on an unknown id instead of returning an error result like CODEC.
	 */
	public static final StreamCodec<ByteBuf, GrenadeFillingDefinition> STREAM_CODEC =
			Identifier.STREAM_CODEC.map(GrenadeFillings::get, GrenadeFillingDefinition::id);

	static {
		// Built-in enum fillings come first, in enum order, ahead of anything registered later.
		for (ItemGrenadeFilling.EnumGrenadeFilling filling : ItemGrenadeFilling.EnumGrenadeFilling.values()) DEFINITIONS.put(filling.id(), filling);
		// Readers get an immutable snapshot; each register rebuilds it so values() never sees a
		// map mid-update.
		ordered = List.copyOf(DEFINITIONS.values());
	}

	private GrenadeFillings() {}

	public static void register(GrenadeFillingDefinition filling) {
		Registrar.assertOpen("GrenadeFillings.register(" + filling.id() + ")");
		if (DEFINITIONS.putIfAbsent(filling.id(), filling) != null) throw new IllegalArgumentException("Duplicate grenade filling " + filling.id());
		// putIfAbsent keeps the first definition for an id, so a second registration with the same
		// id throws instead of silently replacing it.
		ordered = List.copyOf(DEFINITIONS.values());
	}

	public static GrenadeFillingDefinition get(Identifier id) {
		GrenadeFillingDefinition filling = DEFINITIONS.get(id);
		if (filling == null) throw new IllegalArgumentException("Unknown grenade filling " + id);
		return filling;
	}

	/** The frozen definition list in stable order. */
	public static List<GrenadeFillingDefinition> values() {
		return ordered;
	}
}
