package com.selnera.api.block;

/**
 * Tags a barrel with the key of its skin.
 */
public interface BarrelSkin {
	/**
	 * The skin key a barrel reports, used to pick how it looks.
	 */
	String barrelSkin();
}
