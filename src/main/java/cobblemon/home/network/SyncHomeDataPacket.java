/*
 * Carries a list of home snapshots from server to client. The codec writes the list size first and
 * then each snapshot's own encoding. Decoding reads that size and then that many snapshots, in the
 * same order.
 */
package cobblemon.home.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * S2C packet: Server sends all snapshots to client
 */
public record SyncHomeDataPacket(List<HomeSnapshotData> snapshots) implements class_8710 {
    
    public static final class_8710.class_9154<SyncHomeDataPacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "sync_home_data"));
    
    public static final class_9139<class_9129, SyncHomeDataPacket> CODEC = new class_9139<>() {
        @Override
        public SyncHomeDataPacket decode(class_9129 buf) {
            int size = buf.readInt();
            // The starting capacity is capped by the bytes still readable. A declared count of
            // 1,000,000 with 200 bytes left reserves only 200 slots, and the list still grows if
            // more entries are actually read.
            List<HomeSnapshotData> snapshots = new ArrayList<>(Math.min(size, buf.readableBytes()));
            for (int i = 0; i < size; i++) {
                snapshots.add(HomeSnapshotData.read(buf));
            }
            return new SyncHomeDataPacket(snapshots);
        }
        
        @Override
        public void encode(class_9129 buf, SyncHomeDataPacket packet) {
            buf.method_53002(packet.snapshots.size());
            for (HomeSnapshotData snapshot : packet.snapshots) {
                snapshot.write(buf);
            }
        }
    };
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
