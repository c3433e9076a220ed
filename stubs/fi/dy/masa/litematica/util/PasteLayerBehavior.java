// Stand-in for Litematica: fi.dy.masa.litematica.util.PasteLayerBehavior, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.util;

/** Which layers of a schematic a paste places. */
public enum PasteLayerBehavior {
    ALL
}
