// Stand-in for Minecraft: net.minecraft.client.resources.model.ModelBaker, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model;

public interface ModelBaker {
    public interface Interner {}
    public interface SharedOperationKey<T> {}
}
