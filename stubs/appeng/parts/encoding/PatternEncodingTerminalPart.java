// Stand-in for AE2: appeng.parts.encoding.PatternEncodingTerminalPart, which no registry serves. Only what the mod calls.
package appeng.parts.encoding;

import appeng.parts.reporting.AbstractTerminalPart;

/** A terminal that writes patterns. */
public class PatternEncodingTerminalPart extends AbstractTerminalPart {
    private final PatternEncodingLogic logic = new PatternEncodingLogic();

    public PatternEncodingLogic getLogic() {
        return logic;
    }
}
