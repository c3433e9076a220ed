// Stand-in for com.moulberry (another mod): com.moulberry.axiom.tools.stamp.TransformedBlockRegions, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.tools.stamp;

public class TransformedBlockRegions {}
