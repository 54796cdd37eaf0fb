/*
 * Part of the stand-in for the app's backend server (see GatePassServer): the messages the real
 * server would send (OTPs by SMS, reports by e-mail) go here instead. Each message is appended to
 * outbox.log in the outbox folder (setting gatepass.outbox, default target/outbox), and the messages
 * are kept in memory for whoever reads them.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class Outbox {

    public static class Message {
        public final String to, text;

        Message(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    public final Path dir;
    public final List<Message> messages = new ArrayList<>();

    Outbox(String dir) {
        this.dir = Paths.get(dir);
    }

    public synchronized Message send(String to, String text) throws IOException {
        Message message = new Message(to, text);
        messages.add(message);
        Files.createDirectories(dir);
        Files.write(dir.resolve("outbox.log"), ("to " + to + ": " + text + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return message;
    }

    /** The newest message sent to the address, or null. */
    public synchronized Message last(String to) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).to.equals(to)) return messages.get(i);
        }
        return null;
    }
}
