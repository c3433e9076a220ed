// Stand-in for Litematica: fi.dy.masa.litematica.util.PasteNbtBehavior, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.util;

/** Whether a paste carries block entity data. */
public enum PasteNbtBehavior {
    NONE,
    PLACE_DATA
}
