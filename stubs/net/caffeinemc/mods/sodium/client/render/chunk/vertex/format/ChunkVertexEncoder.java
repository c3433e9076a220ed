// Stand-in for net.caffeinemc (another mod): net.caffeinemc.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder, which no registry serves. Only what the mod calls.
package net.caffeinemc.mods.sodium.client.render.chunk.vertex.format;

public class ChunkVertexEncoder {}
