// Stand-in for Minecraft's MutableText (class_5250).
package net.minecraft;
import com.google.gson.JsonParser;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
public class class_5250 implements class_2561 {
    private static Map<String, String> lang;
    private final String literal, key;
    private final Object[] args;
    final List<class_2561> siblings = new ArrayList<>();
    final List<class_124> formatting = new ArrayList<>();
    class_5250(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }
    public class_5250 method_10852(class_2561 t) { siblings.add(t); return this; }
    public class_5250 method_27692(class_124 f) { formatting.add(f); return this; }
    public class_5250 method_27695(class_124... f) { formatting.addAll(List.of(f)); return this; }
    public String getString() {
        String f = literal == null ? lang().get(key) : literal;
        StringBuilder b = new StringBuilder(f == null ? key : literal != null ? f : format(f));
        for (class_2561 t : siblings) b.append(t.getString());
        return b.toString();
    }
    private String format(String f) {
        // Only %s and %% are matched, so other sequences stay as written, whereas Minecraft
        // rejects them and shows the key.
        Matcher m = Pattern.compile("%(?:(\\d+)\\$)?([s%])").matcher(f);
        StringBuilder b = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String r = "%";
            if (m.group(2).equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the arguments gives an empty string here; Minecraft shows the bare
                // key for the whole text instead.
                Object a = i < args.length ? args[i] : "";
                r = a instanceof class_2561 t ? t.getString() : String.valueOf(a);
            }
            m.appendReplacement(b, Matcher.quoteReplacement(r));
        }
        return m.appendTail(b).toString();
    }
    private static synchronized Map<String, String> lang() {
        if (lang != null) return lang;
        lang = new HashMap<>();
        try {
            for (URL u : Collections.list(class_2561.class.getClassLoader().getResources("assets"))) {
                URI uri = u.toURI();
                if (uri.getScheme().equals("jar")) try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                }
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(Path.of(uri))) {
                    for (Path d : ds) if (Files.exists(d = d.resolve("lang/en_us.json"))) try (Reader r = Files.newBufferedReader(d)) {
                        JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load translations", e);
        }
        return lang;
    }
}
