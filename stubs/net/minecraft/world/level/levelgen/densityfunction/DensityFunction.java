// Stand-in for Minecraft: net.minecraft.world.level.levelgen.densityfunction.DensityFunction, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.densityfunction;

/** A value of world generation noise at a block. */
public interface DensityFunction {
    double compute(FunctionContext context);

    double minValue();

    double maxValue();

    interface FunctionContext {
        int blockX();

        int blockY();

        int blockZ();
    }
}
