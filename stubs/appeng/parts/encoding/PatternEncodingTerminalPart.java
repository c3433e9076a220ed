// Stand-in for AE2: appeng.parts.encoding.PatternEncodingTerminalPart, which no registry serves. Only what the mod calls.
package appeng.parts.encoding;

public class PatternEncodingTerminalPart {}
