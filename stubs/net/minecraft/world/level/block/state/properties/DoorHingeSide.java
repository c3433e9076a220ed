// Stand-in for Minecraft: net.minecraft.world.level.block.state.properties.DoorHingeSide, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum DoorHingeSide implements StringRepresentable {
    LEFT("left"),
    RIGHT("right");

    private final String name;

    DoorHingeSide(String name) { this.name = name; }

    @Override
    public String getSerializedName() { return name; }
}
