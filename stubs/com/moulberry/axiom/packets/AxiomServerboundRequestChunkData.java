// Stand-in for com.moulberry (another mod): com.moulberry.axiom.packets.AxiomServerboundRequestChunkData, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.packets;

public class AxiomServerboundRequestChunkData {}
