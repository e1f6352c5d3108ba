// Stand-in for ProtocolLib's PacketType: the scoreboard packets that the server sends.
package com.comphenix.protocol;

public class PacketType {

    private PacketType() {
    }

    public static class Play {

        public static class Server {

            public static final PacketType SCOREBOARD_OBJECTIVE = new PacketType();
            public static final PacketType SCOREBOARD_DISPLAY_OBJECTIVE = new PacketType();
            public static final PacketType SCOREBOARD_SCORE = new PacketType();
            public static final PacketType SCOREBOARD_TEAM = new PacketType();

        }

    }

}
