// Stand-in for Minecraft: net.minecraft.world.level.levelgen.heightproviders.ConstantHeight, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.heightproviders;

public class ConstantHeight {}
