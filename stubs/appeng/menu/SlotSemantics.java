// Stand-in for AE2: appeng.menu.SlotSemantics, which no registry serves. Only what the mod calls.
package appeng.menu;

/** The slot purposes AE2's menus use. */
public final class SlotSemantics {
    private SlotSemantics() {}

    public static final SlotSemantic MACHINE_INPUT = new SlotSemantic("MACHINE_INPUT");
}
