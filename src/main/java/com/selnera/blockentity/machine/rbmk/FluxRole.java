/*
 * Enumerates seven roles, from INERT to OUTGASSER, for classifying components.
 */
package com.selnera.blockentity.machine.rbmk;

public enum FluxRole {
    INERT,
    FUEL,
    MODERATOR,
    CONTROL,
    REFLECTOR,
    ABSORBER,
    OUTGASSER
}
