// Stand-in for Minecraft: net.minecraft.client.model.HumanoidModel, which no registry serves. Only what the mod calls.
package net.minecraft.client.model;

public class HumanoidModel<T> {}
