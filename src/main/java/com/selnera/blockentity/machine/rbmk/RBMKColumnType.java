package com.selnera.blockentity.machine.rbmk;

/** What a column is, as consoles and displays show it. */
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
    BREEDER,
    STORAGE,
    COOLER,
    HEATEX;

    public static final RBMKColumnType[] VALUES = values();
}
