package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.ItemCassette;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The generator minor group — the {@code cassette_*} recordings (see {@link ItemCassette}).
 *
 * <p><b>One item per built-in track,</b> each with its own registry name, built from the one
 * {@link ItemCassette} class. The background layer is the shared {@code cassette} texture, untinted;
 * the color layer is the shared {@code cassette_overlay}, tinted from custom model data with the
 * track's color as default.
 */
public final class ModPowerGenItems {
    /**
     * Holds only static registrations; it is never instantiated.
     */
    private ModPowerGenItems() {
    }

    /**
     * Another register under the "hbm" namespace; it must be attached like the others.
     */
    public  static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /** The registered recordings keyed by track — populated in declaration order ({@code TrackType.VALUES}). */
    private static final Map<ItemCassette.TrackType, RegistryObject<ItemCassette>> TRACKS = new LinkedHashMap<>();

    static {
        // The LinkedHashMap keeps entries in the order of this loop, which is the order tracks()
        // returns.
        for (ItemCassette.TrackType track : ItemCassette.TrackType.VALUES) {
            // Only built-in tracks other than NULL get an item; track() throws for any other
            // track.
            if (track == ItemCassette.TrackType.NULL || !track.isBuiltIn()) {
                continue; // NULL and non-built-in tracks get no item
            }
            // The background layer always has a constant white tint. The overlay layer is tinted
            // from custom model data index 0, and falls back to the track's color when none is
            // set.
            RegistryObject<ItemCassette> item = REG.item(track.registryName(),
                            p -> new ItemCassette(p, track), p -> p.stacksTo(1))
                    .transform(com.selnera.registration.Presets
                            .sprite("hbm:items/cassette", "hbm:items/cassette_overlay")
                            .tints(dev.golem.core.dejson.Tints.constant(0xFFFFFFFF),
                                    dev.golem.core.dejson.Tints.customModelData(0, track.getColor())))
                    .tab(HbmTab.TEMPLATES);
            // Each track maps to its own RegistryObject; the built-in tracks that reach this line
            // never share one.
            TRACKS.put(track, item);
        }
    }

    /** The recording for a built-in track. */
    public static ItemCassette track(ItemCassette.TrackType track) {
        // Throws on NULL or a non-built-in track, since neither has an entry in the map.
        return TRACKS.get(track).get();
    }

    /** Every built-in recording, in declaration order. */
    public static Map<ItemCassette.TrackType, RegistryObject<ItemCassette>> tracks() {
        // Returns the live map, so a caller can change it.
        return TRACKS;
    }

    /** Forces class loading so the static registrations run. */
    public static void init() {
    }
}
