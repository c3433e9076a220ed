// Stand-in for Minecraft: net.minecraft.world.phys.shapes.BooleanOp, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys.shapes;

@FunctionalInterface
public interface BooleanOp {
    BooleanOp OR = (a, b) -> a || b;

    boolean apply(boolean a, boolean b);
}
