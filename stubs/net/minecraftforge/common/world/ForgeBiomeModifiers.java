// Stand-in for Forge: net.minecraftforge.common.world.ForgeBiomeModifiers, which no registry serves. Only what the mod calls.
package net.minecraftforge.common.world;

public class ForgeBiomeModifiers {
    public static class AddFeaturesBiomeModifier {}
}
