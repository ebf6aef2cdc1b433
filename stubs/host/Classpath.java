// Part of the stand-in host: lists resources under a prefix in the class path's folders and jars,
// the way Forge finds data packs, language files and mods.
package host;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Classpath {
    private static final Map<String, Map<String, URL>> LISTINGS = new ConcurrentHashMap<>();

    private Classpath() {
    }

    /** Folders on the class path (and the folders the class loader roots resources in). */
    public static Set<File> roots() {
        Set<File> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
            roots.add(new File(entry).getAbsoluteFile());
        try {
            Enumeration<URL> urls = Classpath.class.getClassLoader().getResources("");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) roots.add(new File(url.toURI()).getAbsoluteFile());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    /** Every resource whose path starts with prefix, by path, in a stable order; read once per prefix. */
    public static Map<String, URL> list(String prefix) {
        return LISTINGS.computeIfAbsent(prefix, Classpath::scan);
    }

    private static Map<String, URL> scan(String prefix) {
        Map<String, URL> found = new TreeMap<>();
        for (File root : roots()) {
            try {
                if (root.isDirectory()) {
                    Path base = root.toPath();
                    Path start = base.resolve(prefix);
                    if (!Files.exists(start)) continue;
                    try (Stream<Path> paths = Files.walk(start)) {
                        for (Path path : (Iterable<Path>) paths::iterator)
                            if (Files.isRegularFile(path))
                                found.putIfAbsent(base.relativize(path).toString().replace(File.separatorChar, '/'), path.toUri().toURL());
                    }
                } else if (root.getName().endsWith(".jar") && root.isFile()) {
                    try (JarFile jar = new JarFile(root)) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry entry = entries.nextElement();
                            if (!entry.isDirectory() && entry.getName().startsWith(prefix))
                                found.putIfAbsent(entry.getName(), new URL("jar:" + root.toURI() + "!/" + entry.getName()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + root, e);
            }
        }
        return found;
    }

    /** Names of the classes in the class path's folders (jars are libraries, not mods). */
    public static Set<String> classesInFolders() {
        Set<String> classes = new LinkedHashSet<>();
        for (File root : roots()) {
            if (!root.isDirectory()) continue;
            Path base = root.toPath();
            try (Stream<Path> paths = Files.walk(base)) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    String name = base.relativize(path).toString();
                    if (name.endsWith(".class") && !name.contains("$"))
                        classes.add(name.substring(0, name.length() - 6).replace(File.separatorChar, '.'));
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + root, e);
            }
        }
        return classes;
    }
}
