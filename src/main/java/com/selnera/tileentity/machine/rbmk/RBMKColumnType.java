package com.selnera.tileentity.machine.rbmk;

/** What kind of column a console or display is looking at. */
public enum RBMKColumnType {
	BLANK,
	FUEL,
	FUEL_SIM,
	CONTROL,
	CONTROL_AUTO,
	BOILER,
	MODERATOR,
	ABSORBER,
	REFLECTOR,
	OUTGASSER,
	STORAGE,
	COOLER,
	HEATEX;

	public static final RBMKColumnType[] VALUES = values();
}
