package com.selnera.uninos.networkproviders;

import com.selnera.uninos.INetworkProvider;

/**
 * The network type of HE power; one instance, compared by identity.
 */
public final class PowerNetProvider implements INetworkProvider {

	public static final PowerNetProvider THE_PROVIDER = new PowerNetProvider();

	private PowerNetProvider() {}
}
