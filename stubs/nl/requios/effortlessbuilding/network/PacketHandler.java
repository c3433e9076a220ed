// Stand-in for nl.requios (another mod): nl.requios.effortlessbuilding.network.PacketHandler, which no registry serves. Only what the mod calls.
package nl.requios.effortlessbuilding.network;

public class PacketHandler {}
