/*
 * Holds one console screen's readout choice, column list and text, and forwards changes to
 * whichever sync owner binds it. The static block registers readout and text with SyncBindings
 * under mask 3. The setters turn a real change into syncChanged(3), which the screen reports to
 * its owner using the mask and units gathered at bind time. Binding is counted: repeated binds by
 * the same owner OR in masks and units. Fields are bound on the first bind, and unbound with state
 * cleared when the count returns to zero.
 */
package com.selnera.blockentity.machine.rbmk;

import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncSource;

import java.util.Locale;
import java.util.Objects;

import org.jspecify.annotations.Nullable;

public final class ConsoleScreen implements SyncSource {
    /**
     * Shared empty array so columns starts out non-null.
     */
    private static final int[] NO_COLUMNS = new int[0];

    public Readout readout = Readout.NONE;
    public int[] columns = NO_COLUMNS;
    @Nullable public String text;
    private SyncSource hbm$syncOwner;
    private int hbm$syncMask;
    private int hbm$syncBindings;
    private long hbm$syncUnits;

    static {
        SyncBindings.field(ConsoleScreen.class, "readout", 3, 0L);
        SyncBindings.field(ConsoleScreen.class, "text", 3, 0L);
    }

    /**
     * Identity comparison is enough for enum constants; while bound, the old value is unbound and
     * the new one bound under mask 3 before the change is reported.
     */
    public final void hbm$syncSet$ConsoleScreen$readout(Readout next) {
        if (readout != next) {
            boolean bound = syncBound();
            // move the owner binding from the old value to the new one
            if (bound) {
                SyncBindings.unbind(this, readout);
            }
            readout = next;
            if (bound) {
                bindSyncValue(next, 3, 0L);
            }
            syncChanged(3);
        }
    }

    /**
     * Reference inequality gates the assignment, but only a change by equals triggers syncChanged,
     * so an equal but distinct string is stored without a report.
     */
    public final void hbm$syncSet$ConsoleScreen$text(String next) {
        if (text != next) {
            boolean changed = !Objects.equals(text, next);
            text = next;
            if (changed) {
                syncChanged(3);
            }
        }
    }

    public enum Readout {
        NONE(0, "", ""),
        COL_TEMP(18, "rbmk.screen.temp", "°C"),
        ROD_EXTRACTION(36, "rbmk.screen.rod", "%"),
        FUEL_DEPLETION(54, "rbmk.screen.depletion", "%"),
        FUEL_POISON(72, "rbmk.screen.xenon", "%"),
        FUEL_TEMP(90, "rbmk.screen.core", "°C");

        /**
         * Cached because values() returns a new array on each call.
         */
        public static final Readout[] BY_ORDINAL = values();
        private final int atlasU;
        private final String key;
        private final String unit;
        /**
         * For example, COL_TEMP yields "rbmk.console.col_temp"; Locale.ROOT keeps the lowercasing
         * independent of the default locale.
         */
        private final String buttonKey = "rbmk.console." + name().toLowerCase(Locale.ROOT);

        public int atlasU() {
            return this.atlasU;
        }

        public String key() {
            return this.key;
        }

        public String unit() {
            return this.unit;
        }

        public String buttonKey() {
            return this.buttonKey;
        }

        public Readout next() {
            // Wraps around: FUEL_TEMP (ordinal 5) gives (5 + 1) % 6 = 0, which is NONE.
            return BY_ORDINAL[(this.ordinal() + 1) % BY_ORDINAL.length];
        }

        Readout(int atlasU, String key, String unit) {
            this.atlasU = atlasU; this.key = key; this.unit = unit;
        }
    }

    @Override
    public final boolean syncBound() {
        return hbm$syncOwner != null;
    }

    @Override
    public final void syncChanged(int mask) {
        if (hbm$syncOwner == null) {
            return;
        }
        // report with the masks and units the owner bound us under
        if (hbm$syncUnits == 0L) {
            hbm$syncOwner.syncChanged(hbm$syncMask);
        } else {
            hbm$syncOwner.syncUnitsChanged(hbm$syncMask, hbm$syncUnits);
        }
    }

    @Override
    public final void syncUnitsChanged(int mask, long units) {
        // The given units are dropped; the report uses the bound mask and units.
        syncChanged(mask);
    }

    @Override
    public final void bindSync(SyncSource owner, int mask) {
        bindSyncUnits(owner, mask, 0L);
    }

    @Override
    public final void bindSyncUnits(SyncSource owner, int mask, long units) {
        // A different second owner is rejected, while a rebind by the current owner only raises
        // the count.
        if (hbm$syncOwner != null && hbm$syncOwner != owner) {
            throw new IllegalStateException("Mutable sync state has two owners");
        }
        hbm$syncOwner = owner;
        hbm$syncMask |= mask;
        hbm$syncUnits |= units;
        if (hbm$syncBindings++ == 0) {
            SyncBindings.bindFields(this, owner);
        }
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        assert hbm$syncOwner == owner;
        // Each bind must be matched by one unbind, since fields and owner state are cleared only
        // when the last binding is released.
        if (--hbm$syncBindings != 0) {
            return;
        }
        SyncBindings.unbindFields(this, owner);
        hbm$syncOwner = null;
        hbm$syncMask = 0;
        hbm$syncUnits = 0L;
    }
}
