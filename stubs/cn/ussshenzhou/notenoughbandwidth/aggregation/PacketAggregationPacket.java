// Stand-in for cn.ussshenzhou (another mod): cn.ussshenzhou.notenoughbandwidth.aggregation.PacketAggregationPacket, which no registry serves. Only what the mod calls.
package cn.ussshenzhou.notenoughbandwidth.aggregation;

public class PacketAggregationPacket {}
