// Stand-in for cn.ussshenzhou (another mod): cn.ussshenzhou.notenoughbandwidth.indextype.NamespaceIndexManager, which no registry serves. Only what the mod calls.
package cn.ussshenzhou.notenoughbandwidth.indextype;

public class NamespaceIndexManager {}
