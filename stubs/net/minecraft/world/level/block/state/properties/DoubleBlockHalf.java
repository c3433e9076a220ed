// Stand-in for Minecraft: net.minecraft.world.level.block.state.properties.DoubleBlockHalf, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum DoubleBlockHalf implements StringRepresentable {
    UPPER("upper"),
    LOWER("lower");

    private final String name;

    DoubleBlockHalf(String name) { this.name = name; }

    @Override
    public String getSerializedName() { return name; }
}
