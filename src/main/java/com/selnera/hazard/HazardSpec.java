/*
 * Data-driven form of an item's hazard settings, read and written through a codec in which every
 * field is optional. toData turns a spec into runtime HazardData by resolving each entry's type id
 * through HazardRegistry. The static of method goes the other way and turns runtime data back into
 * a spec that can be written out. The immune flag is kept on the record, but toData uses only
 * override, mutex and entries.
 */
package com.selnera.hazard;

import com.selnera.Constants;
import com.selnera.config.RadiationConfig;
import com.selnera.hazard.modifier.HazardModifiers;
import com.selnera.hazard.modifier.IHazardModifier;
import com.selnera.hazard.type.IHazardType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

public record HazardSpec(boolean override, int mutex, boolean immune, List<HazardSpec.Entry> entries) {

    public record Entry(String type, double level, List<IHazardModifier> modifiers) {
        
        /**
         * Only type is required: a missing level reads as 1.0 and missing modifiers as an empty
         * list, so an entry that gives just a type id yields a level-1 entry with no modifiers.
         */
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("type").forGetter(Entry::type),
                Codec.DOUBLE.optionalFieldOf("level", 1.0D).forGetter(Entry::level),
                HazardModifiers.CODEC.listOf().optionalFieldOf("modifiers", List.of()).forGetter(Entry::modifiers)
        ).apply(i, Entry::new));
    }

    public static final Codec<HazardSpec> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.optionalFieldOf("override", false).forGetter(HazardSpec::override),
            Codec.INT.optionalFieldOf("mutex", 0).forGetter(HazardSpec::mutex),
            Codec.BOOL.optionalFieldOf("immune", false).forGetter(HazardSpec::immune),
            Entry.CODEC.listOf().optionalFieldOf("entries", List.of()).forGetter(HazardSpec::entries)
    ).apply(i, HazardSpec::new));

    /**
     * Type ids already warned about; add returns true only the first time, so each unknown id is
     * logged once no matter how many specs reference it.
     */
    private static final Set<String> REPORTED = ConcurrentHashMap.newKeySet();

    public HazardData toData() {
        HazardData data = new HazardData().setMutex(this.mutex).setOverride(this.override);
        for (Entry entry : this.entries) {
            IHazardType type = HazardRegistry.getType(Ids.parse(entry.type()));
            // An unknown type skips just this entry rather than failing the whole spec, so the
            // other entries still apply.
            if (type == null) {
                if (REPORTED.add(entry.type())) {
                    Constants.LOG.warn("Hazards data map: unknown hazard type {}", entry.type());
                }
                continue;
            }
            // Contaminating entries are dropped entirely while ground contamination is disabled in
            // the radiation config.
            if (type == HazardRegistry.CONTAMINATING && !RadiationConfig.enableContaminationOnGround) continue;
            HazardEntry runtime = new HazardEntry(type, entry.level());
            // Modifiers are attached in the order they are listed in the data.
            for (IHazardModifier mod : entry.modifiers()) runtime.addMod(mod);
            data.addEntry(runtime);
        }
        return data;
    }

    public static HazardSpec of(HazardData data) {
        List<Entry> entries = new ArrayList<>();
        for (HazardEntry entry : data.entries) {
            Identifier id = HazardRegistry.getTypeId(entry.type);
            // Every type must have a registered id; an unnamed type throws rather than producing a
            // partial spec.
            if (id == null) throw new IllegalArgumentException("Unnamed hazard type " + entry.type);
            // A payload has no data form, so an entry that carries one also throws.
            if (entry.payload != null)
                throw new IllegalArgumentException("Hazard payloads cannot be written as data: " + id);
            // List.copyOf takes a fixed snapshot, so modifiers added to the runtime entry later do
            // not show up in the spec.
            entries.add(new Entry(id.toString(), entry.baseLevel, List.copyOf(entry.mods)));
        }
        // immune is always written as false here.
        return new HazardSpec(data.doesOverride, data.mutexBits, false, entries);
    }
}
