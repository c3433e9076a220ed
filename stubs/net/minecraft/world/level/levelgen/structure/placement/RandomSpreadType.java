// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum RandomSpreadType implements StringRepresentable {
    LINEAR("linear"), TRIANGULAR("triangular");

    public static final Codec<RandomSpreadType> CODEC = Codec.STRING.xmap(RandomSpreadType::byName, RandomSpreadType::getSerializedName);
    private final String id;

    RandomSpreadType(String id) { this.id = id; }

    /**
     * An unknown name throws IllegalArgumentException here; the game's codec, built with
     * StringRepresentable.fromEnum, reports a decode error instead.
     */
    private static RandomSpreadType byName(String name) {
        for (RandomSpreadType t : values()) if (t.id.equals(name)) return t;
        throw new IllegalArgumentException("Unknown spread type " + name);
    }

    public int evaluate(RandomSource random, int limit) {
        return this == LINEAR ? random.nextInt(limit) : (random.nextInt(limit) + random.nextInt(limit)) / 2;
    }

    @Override
    public String getSerializedName() { return id; }
}
