// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;
    private BlockPos rotationPivot = BlockPos.ZERO;
    private boolean ignoreEntities;
    private @Nullable BoundingBox boundingBox;
    private @Nullable RandomSource random;
    private final List<StructureProcessor> processors = new ArrayList<>();
    private LiquidSettings liquidSettings = LiquidSettings.APPLY_WATERLOGGING;
    private boolean knownShape;

    public StructurePlaceSettings copy() {
        StructurePlaceSettings copy = new StructurePlaceSettings();
        copy.mirror = mirror;
        copy.rotation = rotation;
        copy.rotationPivot = rotationPivot;
        copy.ignoreEntities = ignoreEntities;
        copy.boundingBox = boundingBox;
        copy.random = random;
        copy.processors.addAll(processors);
        copy.liquidSettings = liquidSettings;
        copy.knownShape = knownShape;
        return copy;
    }

    public StructurePlaceSettings setMirror(Mirror mirror) { this.mirror = mirror; return this; }

    public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }

    public StructurePlaceSettings setRotationPivot(BlockPos pivot) { this.rotationPivot = pivot; return this; }

    public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) { this.ignoreEntities = ignoreEntities; return this; }

    public StructurePlaceSettings setBoundingBox(@Nullable BoundingBox boundingBox) { this.boundingBox = boundingBox; return this; }

    public StructurePlaceSettings setRandom(@Nullable RandomSource random) { this.random = random; return this; }

    public StructurePlaceSettings setLiquidSettings(LiquidSettings liquidSettings) { this.liquidSettings = liquidSettings; return this; }

    public StructurePlaceSettings setKnownShape(boolean knownShape) { this.knownShape = knownShape; return this; }

    public StructurePlaceSettings addProcessor(StructureProcessor processor) { processors.add(processor); return this; }

    public StructurePlaceSettings popProcessor(StructureProcessor processor) { processors.remove(processor); return this; }

    public StructurePlaceSettings clearProcessors() { processors.clear(); return this; }

    public Mirror getMirror() { return mirror; }

    public Rotation getRotation() { return rotation; }

    public BlockPos getRotationPivot() { return rotationPivot; }

    public boolean isIgnoreEntities() { return ignoreEntities; }

    public @Nullable BoundingBox getBoundingBox() { return boundingBox; }

    /**
     * With no random set, this stub seeds from pos.asLong(), while Minecraft seeds from
     * Mth.getSeed of the position, so the same position yields a different sequence than in the
     * game.
     */
    public RandomSource getRandom(@Nullable BlockPos pos) {
        if (random != null) return random;
        return pos == null ? RandomSource.create() : RandomSource.create(pos.asLong());
    }

    public List<StructureProcessor> getProcessors() { return processors; }

    public LiquidSettings getLiquidSettings() { return liquidSettings; }

    public boolean shouldApplyWaterlogging() { return liquidSettings == LiquidSettings.APPLY_WATERLOGGING; }

    public boolean getKnownShape() { return knownShape; }
}
