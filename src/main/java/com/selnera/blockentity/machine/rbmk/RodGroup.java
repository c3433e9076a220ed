package com.selnera.blockentity.machine.rbmk;

/** The color groups control rods can be assigned to, so a console can move them together. */
public enum RodGroup {
    RED,
    YELLOW,
    GREEN,
    BLUE,
    PURPLE
}
