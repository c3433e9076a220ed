// Stand-in for net.caffeinemc (another mod): net.caffeinemc.mods.sodium.client.render.chunk.compile.buffers.ChunkVertexConsumer, which no registry serves. Only what the mod calls.
package net.caffeinemc.mods.sodium.client.render.chunk.compile.buffers;

public class ChunkVertexConsumer {}
