// Stand-in for ProtocolLib's WrappedChatComponent: a chat component held as its JSON.
package com.comphenix.protocol.wrappers;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public class WrappedChatComponent {

    private final String json;

    private WrappedChatComponent(String json) {
        this.json = json;
    }

    public static WrappedChatComponent fromText(String text) {
        return new WrappedChatComponent(ComponentSerializer.toString(new TextComponent(text)));
    }

    public String getJson() {
        return json;
    }

}
