package com.selnera.uninos;

import com.mojang.serialization.Codec;

/**
 * The data of a pneumatic tube cell. Every tube carries the same air, so there is one value.
 */
public final class PneumaticData {

	public static final PneumaticData INSTANCE = new PneumaticData();

	public static final Codec<PneumaticData> CODEC = Codec.unit(INSTANCE);

	private PneumaticData() {}
}
