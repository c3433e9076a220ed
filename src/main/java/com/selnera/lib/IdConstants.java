package com.selnera.lib;

/**
 * Puts the mod's id constants in place at startup. The string ids of {@link ComponentIds},
 * {@link TagIds} and {@link VanillaIds} are compile-time constants and need nothing; the tags the
 * mod fills ({@link ModTagDeclarations}) are declared here.
 */
public final class IdConstants {

	private IdConstants() {
	}

	public static void install() {
		ModTagDeclarations.declare();
	}
}
