// Stand-in for Fabric: net.fabricmc.loader.api.metadata.ModMetadata, which no registry serves. Only what the mod calls.
package net.fabricmc.loader.api.metadata;

/** What a mod's metadata file says about it. */
public interface ModMetadata {
    String getId();

    String getVersion();
}
