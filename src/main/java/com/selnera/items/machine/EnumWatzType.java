package com.selnera.items.machine;

import com.selnera.util.Function;

import java.util.Locale;

import org.jspecify.annotations.Nullable;

/**
 * The Watz pellet fuels: colours, the self-ignition rate, heat per flux, mud left per use, and the
 * curves of burn-up, heat and flux capture (null where a fuel has none).
 */
public enum EnumWatzType {
    SCHRABIDIUM(0x32FFFF, 0x005C5C, 2_000, 10D, 0.5D, new Function("x / 10"), new Function("sqrt(x) / 2"), new Function("x / 100"));

    public static final EnumWatzType[] VALUES = values();

    public final int colorLight;
    public final int colorDark;
    public final double passive;
    public final double heatEmission;
    public final double mudContent;
    public final @Nullable Function burnFunc;
    public final @Nullable Function heatDiv;
    public final @Nullable Function absorbFunc;

    EnumWatzType(int colorLight, int colorDark, double passive, double heatEmission, double mudContent,
                 @Nullable Function burnFunc, @Nullable Function heatDiv, @Nullable Function absorbFunc) {
        this.colorLight = colorLight;
        this.colorDark = colorDark;
        this.passive = passive;
        this.heatEmission = heatEmission;
        this.mudContent = mudContent;
        this.burnFunc = burnFunc;
        this.heatDiv = heatDiv;
        this.absorbFunc = absorbFunc;
    }

    /** The id suffix of the fuel's pellets, e.g. schrabidium. */
    public String itemSuffix() {
        return name().toLowerCase(Locale.ROOT);
    }
}
