// Build helper run by Maven (exec-maven-plugin) at generate-sources. Maven puts no AAR on a class path, so this:
// 1. unzips each AAR listed in target/aar-main.txt / aar-test.txt into target/aars/<groupId>_<file>/,
// 2. extracts their classes.jar and libs/*.jar into target/classes (test-only AARs and androidx.fragment, which must
//    stay off kotlinc's class path, into target/test-classes),
// 3. runs aapt once over the app's and the AARs' resources (R.java for the app and every library package),
// 4. writes Robolectric's com/android/tools/test_config.properties.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarTool {
    static Path base, target;

    /**
     * args[0] is the project directory, made absolute so every path built from base and target,
     * including those written into the properties file, is absolute.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        List<Path> main = list("aar-main.txt");
        List<Path> test = new ArrayList<>(list("aar-test.txt"));
        // An AAR listed in both files is dropped from the test list, so it is handled once, as a
        // main AAR.
        test.removeAll(main);
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : main) {
            // Taken before unpack, which creates the directory: jars are extracted only on the run
            // that first unpacks an AAR, and later runs go by the directory's existence alone.
            boolean fresh = !Files.isDirectory(aarDir(aar));
            Path dir = unpack(aar);
            boolean androidx = dir.getFileName().toString().startsWith("androidx.");
            // aarDir names directories group_file, so this matches the AARs of the
            // androidx.fragment group.
            boolean offKotlin = dir.getFileName().toString().startsWith("androidx.fragment_");
            if (fresh) extractJars(dir, offKotlin ? testClasses : classes);
            // Resources of androidx AARs stay out of aapt's -S list, while their packages can
            // still be added below.
            if (Files.isDirectory(dir.resolve("res")) && !androidx) resDirs.add(dir.resolve("res").toString());
            Path rtxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt add a package; the linked set drops duplicates and
            // keeps first-seen order, and a null from manifestPackage is removed in aapt.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) packages.add(manifestPackage(dir));
        }
        // Test-only AARs give jars only, with no resources and no R packages.
        for (Path aar : test) if (!Files.isDirectory(aarDir(aar))) extractJars(unpack(aar), testClasses);
        aapt(resDirs, packages);
        Path cfg = Files.createDirectories(testClasses.resolve("com/android/tools"));
        Files.writeString(cfg.resolve("test_config.properties"),
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("hbctender.ap_") + "\n"
                + "android_custom_package=com.welvano.hbctender\n");
    }

    /**
     * Entries are split on the platform path separator (':' on Unix, ';' on Windows) and blank
     * ones are skipped, so an empty file gives an empty list, while a missing file makes
     * readString throw.
     */
    static List<Path> list(String name) throws IOException {
        List<Path> out = new ArrayList<>();
        for (String p : Files.readString(target.resolve(name)).trim().split(File.pathSeparator))
            if (!p.isBlank()) out.add(Paths.get(p));
        return out;
    }

    /**
     * An existing directory is returned as it is, whatever it holds; unzip closes the stream it is
     * given.
     */
    static Path unpack(Path aar) throws IOException {
        Path dir = aarDir(aar);
        if (Files.isDirectory(dir)) return dir;
        unzip(Files.newInputStream(aar), dir, n -> true);
        return dir;
    }

    static Path aarDir(Path aar) {
        Path version = aar.getParent(), artifact = version.getParent();
        String group = artifact.getParent().toString();
        int i = group.indexOf("/repository/");
        group = group.substring(i + "/repository/".length()).replace('/', '.');
        return target.resolve("aars").resolve(group + "_" + aar.getFileName());
    }

    static void extractJars(Path dir, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) { s.forEach(jars::add); }
        // classes.jar comes before the libs jars and all go into one directory, so a later jar's
        // entry replaces an earlier one of the same name.
        for (Path jar : jars)
            unzip(Files.newInputStream(jar), into, n -> !n.endsWith(".kotlin_module") && !n.startsWith("META-INF/MANIFEST"));
    }

    static void unzip(InputStream in, Path into, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path out = into.resolve(e.getName()).normalize();
                // Entries whose normalized path lands outside into, such as ../x, are skipped.
                if (!out.startsWith(into)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Returns the first package="..." value in the unpacked manifest, or null when there is none.
     */
    static String manifestPackage(Path dir) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
        return m.find() ? m.group(1) : null;
    }

    /**
     * One aapt run: -m with -J writes R.java under target/generated-sources/r, -F writes the .ap_
     * file the test properties name, and each --extra-packages entry gets its own R.java.
     */
    static void aapt(List<String> resDirs, Set<String> packages) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        cmd.addAll(List.of("-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(),
                "-F", target.resolve("hbctender.ap_").toString()));
        // aapt refuses non-ASCII asset names (Permissions_BTGĐ.json): it packs the others, the rest is added below
        Path assets = base.resolve("src/main/assets"), asciiAssets = target.resolve("assets-ascii");
        List<Path> otherAssets = new ArrayList<>();
        if (Files.isDirectory(assets)) {
            try (var files = Files.walk(assets)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    String rel = assets.relativize(f).toString();
                    // The whole relative path, directories included, must be ASCII; such files are
                    // copied to target/assets-ascii and packed with -A, the rest wait for the zip
                    // step.
                    if (rel.chars().allMatch(c -> c < 128)) {
                        Files.createDirectories(asciiAssets.resolve(rel).getParent());
                        Files.copy(f, asciiAssets.resolve(rel), StandardCopyOption.REPLACE_EXISTING);
                    } else otherAssets.add(f);
                }
            }
            cmd.add("-A"); cmd.add(asciiAssets.toString());
        }
        packages.remove(null);
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        // Output and errors go to target/aapt.log; a non-zero exit prints the log and throws
        // before the asset and R.java steps.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(target.resolve("aapt.log").toFile()).start();
        if (p.waitFor() != 0) {
            System.err.println(Files.readString(target.resolve("aapt.log")));
            throw new IllegalStateException("aapt failed");
        }
        // The .ap_ file is a zip, opened as a file system to add the non-ASCII assets under
        // assets/; the cast picks the Path and ClassLoader overload.
        try (FileSystem apk = FileSystems.newFileSystem(target.resolve("hbctender.ap_"), (ClassLoader) null)) {
            for (Path f : otherAssets) {
                Path to = apk.getPath("assets", assets.relativize(f).toString());
                if (to.getParent() != null) Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // R.java files are huge with comments; strip them so javac and kotlinc read them fast
        try (var files = Files.walk(gen)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith("R.java"))::iterator) {
                // Removes block comments, even across lines, then whole-line // comments, then
                // blank lines, and rewrites each file in place.
                String src = Files.readString(f).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("(?m)^\\s*//.*\n", "")
                        .replaceAll("\n\\s*\n", "\n");
                Files.writeString(f, src);
            }
        }
    }
}
