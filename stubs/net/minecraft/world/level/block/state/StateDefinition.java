// Stand-in for Minecraft: net.minecraft.world.level.block.state.StateDefinition, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.state;

public class StateDefinition<T, U> {
    public static class Builder<T, U> {}
}
