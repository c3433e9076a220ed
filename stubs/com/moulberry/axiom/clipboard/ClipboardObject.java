// Stand-in for com.moulberry (another mod): com.moulberry.axiom.clipboard.ClipboardObject, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.clipboard;

public class ClipboardObject {}
