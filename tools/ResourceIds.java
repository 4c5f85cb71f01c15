/*
 * Pins the resource ids that aapt assigns to the ones a committed R.java gives, then checks that
 * they agree. read turns an R.java into type → name → hex id text, and main hands that map to one
 * of two steps. The ids step walks a res/ tree, collects each resource name it defines and each id
 * it mentions, and writes public.xml and ids.xml entries for the names that R.java also has. The
 * check step compares the R.java that aapt produced with the committed one.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Keeps aapt's resource ids equal to those of the committed R.java.
 *
 * ids   R.java res/ outDir : writes public.xml (and ids.xml) pinning every resource that res/ defines
 *                            to the id R.java gives it
 * check R.java aaptR.java  : fails when aapt gave a resource another id than R.java
 */
public class ResourceIds {
    /**
     * Matches the nested "class attr {" headers, and also the outer R class line; each match
     * switches the type under which the fields that follow are filed.
     */
    private static final Pattern CLASS = Pattern.compile("class (\\w+) \\{");
    /**
     * Needs "int name=0x…;" with no spaces around "=", as in a generated R.java; a field with
     * other spacing is skipped without notice.
     */
    private static final Pattern FIELD = Pattern.compile("int (\\w+)=(0x[0-9a-fA-F]+);");
    /**
     * string-array and integer-array come before string in the alternation because, with \b alone,
     * "string" would also match "<string-array", since '-' ends a word.
     */
    private static final Pattern NAMED = Pattern.compile(
            "<(string-array|integer-array|string|array|color|dimen|drawable|style|bool|integer|plurals|attr|item)\\b([^>]*)>");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]+)\"");
    private static final Pattern TYPE = Pattern.compile("type=\"([^\"]+)\"");
    private static final Pattern ID_REF = Pattern.compile("@\\+?id/(\\w+)");

    public static void main(String[] args) throws IOException {
        // Any first argument other than "ids" runs check; ids needs four arguments and check
        // three.
        if ("ids".equals(args[0])) {
            writeIds(read(Paths.get(args[1])), Paths.get(args[2]), Paths.get(args[3]));
        } else {
            check(read(Paths.get(args[1])), read(Paths.get(args[2])));
        }
    }

    /** type -> name -> id of every int field of an R.java. */
    static Map<String, Map<String, String>> read(Path r) throws IOException {
        Map<String, Map<String, String>> ids = new TreeMap<>();
        String type = null;
        for (String line : Files.readAllLines(r, StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            Matcher f = FIELD.matcher(line);
            // Fields found before the first class line have no type and are dropped, and styleable
            // is never recorded, so neither step pins or checks its fields.
            if (type != null && !"styleable".equals(type) && f.find()) {
                ids.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), f.group(2));
            }
        }
        return ids;
    }

    static void writeIds(Map<String, Map<String, String>> r, Path res, Path out) throws IOException {
        Map<String, TreeSet<String>> defined = new TreeMap<>();
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // The folder name up to its first '-' gives the type, so values-zh and
                // drawable-hdpi count as values and drawable; only .xml files are read as text, so
                // an image still defines its name but adds no id references.
                String dir = file.getParent().getFileName().toString().split("-")[0];
                String text = file.toString().endsWith(".xml")
                        ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
                if ("values".equals(dir)) {
                    Matcher m = NAMED.matcher(text);
                    while (m.find()) {
                        Matcher name = NAME.matcher(m.group(2));
                        if (!name.find()) {
                            continue;
                        }
                        String type = m.group(1);
                        // An <item> takes its type from type="…" and is skipped without one; every
                        // tag ending in array is filed as array.
                        if ("item".equals(type)) {
                            Matcher t = TYPE.matcher(m.group(2));
                            if (!t.find()) {
                                continue;
                            }
                            type = t.group(1);
                        } else if (type.endsWith("array")) {
                            type = "array";
                        }
                        defined.computeIfAbsent(type, k -> new TreeSet<>()).add(name.group(1));
                    }
                } else {
                    // Strips the extension and any nine-patch ".9": btn_ok.9.png gives btn_ok and
                    // main.xml gives main.
                    String name = file.getFileName().toString().replaceFirst("(\\.9)?\\.\\w+$", "");
                    defined.computeIfAbsent(dir, k -> new TreeSet<>()).add(name);
                }
                // Runs on every xml file, values files included, and collects both @+id/x and
                // @id/x; the TreeSet drops duplicates.
                Matcher id = ID_REF.matcher(text);
                while (id.find()) {
                    defined.computeIfAbsent("id", k -> new TreeSet<>()).add(id.group(1));
                }
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder idItems = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, TreeSet<String>> type : defined.entrySet()) {
            Map<String, String> known = r.getOrDefault(type.getKey(), Map.of());
            for (String name : type.getValue()) {
                // R.java writes dots in names as underscores, so style AppTheme.Dark is looked up
                // as AppTheme_Dark while public.xml keeps the dotted name; a name R.java lacks
                // gets no pin and is left for aapt to number.
                if (!known.containsKey(name.replace('.', '_'))) {
                    continue;
                }
                pub.append("  <public type=\"").append(type.getKey()).append("\" name=\"").append(name)
                        .append("\" id=\"").append(known.get(name.replace('.', '_'))).append("\"/>\n");
                // Each pinned id is also written to ids.xml as an <item type="id"> declaration.
                if ("id".equals(type.getKey())) {
                    idItems.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                }
            }
        }
        // Both files are overwritten on each run, and out must already exist.
        Files.write(out.resolve("public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(out.resolve("ids.xml"), (idItems + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    }

    static void check(Map<String, Map<String, String>> committed, Map<String, Map<String, String>> aapt) {
        int wrong = 0;
        for (Map.Entry<String, Map<String, String>> type : aapt.entrySet()) {
            Map<String, String> known = committed.getOrDefault(type.getKey(), Map.of());
            for (Map.Entry<String, String> res : type.getValue().entrySet()) {
                // Only resources that both files hold are compared; one that only aapt has, or
                // only R.java has, passes.
                String want = known.get(res.getKey());
                // Integer.decode compares the values as numbers, so 0x7F010000 and 0x7f010000
                // agree.
                if (want != null && Integer.decode(want).intValue() != Integer.decode(res.getValue()).intValue()) {
                    System.err.println("R." + type.getKey() + "." + res.getKey() + ": aapt " + res.getValue()
                            + ", R.java " + want);
                    wrong++;
                }
            }
        }
        // Every mismatch is printed before the exit; with none the method returns and the program
        // ends normally.
        if (wrong > 0) {
            System.exit(1);
        }
    }
}
