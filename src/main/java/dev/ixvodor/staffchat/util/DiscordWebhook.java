/*
 * Posts embeds to a Discord webhook. Callers add embed objects, each holding a description and a
 * colour, and execute then writes the JSON body by hand and sends it in one POST. The embed list
 * is kept after sending, so a second execute posts the earlier embeds again along with any new
 * ones.
 */
package dev.ixvodor.staffchat.util;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DiscordWebhook {

    private final String url;
    private final List<EmbedObject> embeds = new ArrayList<>();

    public DiscordWebhook(String url) {
        this.url = url;
    }

    public void addEmbed(EmbedObject embed) {
        this.embeds.add(embed);
    }

    // Posts the embeds as JSON; their descriptions come already escaped for it
    public void execute() throws IOException {
        StringBuilder json = new StringBuilder();
        // Only the low 24 bits of getRGB are sent, which drops alpha: opaque cyan 0xFF00FFFF goes
        // out as 65535.
        for(EmbedObject embed : embeds) {
            json.append(json.length() == 0 ? "" : ",")
                    .append("{\"description\":\"").append(embed.description)
                    .append("\",\"color\":").append(embed.color.getRGB() & 0xFFFFFF).append("}");
        }

        HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("User-Agent", "StaffChat");
        connection.setDoOutput(true);
        try(OutputStream stream = connection.getOutputStream()) {
            stream.write(("{\"embeds\":[" + json + "]}").getBytes(StandardCharsets.UTF_8));
        }

        int code = connection.getResponseCode();
        connection.disconnect();
        // Integer division groups the status codes: 204 / 100 is 2 and passes, while 404 gives 4
        // and throws, after the connection is already closed.
        if(code / 100 != 2) {
            throw new IOException("Discord webhook answered " + code);
        }
    }

    public static class EmbedObject {

        private String description;
        private Color color;

        public EmbedObject setDescription(String description) {
            this.description = description;
            return this;
        }

        public EmbedObject setColor(Color color) {
            this.color = color;
            return this;
        }

    }

}
