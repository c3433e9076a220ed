// Stand-in for AE2: appeng.helpers.externalstorage.GenericStackInv, which no registry serves. Only what the mod calls.
package appeng.helpers.externalstorage;

import appeng.api.stacks.GenericStack;

/** Slots holding keys with amounts; null is an empty slot. */
public class GenericStackInv {
    protected final GenericStack[] stacks;
    protected final Mode mode;
    private final Runnable listener;

    public GenericStackInv(Runnable listener, Mode mode, int size) {
        this.listener = listener;
        this.mode = mode;
        this.stacks = new GenericStack[size];
    }

    public Mode getMode() {
        return mode;
    }

    /** Tells the owner the slots changed. */
    public void onChange() {
        if (listener != null) listener.run();
    }

    /** What the slots mean: filters (types only or with amounts) or real storage. */
    public enum Mode {
        CONFIG_TYPES,
        CONFIG_STACKS,
        STORAGE
    }
}
