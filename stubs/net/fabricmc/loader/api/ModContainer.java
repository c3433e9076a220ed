// Stand-in for Fabric: net.fabricmc.loader.api.ModContainer, which no registry serves. Only what the mod calls.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

/** A loaded mod. */
public interface ModContainer {
    ModMetadata getMetadata();
}
