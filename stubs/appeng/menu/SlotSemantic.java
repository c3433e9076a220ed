// Stand-in for AE2: appeng.menu.SlotSemantic, which no registry serves. Only what the mod calls.
package appeng.menu;

/** What a menu slot is for, by id. */
public record SlotSemantic(String id) {}
