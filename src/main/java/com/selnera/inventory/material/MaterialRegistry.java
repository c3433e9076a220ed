package com.selnera.inventory.material;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

/**
 * Holds the materials declared in {@link Materials}, by id, by name and in
 * registration order, together with the tag bindings of their shapes.
 */
public final class MaterialRegistry {
    
    private static Material[] byId = new Material[0];
    private static final Map<String, Material> BY_NAME = new HashMap<>();
    private static final List<Material> ORDER = new ArrayList<>();
    private static final List<Material> ORDERED = Collections.unmodifiableList(ORDER);
    private static final Map<TagKey<Item>, ShapeBinding> BINDINGS = new HashMap<>();
    
    public static final Codec<Material> CODEC = Codec.STRING.comapFlatMap(
        name -> {
            var material = BY_NAME.get(name);
            return material != null ? DataResult.success(material) : DataResult.error(() -> "Unknown NTM material: " + name);
        },
        Material::name);
    
    public static final StreamCodec<ByteBuf, Material> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(
        name -> {
            var material = BY_NAME.get(name);
            // The stream codec throws on an unknown name, while CODEC returns an error result
            // instead.
            if (material == null) throw new IllegalArgumentException("Unknown NTM material: " + name);
            return material;
        },
        Material::name);
    
    static {
        // Materials are declared when this class first initialises, so the codecs and lookups are
        // filled before first use.
        Materials.load();
    }
    
    private MaterialRegistry() {}
    
    public static @Nullable Material byId(int id) { return id >= 0 && id < byId.length ? byId[id] : null; }
    
    public static @Nullable Material byName(String name) { return BY_NAME.get(name); }
    
    public static List<Material> ordered() { return ORDERED; }
    
    public static @Nullable ShapeBinding binding(TagKey<Item> tag) { return BINDINGS.get(tag); }
    
    /**
     * Every binding of a tagged shape with quanta, in registration order of the
     * materials, then {@link MaterialShape} order.
     */
    public static List<ShapeBinding> bindings() {
        // The capacity is an upper bound, since shapes without tags or quanta are skipped.
        List<ShapeBinding> all = new ArrayList<>(ORDER.size() * MaterialShape.ALL.size());
        for (Material material : ORDER)
            for (MaterialShape shape : MaterialShape.ALL)
                if (shape.hasTags() && shape.quanta() > 0)
                    all.add(BINDINGS.get(material.tag(shape)));
        return all;
    }
    
    /**
     * Registers a material under its id and name. It is placed directly after
     * {@code anchor} in the order, or at the end when there is no anchor; the id
     * table grows as needed.
     */
    static void add(Material material, @Nullable Material anchor) {
        int id = material.id();
        int at = ORDER.size();
        // If the anchor has not been registered, indexOf returns -1 and the material goes to the
        // front. Several materials after one anchor end up in reverse registration order.
        if (anchor != null) at = ORDER.indexOf(anchor) + 1;
        // The table at least doubles, so a run of ascending ids grows it a logarithmic number of
        // times. For example, a length of 4 with id 10 grows to max(11, 8) = 11. A negative id
        // throws here.
        if (id >= byId.length) byId = Arrays.copyOf(byId, Math.max(id + 1, byId.length * 2));
        // A second material with the same id or name overwrites the first in these lookups, while
        // both stay in ORDER.
        byId[id] = material;
        BY_NAME.put(material.name(), material);
        ORDER.add(at, material);
        for (MaterialShape shape : MaterialShape.ALL)
            if (shape.hasTags() && shape.quanta() > 0)
                BINDINGS.put(material.tag(shape), new ShapeBinding(material, shape));
    }
    
    /**
     * The material and shape a shape tag stands for. {@code quanta} is the shape's
     * {@link MaterialShape#quanta()}.
     */
    public record ShapeBinding(Material material, MaterialShape shape) {
        
        public int quanta() { return shape.quanta(); }
    }
}
