// Stand-in for AE2: appeng.api.parts.IPart, which no registry serves. Only what the mod calls.
package appeng.api.parts;

/** Something attached to a cable bus (a terminal, a bus, ...). */
public interface IPart {}
