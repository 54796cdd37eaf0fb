/*
 * Part of the stand-in for the app's backend server (see GatePassServer): the messages the real
 * server would send (OTPs by SMS, reports by e-mail) go here instead. Each message is appended to
 * outbox.log in the outbox folder (setting gatepass.outbox, default target/outbox), and the messages
 * are kept in memory for whoever reads them. A report e-mail's attachments are written as plain files
 * beside outbox.log, each under a new name.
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
import java.util.Map;

public class Outbox {

    public static class Message {
        public final String to, text;
        public final List<Path> files;

        Message(String to, String text, List<Path> files) {
            this.to = to;
            this.text = text;
            this.files = files;
        }
    }

    public final Path dir;
    public final List<Message> messages = new ArrayList<>();

    Outbox(String dir) {
        this.dir = Paths.get(dir);
    }

    public synchronized Message send(String to, String text) throws IOException {
        return send(to, text, Map.of());
    }

    /** Sends the message with the given attachments (file name, its text). */
    public synchronized Message send(String to, String text, Map<String, String> attachments) throws IOException {
        Files.createDirectories(dir);
        List<Path> files = new ArrayList<>();
        for (Map.Entry<String, String> file : attachments.entrySet()) {
            String name = file.getKey();
            Path path = Files.createTempFile(dir, name.substring(0, name.indexOf('.')) + "-", name.substring(name.indexOf('.')));
            files.add(Files.write(path, file.getValue().getBytes(StandardCharsets.UTF_8)));
            text += " [" + path.getFileName() + "]";
        }
        Message message = new Message(to, text, files);
        messages.add(message);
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
