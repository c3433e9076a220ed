// Stand-in for com.zurrtum (another mod): com.zurrtum.create.AllItems, which no registry serves. Only what the mod calls.
package com.zurrtum.create;

public class AllItems {}
