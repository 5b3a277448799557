// Shared by the stand-in hosts: reads the typed lines, and makes the players and the console, who print what they are sent
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.UUID;

final class Console {

    interface Typist {
        void type(String name, String text, String[] words) throws Exception;
    }

    // Hands each line on as its first word, the rest of it, and all its words
    static void read(Typist typist) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null; ) {
            String[] words = line.split(" ");
            try {
                typist.type(words[0], line.substring(Math.min(line.length(), words[0].length() + 1)), words);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // A host's player, connection or server named name; with no permissions (the console) it holds them all
    static <T> T sender(Class<T> type, String name, List<String> permissions, Object server) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch(method.getName()) {
                case "sendMessage":
                    System.out.println("[" + name + "] " + args[0]);
                    return null;
                case "hasPermission":
                    return permissions == null || permissions.contains(args[0]);
                case "getUniqueId":
                    return UUID.nameUUIDFromBytes(name.getBytes());
                case "getServer":
                case "getInfo":
                    return server;
                default:
                    return name;
            }
        }));
    }

}
