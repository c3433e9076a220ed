package com.selnera.items.machine;

import java.util.Locale;

import net.minecraft.resources.Identifier;

/**
 * A radioisotope battery: it charges itself, delivering up to its output every transfer; the empty
 * one gives nothing.
 */
public class ItemBatterySC extends ItemSelfcharger {

    /** The texture the battery socket draws these with. */
    public static final Identifier SOCKET_TEXTURE = Identifier.fromNamespaceAndPath("hbm", "textures/models/machines/battery_sc.png");

    public final EnumBatterySC pack;

    public ItemBatterySC(Properties properties, EnumBatterySC pack) {
        super(properties, pack.output);
        this.pack = pack;
    }

    public enum EnumBatterySC {
        EMPTY(0L), WASTE(150L), RA226(200L), TC99(500L), CO60(750L), PU238(1_000L), PO210(1_250L),
        AU198(1_500L), PB209(2_000L), AM241(2_500L);

        public static final EnumBatterySC[] VALUES = values();

        /** The output per transfer. */
        public final long output;

        EnumBatterySC(long output) {
            this.output = output;
        }

        /** The registry id, e.g. battery_sc_po210. */
        public String id() {
            return "battery_sc_" + name().toLowerCase(Locale.ROOT);
        }
    }
}
