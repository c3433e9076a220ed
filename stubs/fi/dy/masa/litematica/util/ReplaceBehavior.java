// Stand-in for Litematica: fi.dy.masa.litematica.util.ReplaceBehavior, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.util;

/** Which existing blocks a paste replaces. */
public enum ReplaceBehavior {
    /** Only air. */
    NONE,
    ALL
}
