/*
 * Static lookup tables for bobblehead figures, each keyed by an integer type index that index()
 * derives from a figure name. NAMES and LAYERS are parallel arrays of 32 entries matched by
 * position, so a new figure needs an entry at the same position in both. texture(), body() and
 * pose() instead switch on the name string read from NAMES. Every lookup indexes NAMES or LAYERS
 * directly, so a type outside 0 to 31 throws ArrayIndexOutOfBoundsException rather than falling
 * back to NONE. PIVOTS and LIMBS form a second parallel pair, one pivot per limb key.
 */
package com.selnera.blocks.generic;

/**
 * Bobblehead figure data: names, texture paths, body types and rest poses, all looked up by type index.
 */
public final class BobbleFigure {

    /**
     * Private constructor: the class holds only static data and is never instantiated.
     */
    private BobbleFigure() {}

    /**
     * Overall model shape of a figure; body() picks one per type.
     */
    public enum Body { GUY, PELLET, FUMO, DRILLGON, LEAFIA, SKIN }

    /** Figure names by type index; index 0 is the fallback for unknown names. */
    public static final String[] NAMES = {
            "NONE", "STRENGTH", "PERCEPTION", "ENDURANCE", "CHARISMA", "INTELLIGENCE",
            "AGILITY", "LUCK", "BRAM", "QUILLON", "ZEPHYR", "KESTREL", "MARLOW", "TINSEL", "ORRIN",
            "FENWICK", "POLLUX", "JUNIPER", "HALCYON", "ASHBY", "CIRNO", "CALLISTO", "WREN",
            "DUNMORE", "SORREL", "BRANTLEY", "OLEANDER", "TALLOW", "VESPER", "CINDER", "HOLLIS",
            "MARGRAVE"
    };

    /** Figures whose texture name carries no "17" suffix. */
    private static final boolean[] LAYERS = {
            false, false, false, false, false, false,
            false, false, false, true, false, true,
            true, true, true, true, false, true,
            true, false, true, true, true, true,
            true, true, false, true, true, true,
            true, true
    };

    /**
     * Exact, case-sensitive linear search: "BRAM" returns 8, while "bram", an unknown name or null
     * all return 0, the NONE entry, because NAMES[i].equals(null) is false.
     */
    public static int index(String name) {
        for (int i = 0; i < NAMES.length; i++) if (NAMES[i].equals(name)) return i;
        return 0;
    }

    /** Suffix appended to the figure's texture name. */
    public static String suffix(int type) {
        // A true LAYERS entry gives an empty suffix and a false one gives "17": type 8 (BRAM)
        // yields "17", and type 9 (QUILLON) yields "".
        return LAYERS[type] ? "" : "17";
    }

    /**
     * The seven stat figures share one path, ZEPHYR uses the pellet path that matches its PELLET
     * body, and the names with no case of their own fall to the default. Those are NONE plus the
     * six SKIN-bodied figures.
     */
    public static String texture(int type) {
        return switch (NAMES[type]) {
            case "STRENGTH", "PERCEPTION", "ENDURANCE", "CHARISMA", "INTELLIGENCE", "AGILITY", "LUCK" -> "trinkets/vaultboy";
            case "BRAM" -> "trinkets/bram";
            case "ZEPHYR" -> "trinkets/pellet";
            case "QUILLON" -> "trinkets/quillon";
            case "KESTREL" -> "trinkets/kestrel";
            case "MARLOW" -> "trinkets/marlow";
            case "TINSEL" -> "trinkets/tinsel";
            case "ORRIN" -> "trinkets/orrin";
            case "CIRNO" -> "trinkets/cirno";
            case "FENWICK" -> "trinkets/fenwick";
            case "POLLUX" -> "trinkets/pollux";
            case "JUNIPER" -> "trinkets/juniper";
            case "HALCYON" -> "trinkets/halcyon";
            case "ASHBY" -> "trinkets/ashby";
            case "CALLISTO" -> "trinkets/callisto";
            case "WREN" -> "trinkets/wren";
            case "DUNMORE" -> "trinkets/dunmore";
            case "SORREL" -> "trinkets/sorrel";
            case "OLEANDER" -> "trinkets/oleander";
            default -> "stockfigure_";
        };
    }

    /**
     * Four figures get a body of their own and six share SKIN; NONE, the stat figures and every
     * other unlisted name get GUY.
     */
    public static Body body(int type) {
        return switch (NAMES[type]) {
            case "ZEPHYR" -> Body.PELLET;
            case "POLLUX" -> Body.FUMO;
            case "ASHBY" -> Body.DRILLGON;
            case "OLEANDER" -> Body.LEAFIA;
            case "BRANTLEY", "TALLOW", "VESPER", "CINDER", "HOLLIS", "MARGRAVE" -> Body.SKIN;
            default -> Body.GUY;
        };
    }

    /**
     * The record lists arms before legs, whereas LIMBS and PIVOTS list legs first, so a Pose limb
     * must be paired with its pivot by key, for example leftLeg with LL at index 0 and leftArm
     * with LA at index 2, not by position.
     */
    public record Pose(double[] leftArm, double[] rightArm, double[] leftLeg, double[] rightLeg,
                       double body, double[] head) {}

    /** Rest pose: rotations per limb, the body and the head. */
    public static Pose pose(int type) {
        // New arrays are allocated on every call, so changing the arrays of one returned Pose
        // cannot alter a Pose returned by another call; each limb and the head start at zero
        // rotation.
        double[] la = {0, 0, 0}, ra = {0, 0, 0}, ll = {0, 0, 0}, rl = {0, 0, 0}, head = {0, 0, 0};
        double body = 0;
        // Each case replaces only the limbs it names; PERCEPTION, for example, sets both arms and
        // leaves the legs, head and body at zero.
        switch (NAMES[type]) {
            case "STRENGTH" -> {
                la = new double[]{0, 25, 135};
                ra = new double[]{0, -45, 135};
                ll = new double[]{0, 0, -5};
                rl = new double[]{0, 0, 5};
                head = new double[]{15, 0, 0};
            }
            case "PERCEPTION" -> {
                la = new double[]{0, -15, 135};
                ra = new double[]{-5, 0, 0};
            }
            case "ENDURANCE" -> {
                // body is a single whole-body value; ENDURANCE and CHARISMA are the only figures
                // that set it.
                body = 45;
                la = new double[]{0, -25, 30};
                ra = new double[]{0, 45, 30};
                head = new double[]{0, -45, 0};
            }
            case "CHARISMA" -> {
                body = 45;
                ra = new double[]{0, -45, 90};
                ll = new double[]{0, 0, -5};
                rl = new double[]{0, 0, 5};
                head = new double[]{-5, -45, 0};
            }
            case "INTELLIGENCE" -> {
                head = new double[]{0, 30, 0};
                la = new double[]{5, 0, 0};
                ra = new double[]{15, 0, 170};
            }
            case "AGILITY" -> {
                la = new double[]{0, 0, 60};
                ra = new double[]{0, 0, -45};
                ll = new double[]{0, 0, -15};
                rl = new double[]{0, 0, 45};
            }
            case "LUCK" -> {
                la = new double[]{135, 45, 0};
                ra = new double[]{-135, -45, 0};
                rl = new double[]{-5, 0, 0};
            }
            case "KESTREL" -> {
                la = new double[]{0, -45, 60};
                ra = new double[]{0, 0, 45};
                ll = new double[]{2, 0, 0};
                rl = new double[]{-2, 0, 0};
            }
            case "TINSEL" -> la = new double[]{0, 90, 60};
            case "QUILLON" -> {
                la = new double[]{0, 15, 45};
                ra = new double[]{0, 0, 80};
                ll = new double[]{0, 0, 2};
                rl = new double[]{0, 0, -2};
            }
            case "FENWICK" -> ra = new double[]{0, 0, 60};
            case "ORRIN" -> {
                la = new double[]{0, 0, 80};
                ra = new double[]{0, 0, 45};
            }
            case "JUNIPER" -> {
                la = new double[]{0, -5, 45};
                ra = new double[]{0, 15, 45};
            }
            case "WREN" -> {
                la = new double[]{0, 0, 1};
                ra = new double[]{0, 0, 1};
            }
            case "DUNMORE" -> {
                la = new double[]{0, 10, 0};
                ra = new double[]{0, -10, 0};
                ll = new double[]{3, 5, 2};
                rl = new double[]{-3, -5, 0};
            }
            case "SORREL" -> {
                la = new double[]{0, 80, 90};
                ra = new double[]{0, -80, 90};
            }
            case "CINDER" -> {
                la = new double[]{80, 0, -27};
                ra = new double[]{44, 0, 12};
                head = new double[]{-10, 0, 0};
            }
            case "MARGRAVE" -> {
                la = new double[]{78, 0, 18};
                ra = new double[]{10, 0, -60};
                ll = new double[]{-30, 0, 0};
                rl = new double[]{-12, 0, 0};
                head = new double[]{-8, 0, 0};
            }
            // Figures without a case here, such as NONE, BRAM, ZEPHYR and POLLUX, keep the
            // all-zero rest pose.
            default -> {}
        }
        return new Pose(la, ra, ll, rl, body, head);
    }

    /** Limb pivot points in blocks, in the order of {@link #LIMBS}. */
    public static final double[][] PIVOTS = {{0, 1, -2.0 / 16}, {0, 1, 2.0 / 16},
            {0, 1 + 10.0 / 16, -4.0 / 16}, {0, 1 + 10.0 / 16, 4.0 / 16}};

    /** Limb keys: left leg, right leg, left arm, right arm. */
    public static final String[] LIMBS = {"LL", "RL", "LA", "RA"};
}
