// Stand-in for Minecraft: net.minecraft.world.level.block.state.properties.Half, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum Half implements StringRepresentable {
    TOP("top"),
    BOTTOM("bottom");

    private final String name;

    Half(String name) { this.name = name; }

    @Override
    public String getSerializedName() { return name; }
}
