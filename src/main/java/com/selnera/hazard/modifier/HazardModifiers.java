/*
 * Registry and codec for hazard modifiers. Each kind registers a string id, its class and a map
 * codec. CODEC dispatches on a "type" field: when reading, it picks the codec by id; when writing,
 * it finds the id from the modifier's class. The static block registers five built-in kinds when
 * the class loads.
 */
package com.selnera.hazard.modifier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.Codecs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HazardModifiers {

    private HazardModifiers() {
    }
    
    /**
     * Id to codec, used when decoding.
     */
    private static final Map<String, MapCodec<? extends IHazardModifier>> CODECS = new ConcurrentHashMap<>();
    /**
     * Class to id, used when encoding; the lookup uses getClass, so only the exact registered
     * class resolves.
     */
    private static final Map<Class<?>, String> IDS = new ConcurrentHashMap<>();

    public static <M extends IHazardModifier> void register(String id, Class<M> type, MapCodec<M> codec) {
        // A duplicate id throws and keeps the first codec; IDS is written only after this check
        // passes.
        if (CODECS.putIfAbsent(id, codec) != null)
            throw new IllegalStateException("Hazard modifier " + id + " registered twice");
        IDS.put(type, id);
    }

    public static final Codec<IHazardModifier> CODEC = Codecs.partialDispatch(Codec.STRING, "type", modifier -> {
        String id = IDS.get(modifier.getClass());
        // An unregistered class gives an error result rather than an exception.
        return id != null
                ? DataResult.success(id)
                : DataResult.error(() -> "Unnamed hazard modifier " + modifier.getClass());
    }, id -> {
        MapCodec<? extends IHazardModifier> codec = CODECS.get(id);
        // An unknown type id likewise gives an error result.
        if (codec == null) return DataResult.error(() -> "Unknown hazard modifier " + id);
        return DataResult.success(codec);
    });

    static {
        register("hbm:rbmk_radiation", HazardModifierRBMKRadiation.class, RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.DOUBLE.fieldOf("target").forGetter(HazardModifierRBMKRadiation::target),
                Codec.BOOL.optionalFieldOf("linear", false).forGetter(HazardModifierRBMKRadiation::linear)
        ).apply(i, HazardModifierRBMKRadiation::new)));

        // rbmk_hot has no fields, so a unit codec builds a fresh instance from the type field
        // alone.
        register("hbm:rbmk_hot", HazardModifierRBMKHot.class, MapCodec.unit(HazardModifierRBMKHot::new));

        register("hbm:fuel_radiation", HazardModifierFuelRadiation.class, RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.DOUBLE.fieldOf("target").forGetter(HazardModifierFuelRadiation::target)
        ).apply(i, HazardModifierFuelRadiation::new)));

        register("hbm:rtg_radiation", HazardModifierRTGRadiation.class, RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.DOUBLE.fieldOf("target").forGetter(HazardModifierRTGRadiation::target)
        ).apply(i, HazardModifierRTGRadiation::new)));

        register("hbm:hot_scale", HazardModifierHotScale.class, RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.DOUBLE.fieldOf("cold_factor").forGetter(HazardModifierHotScale::coldFactor)
        ).apply(i, HazardModifierHotScale::new)));
    }
}
