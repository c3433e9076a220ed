// Stand-in for Minecraft: net.minecraft.util.profiling.ProfilerFiller, which no registry serves. Only what the mod calls.
package net.minecraft.util.profiling;

public class ProfilerFiller {}
