/*
 * Declares one static, shared schema per RBMK panel kind and hands out peripherals that pair a
 * block entity with its matching schema. Each schema comes from a fluent builder that takes two
 * names, a number and the accessor for the unit array. Every entry then names a field and a
 * getter, plus a Lua setter name and setter method when the field is writable. Entries given only
 * a getter, or null setters, are read-only. The graph and keypad schemas also add custom read and
 * write functions, using snapshot offsets looked up from the builder before it is finished.
 */
package com.selnera.compat.computercraft.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGauge;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGauge.GaugeUnit;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGraph;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGraph.GraphUnit;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKIndicator;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKIndicator.IndicatorUnit;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKKeyPad;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKKeyPad.KeyUnit;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKLever;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKLever.LeverUnit;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKNumitron;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKNumitron.DisplayUnit;

/**
 * The RBMK control panel peripherals (gauge, graph, indicator, keypad, lever,
 * numitron), each described by a {@link RBMKPanelPeripheral.Panel} schema:
 * the getters read from the published snapshot and the setters run against
 * the machine.
 */
public final class RBMKPanels {

    /**
     * Only a holder for the schemas and factory methods, so it is never instantiated.
     */
    private RBMKPanels() {}

    // ======================= Gauge =========================================
    private static final RBMKPanelPeripheral.Panel<BlockEntityRBMKGauge, GaugeUnit> GAUGE =
            RBMKPanelPeripheral.Panel.builder("rbmk_gauge", "getGaugeInfo", 4, (BlockEntityRBMKGauge gauge) -> gauge.gauges)
            .flag("active", unit -> unit.active, "setGaugeActive", GaugeUnit::hbm$syncSet$GaugeUnit$active)
            .flag("polling", unit -> unit.polling, "setGaugePolling", GaugeUnit::hbm$syncSet$GaugeUnit$polling)
            .color("color", unit -> unit.color, "setGaugeColor", (unit, color) -> unit.hbm$syncSet$GaugeUnit$color((int) color))
            .text("label", unit -> unit.label, "setGaugeLabel", GaugeUnit::hbm$syncSet$GaugeUnit$label)
            .text("channel", unit -> unit.rtty, "setGaugeChannel", GaugeUnit::hbm$syncSet$GaugeUnit$rtty)
            .number("min", unit -> unit.min, "setGaugeMin", GaugeUnit::hbm$syncSet$GaugeUnit$min)
            .number("max", unit -> unit.max, "setGaugeMax", GaugeUnit::hbm$syncSet$GaugeUnit$max)
            .number("value", unit -> unit.value, "setGaugeValue", GaugeUnit::hbm$syncSet$GaugeUnit$value)
            .build();

    // ======================= Graph =========================================
    private static final RBMKPanelPeripheral.Panel<BlockEntityRBMKGraph, GraphUnit> GRAPH = graphPanel();

    /**
     * Built in a method rather than in one chain because the custom reads need the snapshot offset
     * of the values series. That offset can only be asked of the builder after the series is
     * declared and before build is called.
     */
    private static RBMKPanelPeripheral.Panel<BlockEntityRBMKGraph, GraphUnit> graphPanel() {
        // The series is declared with length 30, and the min, max and average reads below loop
        // over exactly 30 entries, so both numbers must change together.
        var builder = RBMKPanelPeripheral.Panel.builder("rbmk_graph", "getGraphInfo", 2,
                        (BlockEntityRBMKGraph graph) -> graph.graphs)
                .flag("active", unit -> unit.active, "setGraphActive", GraphUnit::hbm$syncSet$GraphUnit$active)
                .flag("polling", unit -> unit.polling, "setGraphPolling", GraphUnit::hbm$syncSet$GraphUnit$polling)
                .text("label", unit -> unit.label, "setGraphLabel", GraphUnit::hbm$syncSet$GraphUnit$label)
                .text("channel", unit -> unit.rtty, "setGraphChannel", GraphUnit::hbm$syncSet$GraphUnit$rtty)
                .series("values", unit -> unit.values, 30);
        // The reads index the snapshot as at + snap + i, so snap is the position of the first
        // series entry relative to a unit's base index at, and i runs over the 30 entries.
        int snap = builder.numberOf("values");
        return builder
                .read("getGraphMin", 0, (s, at) -> {
                    // Starting at Long.MAX_VALUE lets the first entry always win the comparison.
                    long min = Long.MAX_VALUE;
                    // Example: entries 4, -2 and 9 with zeros elsewhere give -2.
                    for (int i = 0; i < 30; i++) min = Math.min(min, s.longAt(at + snap + i));
                    // A minimum still equal to Long.MAX_VALUE is reported as 0. Since the loop
                    // always visits 30 entries, this only happens when every entry holds that
                    // exact value.
                    return new Object[] {min == Long.MAX_VALUE ? 0L : min};
                })
                .read("getGraphMax", 0, (s, at) -> {
                    // Mirrors the minimum, with Long.MIN_VALUE as the start so any entry replaces
                    // it.
                    long max = Long.MIN_VALUE;
                    for (int i = 0; i < 30; i++) max = Math.max(max, s.longAt(at + snap + i));
                    // A result still at Long.MIN_VALUE, possible only if all 30 entries hold it,
                    // is reported as 0.
                    return new Object[] {max == Long.MIN_VALUE ? 0L : max};
                })
                .read("getGraphAvg", 0.0, (s, at) -> {
                    // Values pushed through pushGraphValue are ints, so a long sum of 30 of them
                    // cannot overflow.
                    long sum = 0L;
                    for (int i = 0; i < 30; i++) sum += s.longAt(at + snap + i);
                    // The divisor is fixed at 30 whatever the entries hold, so zero entries count
                    // toward the average; for example, a sum of 90 gives 3.0.
                    return new Object[] {sum / 30.0};
                })
                .write("pushGraphValue", (machine, unit, args) -> {
                    // The pushed value is taken from argument 1 as an int, and argument 0 is not
                    // read in this lambda.
                    unit.pushValue(args.getInt(1));
                    // Marked changed on every push, with no comparison against the previous
                    // contents.
                    machine.markChanged();
                    // Success is reported as true; a missing or non-number argument 1 makes getInt
                    // throw a LuaException instead.
                    return new Object[] {true};
                })
                .build();
    }

    // ======================= Indicator =====================================
    private static final RBMKPanelPeripheral.Panel<BlockEntityRBMKIndicator, IndicatorUnit> INDICATOR =
            RBMKPanelPeripheral.Panel.builder("rbmk_indicator", "getIndicatorInfo", 6,
                            (BlockEntityRBMKIndicator indicator) -> indicator.indicators)
                    .flag("active", unit -> unit.active, "setIndicatorActive", IndicatorUnit::hbm$syncSet$IndicatorUnit$active)
                    .flag("polling", unit -> unit.polling) // read-only
                    .flag("light", unit -> unit.light, "setIndicatorLight", IndicatorUnit::hbm$syncSet$IndicatorUnit$light)
                    .color("color", unit -> unit.color, "setIndicatorColor", (unit, color) -> unit.hbm$syncSet$IndicatorUnit$color((int) color))
                    .text("label", unit -> unit.label, "setIndicatorLabel", IndicatorUnit::hbm$syncSet$IndicatorUnit$label)
                    .text("channel", unit -> unit.rtty) // read-only
                    .number("min", unit -> unit.min, null, null)    // bounds live in setIndicatorBounds
                    .number("max", unit -> unit.max, null, null)
                    .write("setIndicatorBounds", (machine, unit, args) -> {
                        // Both bounds arrive as Lua ints and are widened to long to match the unit
                        // fields. They are set together here because the min and max entries above
                        // are registered without setters.
                        long min = args.getInt(1);
                        long max = args.getInt(2);
                        // Only a real change is synced. With current bounds 0 and 100, a call with
                        // 0 and 200 passes this test and rewrites both fields, while 0 and 100
                        // again writes nothing.
                        if (unit.min != min || unit.max != max) {
                            unit.hbm$syncSet$IndicatorUnit$min(min);
                            unit.hbm$syncSet$IndicatorUnit$max(max);
                            // The machine is marked changed only on this branch, after both
                            // setters have run.
                            machine.markChanged();
                        }
                        // True is returned whether or not the bounds differed.
                        return new Object[] {true};
                    })
                    .build();

    // ======================= Keypad ========================================
    private static final RBMKPanelPeripheral.Panel<BlockEntityRBMKKeyPad, KeyUnit> KEY_PAD =
            keyPadPanel();

    /**
     * Built in a method for the same reason as the graph: the press read needs the offset of the
     * pressed flag from the unfinished builder.
     */
    private static RBMKPanelPeripheral.Panel<BlockEntityRBMKKeyPad, KeyUnit> keyPadPanel() {
        // The pressed flag has no setter, so a script can only change it through pressKey.
        var builder = RBMKPanelPeripheral.Panel.builder("rbmk_keypad", "getKeyInfo", 4,
                        (BlockEntityRBMKKeyPad pad) -> pad.keys)
                .flag("active", unit -> unit.active, "setKeyActive", KeyUnit::hbm$syncSet$KeyUnit$active)
                .flag("polling", unit -> unit.polling, "setKeyPolling", KeyUnit::hbm$syncSet$KeyUnit$polling)
                .flag("pressed", unit -> unit.isPressed)
                .color("color", unit -> unit.color, "setKeyColor", (unit, color) -> unit.hbm$syncSet$KeyUnit$color((int) color))
                .text("label", unit -> unit.label, "setKeyLabel", KeyUnit::hbm$syncSet$KeyUnit$label)
                .text("channel", unit -> unit.rtty, "setKeyChannel", KeyUnit::hbm$syncSet$KeyUnit$rtty)
                .text("command", unit -> unit.command, "setKeyCommand", KeyUnit::hbm$syncSet$KeyUnit$command);
        // Offset of the pressed flag relative to a unit's base index, used by getKeyPressed below.
        int snap = builder.numberOf("pressed");
        return builder
                // Reads the snapshotted press flag.
                .read("getKeyPressed", false, (s, at) -> new Object[] {s.booleanAt(at + snap)})
                // A press on an inactive key is refused.
                .write("pressKey", (machine, unit, args) -> {
                    // The check uses the live unit on the machine, not the snapshot. A refusal is
                    // reported as false plus a message rather than thrown as an error.
                    if (!unit.active) return new Object[] {false, "Key is not active"};
                    // The click is given the machine's level, and unlike the other writes, no
                    // markChanged call follows it here.
                    unit.click(machine.getLevel());
                    return new Object[] {true};
                })
                .build();
    }

    // ======================= Lever =========================================
    private static final RBMKPanelPeripheral.Panel<BlockEntityRBMKLever, LeverUnit> LEVER =
            RBMKPanelPeripheral.Panel.builder("rbmk_lever", "getLeverInfo", 2,
                            (BlockEntityRBMKLever lever) -> lever.levers)
                    .flag("active", unit -> unit.active, "setLeverActive", LeverUnit::hbm$syncSet$LeverUnit$active)
                    .flag("polling", unit -> unit.polling) // read-only
                    // On once the flip has fully completed.
                    .flag("state", unit -> unit.flipProgress >= 1F)
                    .fraction("progress", unit -> unit.flipProgress)
                    .text("label", unit -> unit.label, "setLeverLabel", LeverUnit::hbm$syncSet$LeverUnit$label)
                    .text("channel", unit -> unit.rtty) // read-only
                    .text("commandOn", unit -> unit.commandOn)
                    .text("commandOff", unit -> unit.commandOff)
                    .build();

    // ======================= Numitron ======================================
    private static final RBMKPanelPeripheral.Panel<BlockEntityRBMKNumitron, DisplayUnit> NUMITRON =
            RBMKPanelPeripheral.Panel.builder("rbmk_numitron", "getDisplayInfo", 2,
                            (BlockEntityRBMKNumitron numitron) -> numitron.displays)
                    .flag("shorten_number", unit -> unit.shorten_number, "setDisplayShortenNumber",
                            DisplayUnit::hbm$syncSet$DisplayUnit$shortenNumber)
                    .bounded("active_digits", unit -> unit.active_digits, "setDisplayActiveDigits",
                            DisplayUnit::hbm$syncSet$DisplayUnit$activeDigits, 0, 127)
                    .flag("leading_zeroes", unit -> unit.leading_zeroes, "setDisplayLeadingZeroes",
                            DisplayUnit::hbm$syncSet$DisplayUnit$leadingZeroes)
                    .flag("active", unit -> unit.active, "setDisplayActive", DisplayUnit::hbm$syncSet$DisplayUnit$active)
                    .flag("polling", unit -> unit.polling, "setDisplayPolling", DisplayUnit::hbm$syncSet$DisplayUnit$polling)
                    .text("label", unit -> unit.label, "setDisplayLabel", DisplayUnit::hbm$syncSet$DisplayUnit$label)
                    .text("channel", unit -> unit.rtty, "setDisplayChannel", DisplayUnit::hbm$syncSet$DisplayUnit$rtty)
                    .number("value", unit -> unit.value, "setDisplayValue", DisplayUnit::hbm$syncSet$DisplayUnit$value)
                    .build();

    // ======================= factories =====================================

    public static RBMKPanelPeripheral<BlockEntityRBMKGauge, GaugeUnit> gauge(BlockEntityRBMKGauge be) {
        // Each call wraps the given block entity in a new peripheral, while the schema is the one
        // static instance shared by every gauge.
        return new RBMKPanelPeripheral<>(be, GAUGE);
    }

    public static RBMKPanelPeripheral<BlockEntityRBMKGraph, GraphUnit> graph(BlockEntityRBMKGraph be) {
        return new RBMKPanelPeripheral<>(be, GRAPH);
    }

    public static RBMKPanelPeripheral<BlockEntityRBMKIndicator, IndicatorUnit> indicator(BlockEntityRBMKIndicator be) {
        return new RBMKPanelPeripheral<>(be, INDICATOR);
    }

    public static RBMKPanelPeripheral<BlockEntityRBMKKeyPad, KeyUnit> keyPad(BlockEntityRBMKKeyPad be) {
        return new RBMKPanelPeripheral<>(be, KEY_PAD);
    }

    /**
     * The lever schema gives setters only to active and label, so a script can read state and
     * progress but cannot flip the lever through it.
     */
    public static RBMKPanelPeripheral<BlockEntityRBMKLever, LeverUnit> lever(BlockEntityRBMKLever be) {
        return new RBMKPanelPeripheral<>(be, LEVER);
    }

    /**
     * Same pattern as the other factories; the numitron schema passes 0 and 127 to its bounded
     * active_digits entry.
     */
    public static RBMKPanelPeripheral<BlockEntityRBMKNumitron, DisplayUnit> numitron(BlockEntityRBMKNumitron be) {
        return new RBMKPanelPeripheral<>(be, NUMITRON);
    }
}
