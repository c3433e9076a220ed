package com.selnera.api.energymk2;

import com.mojang.serialization.Codec;

/**
 * The data of a power graph cell. Every cable carries the same HE, so there is one value.
 */
public final class CableData {

	public static final CableData INSTANCE = new CableData();

	public static final Codec<CableData> CODEC = Codec.unit(INSTANCE);

	private CableData() {}
}
