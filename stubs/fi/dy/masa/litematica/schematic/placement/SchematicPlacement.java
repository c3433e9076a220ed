// Stand-in for Litematica: fi.dy.masa.litematica.schematic.placement.SchematicPlacement, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.schematic.placement;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/** Where and how a schematic is placed: its origin, its mirror and rotation, and those of its region. */
public record SchematicPlacement(LitematicaSchematic schematic, BlockPos origin, Mirror mirror, Rotation rotation,
        Mirror subregionMirror, Rotation subregionRotation) {
    public SchematicPlacement(LitematicaSchematic schematic, BlockPos origin, Mirror mirror, Rotation rotation) {
        this(schematic, origin, mirror, rotation, Mirror.NONE, Rotation.NONE);
    }
}
