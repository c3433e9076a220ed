// Stand-in for com.ishland (another mod): com.ishland.c2me.rewrites.chunk_serializer.common.ChunkDataSerializer, which no registry serves. Only what the mod calls.
package com.ishland.c2me.rewrites.chunk_serializer.common;

public class ChunkDataSerializer {}
