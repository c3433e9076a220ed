// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.Optional;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** One template placed as a pool element, run through its processors. */
public class SinglePoolElement extends StructurePoolElement {
    private static final Codec<Either<Identifier, StructureTemplate>> TEMPLATE_CODEC = Identifier.CODEC.flatComapMap(Either::left,
            either -> either.left().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Inline templates have no id")));
    public static final MapCodec<SinglePoolElement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            templateCodec(), processorsCodec(), projectionCodec(), overrideLiquidSettingsCodec()
    ).apply(i, SinglePoolElement::new));

    protected final Either<Identifier, StructureTemplate> template;
    protected final Holder<StructureProcessorList> processors;
    protected final Optional<LiquidSettings> overrideLiquidSettings;

    protected static <E extends SinglePoolElement> RecordCodecBuilder<E, Holder<StructureProcessorList>> processorsCodec() {
        return StructureProcessorType.LIST_CODEC.fieldOf("processors").forGetter(e -> e.processors);
    }

    protected static <E extends SinglePoolElement> RecordCodecBuilder<E, Optional<LiquidSettings>> overrideLiquidSettingsCodec() {
        return LiquidSettings.CODEC.optionalFieldOf("override_liquid_settings").forGetter(e -> e.overrideLiquidSettings);
    }

    protected static <E extends SinglePoolElement> RecordCodecBuilder<E, Either<Identifier, StructureTemplate>> templateCodec() {
        return TEMPLATE_CODEC.fieldOf("location").forGetter(e -> e.template);
    }

    protected SinglePoolElement(Either<Identifier, StructureTemplate> template, Holder<StructureProcessorList> processors,
            StructureTemplatePool.Projection projection, Optional<LiquidSettings> overrideLiquidSettings) {
        super(projection);
        this.template = template;
        this.processors = processors;
        this.overrideLiquidSettings = overrideLiquidSettings;
    }

    protected StructureTemplate getTemplate(StructureTemplateManager templates) { return template.map(templates::getOrCreate, t -> t); }

    @Override
    public Vec3i getSize(StructureTemplateManager templates, Rotation rotation) {
        Vec3i size = getTemplate(templates).getSize();
        return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90
                ? new Vec3i(size.getZ(), size.getY(), size.getX()) : size;
    }

    @Override
    public BoundingBox getBoundingBox(StructureTemplateManager templates, BlockPos position, Rotation rotation) {
        return getTemplate(templates).getBoundingBox(new StructurePlaceSettings().setRotation(rotation), position);
    }

    protected StructurePlaceSettings getSettings(Rotation rotation, BoundingBox box, LiquidSettings liquids) {
        // The stub adds only the element's own processors; the game's settings also add the
        // projection's processors, such as gravity for terrain_matching, and a jigsaw-replacing
        // processor when keepJigsaws is false.
        StructurePlaceSettings settings = new StructurePlaceSettings().setBoundingBox(box).setRotation(rotation)
                .setLiquidSettings(overrideLiquidSettings.orElse(liquids));
        processors.value().list().forEach(settings::addProcessor);
        return settings;
    }

    @Override
    public boolean place(StructureTemplateManager templates, WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
            BlockPos position, BlockPos pivot, Rotation rotation, BoundingBox clip, RandomSource random, LiquidSettings liquids, boolean keepJigsaws) {
        // The structures, generator and keepJigsaws arguments are ignored in this stub, so jigsaw
        // blocks are never replaced as the game does when keepJigsaws is false.
        return getTemplate(templates).placeInWorld(level, position, pivot, getSettings(rotation, clip, liquids), random, 18);
    }

    @Override
    public StructurePoolElementType<?> getType() { return StructurePoolElementType.SINGLE; }

    @Override
    public String toString() { return "Single[" + template + "]"; }
}
