// Stand-in for Minecraft: net.minecraft.server.packs.PackType, which no registry serves. Only what the mod calls.
package net.minecraft.server.packs;

/** Client assets or server data. */
public enum PackType {
    CLIENT_RESOURCES("assets"), SERVER_DATA("data");

    private final String directory;

    PackType(String directory) { this.directory = directory; }

    public String getDirectory() { return directory; }
}
