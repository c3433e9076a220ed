// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class StructureProcessorType {
    private StructureProcessorType() {}

    public static final ResourceKey<Registry<StructureProcessorList>> PROCESSOR_LIST =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/processor_list"));
    /**
     * This registry holds the processor codecs themselves, while Minecraft registers
     * StructureProcessorType entries and reaches the codec through them.
     */
    public static final Codec<StructureProcessor> SINGLE_CODEC =
            BuiltInRegistries.STRUCTURE_PROCESSOR.byNameCodec().dispatch("processor_type", StructureProcessor::codec, c -> c);
    public static final Codec<StructureProcessorList> LIST_OBJECT_CODEC =
            SINGLE_CODEC.listOf().xmap(StructureProcessorList::new, StructureProcessorList::list);
    public static final Codec<StructureProcessorList> DIRECT_CODEC = Codec.withAlternative(
            LIST_OBJECT_CODEC.fieldOf("processors").codec(), LIST_OBJECT_CODEC);
    /** A processor list by registry id, or written out in place. */
    public static final Codec<Holder<StructureProcessorList>> LIST_CODEC = Codec.either(RegistryCodecs.holder(PROCESSOR_LIST), DIRECT_CODEC)
            .xmap(either -> either.map(h -> h, Holder::direct), holder -> holder.unwrapKey().isPresent() ? Either.left(holder) : Either.right(holder.value()));
}
