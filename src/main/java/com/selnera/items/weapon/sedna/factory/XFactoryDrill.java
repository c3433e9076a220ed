package com.selnera.items.weapon.sedna.factory;

/**
 * The drill gun's factory. The drill bores through blocks instead of firing rounds, so it has
 * none to register.
 */
public final class XFactoryDrill {

	private XFactoryDrill() {
	}

	/** Called with the other factories; the drill has no rounds. */
	public static void initConfig() {
	}
}
