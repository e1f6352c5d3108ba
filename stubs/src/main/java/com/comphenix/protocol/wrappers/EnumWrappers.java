// Stand-in for ProtocolLib's EnumWrappers: the score packet's action.
package com.comphenix.protocol.wrappers;

public final class EnumWrappers {

    private EnumWrappers() {
    }

    public enum ScoreboardAction {
        CHANGE, REMOVE
    }

}
