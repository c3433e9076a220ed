// Stand-in for Minecraft: net.minecraft.world.level.chunk.storage.IOWorker, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.storage;

public class IOWorker {}
