// Stand-in for NeoForge: net.neoforged.neoforgespi.language.IModInfo, which no registry serves. Only what the mod calls.
package net.neoforged.neoforgespi.language;

/** What the loader knows about a mod from its metadata. */
public interface IModInfo {
    String getModId();

    String getDisplayName();

    /** The mod's version as written in its metadata. */
    String getVersion();
}
