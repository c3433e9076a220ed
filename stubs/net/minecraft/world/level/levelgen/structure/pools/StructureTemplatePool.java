// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public class StructureTemplatePool {
    public static final ResourceKey<Registry<StructureTemplatePool>> TEMPLATE_POOL =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/template_pool"));
    public static final Codec<Holder<StructureTemplatePool>> CODEC = Codec.lazyInitialized(() -> RegistryCodecs.holder(TEMPLATE_POOL));
    public static final Codec<StructureTemplatePool> DIRECT_CODEC = Codec.lazyInitialized(() -> RecordCodecBuilder.create(i -> i.group(
            CODEC.fieldOf("fallback").forGetter(StructureTemplatePool::getFallback),
            RecordCodecBuilder.<Pair<StructurePoolElement, Integer>>create(j -> j.group(
                    StructurePoolElement.CODEC.fieldOf("element").forGetter(Pair::getFirst),
                    Codec.intRange(1, 150).fieldOf("weight").forGetter(Pair::getSecond)
            ).apply(j, Pair::of)).listOf().fieldOf("elements").forGetter(p -> p.rawTemplates)
    ).apply(i, StructureTemplatePool::new)));

    private final List<Pair<StructurePoolElement, Integer>> rawTemplates;
    private final List<StructurePoolElement> templates = new ArrayList<>();
    private final Holder<StructureTemplatePool> fallback;

    public StructureTemplatePool(Holder<StructureTemplatePool> fallback, List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.fallback = fallback;
        this.rawTemplates = List.copyOf(rawTemplates);
        for (Pair<StructurePoolElement, Integer> pair : rawTemplates) {
            for (int n = 0; n < pair.getSecond(); n++) templates.add(pair.getFirst());
        }
    }

    public StructureTemplatePool(Holder<StructureTemplatePool> fallback, List<Pair<Function<Projection, ? extends StructurePoolElement>, Integer>> factories,
            Projection projection) {
        this(fallback, factories.stream().map(p -> Pair.<StructurePoolElement, Integer>of(p.getFirst().apply(projection), p.getSecond())).toList());
    }

    public Holder<StructureTemplatePool> getFallback() { return fallback; }

    public StructurePoolElement getRandomTemplate(RandomSource random) { return templates.get(random.nextInt(templates.size())); }

    public List<StructurePoolElement> getShuffledTemplates(RandomSource random) {
        List<StructurePoolElement> shuffled = new ArrayList<>(templates);
        for (int i = shuffled.size() - 1; i > 0; i--) java.util.Collections.swap(shuffled, i, random.nextInt(i + 1));
        return shuffled;
    }

    public int size() { return templates.size(); }

    public enum Projection implements StringRepresentable {
        /**
         * These projections carry no processors in the stub; in the game terrain_matching holds a
         * gravity processor that moves blocks to the surface, and rigid holds none.
         */
        TERRAIN_MATCHING("terrain_matching"), RIGID("rigid");

        public static final Codec<Projection> CODEC = Codec.STRING.xmap(Projection::byName, Projection::getSerializedName);
        private final String name;

        Projection(String name) { this.name = name; }

        /**
         * An unknown name throws here, and so through CODEC as well; the game's codec reports a
         * decode error instead.
         */
        public static Projection byName(String name) {
            for (Projection p : values()) if (p.name.equals(name)) return p;
            throw new IllegalArgumentException("Unknown projection " + name);
        }

        public String getName() { return name; }

        @Override
        public String getSerializedName() { return name; }
    }
}
