package com.selnera.compat.computercraft;

import com.selnera.blockentity.machine.ControlCurve;
import com.selnera.tileentity.machine.albion.TileEntityPASource;
import com.selnera.blockentity.machine.rbmk.RBMKColumnType;
import com.selnera.blockentity.machine.rbmk.RodGroup;
import com.selnera.items.weapon.ItemMissileStandard;
import com.selnera.uninos.ConnectionPriority;

import org.jspecify.annotations.Nullable;

/** The Lua enum mapping, in one place: code and name for every enumerated value a peripheral exchanges with scripts. */
public final class LuaEnums {

    /**
     * Index equals the direction code; directionCode returns -1 for an unknown name.
     */
    private static final String[] DIRECTIONS = {"north", "east", "south", "west"};
    private static final ConnectionPriority[] PRIORITIES = {ConnectionPriority.LOWEST, ConnectionPriority.LOW,
            ConnectionPriority.NORMAL, ConnectionPriority.HIGH, ConnectionPriority.HIGHEST};

    // The tiers a storage index can name: LOW, NORMAL and HIGH only.
    private static final ConnectionPriority[] STORAGE_PRIORITIES = {ConnectionPriority.LOW, ConnectionPriority.NORMAL,
            ConnectionPriority.HIGH};
    private static final ControlCurve[] CURVES = {ControlCurve.LINEAR, ControlCurve.RISING, ControlCurve.FALLING};
    private static final RodGroup[] GROUPS = {RodGroup.RED, RodGroup.YELLOW, RodGroup.GREEN, RodGroup.BLUE, RodGroup.PURPLE};

    private LuaEnums() {
    }

    /** Direction code 0-3 -> name; 0 north, 1 east, 2 south, 3 west, anything else north. */
    public static String direction(int code) {
        // Code 0 takes the fallback branch too, which yields the same name, north.
        return code > 0 && code < DIRECTIONS.length ? DIRECTIONS[code] : DIRECTIONS[0];
    }

    public static int directionCode(String name) {
        for (int code = 0; code < DIRECTIONS.length; code++)
            if (DIRECTIONS[code].equals(name))
                return code;
        return -1;
    }

    /** Enum name of the accelerator sequencer, e.g. {@code "IDLE"}, {@code "CRASH_UNDERSPEED"}. */
    public static String acceleratorState(TileEntityPASource.PAState state) {
        return switch (state) {
            case IDLE -> "IDLE";
            case RUNNING -> "RUNNING";
            case SUCCESS -> "SUCCESS";
            case PAUSE_UNLOADED -> "PAUSE_UNLOADED";
            case CRASH_DEFOCUS -> "CRASH_DEFOCUS";
            case CRASH_DERAIL -> "CRASH_DERAIL";
            case CRASH_CANNOT_ENTER -> "CRASH_CANNOT_ENTER";
            case CRASH_NOCOOL -> "CRASH_NOCOOL";
            case CRASH_NOPOWER -> "CRASH_NOPOWER";
            case CRASH_NOCOIL -> "CRASH_NOCOIL";
            case CRASH_OVERSPEED -> "CRASH_OVERSPEED";
            case CRASH_UNDERSPEED -> "CRASH_UNDERSPEED";
            case CRASH_NORECIPE -> "CRASH_NORECIPE";
        };
    }

    public static String priority(ConnectionPriority tier) {
        return switch (tier) {
            case LOWEST -> "LOWEST";
            case LOW -> "LOW";
            case NORMAL -> "NORMAL";
            case HIGH -> "HIGH";
            case HIGHEST -> "HIGHEST";
        };
    }

    /** ordinal -> tier, or null out of range. The inverse of the enum's ordinals. */
    public static @Nullable ConnectionPriority priority(int index) {
        // Index 0 is LOWEST through 4 HIGHEST, matching the array order rather than the enum
        // ordinal.
        return index >= 0 && index < PRIORITIES.length ? PRIORITIES[index] : null;
    }

    /** A storage port's tier on the {@link #storagePriority(int)} scale: 0 low ... 2 high, -1 lowest, 3 highest. */
    public static int storagePriority(ConnectionPriority tier) {
        // The -1 for LOWEST and 3 for HIGHEST cannot be read back by storagePriority(int), which
        // accepts only 0 to 2.
        return switch (tier) {
            case LOWEST -> -1;
            case LOW -> 0;
            case NORMAL -> 1;
            case HIGH -> 2;
            case HIGHEST -> 3;
        };
    }

    /** index -> tier restricted to the storage scale, or null out of range. */
    public static @Nullable ConnectionPriority storagePriority(int index) {
        return index >= 0 && index < STORAGE_PRIORITIES.length ? STORAGE_PRIORITIES[index] : null;
    }

    public static String columnKind(RBMKColumnType type) {
        return switch (type) {
            case BLANK -> "BLANK";
            case FUEL -> "FUEL";
            case FUEL_SIM -> "FUEL_SIM";
            case CONTROL -> "CONTROL";
            case CONTROL_AUTO -> "CONTROL_AUTO";
            case BOILER -> "BOILER";
            case MODERATOR -> "MODERATOR";
            case ABSORBER -> "ABSORBER";
            case REFLECTOR -> "REFLECTOR";
            case OUTGASSER -> "OUTGASSER";
            case BREEDER -> "BREEDER";
            case STORAGE -> "STORAGE";
            case COOLER -> "COOLER";
            case HEATEX -> "HEATEX";
        };
    }

    /** The rod-drop function as an enum name: LINEAR, QUAD_UP, or QUAD_DOWN. */
    public static String rodFunction(ControlCurve curve) {
        return switch (curve) {
            case LINEAR -> "LINEAR";
            // The Lua names differ from the enum constants here: RISING is QUAD_UP and FALLING is
            // QUAD_DOWN.
            case RISING -> "QUAD_UP";
            case FALLING -> "QUAD_DOWN";
        };
    }

    /**
     * Must match the order of CURVES so that curve(curveIndex(c)) == c.
     */
    public static int curveIndex(ControlCurve curve) {
        return switch (curve) {
            case LINEAR -> 0;
            case RISING -> 1;
            case FALLING -> 2;
        };
    }

    /** index -> curve, without a range check. */
    public static ControlCurve curve(int index) {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException; callers must check the
        // range.
        return CURVES[index];
    }

    /**
     * Must match the order of GROUPS so that group(groupIndex(g)) == g.
     */
    public static int groupIndex(RodGroup group) {
        return switch (group) {
            case RED -> 0;
            case YELLOW -> 1;
            case GREEN -> 2;
            case BLUE -> 3;
            case PURPLE -> 4;
        };
    }

    public static @Nullable RodGroup group(int index) {
        return index >= 0 && index < GROUPS.length ? GROUPS[index] : null;
    }

    public static int missileTier(ItemMissileStandard.MissileTier tier) {
        return switch (tier) {
            case TIER0 -> 0;
            case TIER1 -> 1;
            case TIER2 -> 2;
            case TIER3 -> 3;
            case TIER4 -> 4;
        };
    }
}
