package com.selnera.uninos.networkproviders;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.uninos.INetworkProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The network type of one fluid; one instance per fluid type, compared by identity.
 */
public final class FluidNetProvider implements INetworkProvider {

	private static final Map<FluidType, FluidNetProvider> PROVIDERS = new ConcurrentHashMap<>();

	public final FluidType type;

	private FluidNetProvider(FluidType type) {
		this.type = type;
	}

	public static FluidNetProvider of(FluidType type) {
		return PROVIDERS.computeIfAbsent(type, FluidNetProvider::new);
	}
}
