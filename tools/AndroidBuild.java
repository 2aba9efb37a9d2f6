/*
 * Turns a folder of AAR libraries plus the app's resources into extracted classes, a linked
 * resource APK, generated R classes and a Robolectric properties file, all driven by key=value
 * arguments. main runs the steps in a fixed order: it unpacks the AARs and extracts their jars,
 * compiles each resource folder with aapt2, reads committed R.java files into stable ids, links
 * twice (once to learn real resource names, once with those ids), checks the committed constants
 * against the linked R.java, and then writes the library R classes and the properties file.
 * Unpacking, class extraction and library resource compilation are skipped when a SHA-256 stamp of
 * the AAR still matches. RFile is the regex reader of R.java that both the check and the library R
 * writing use.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The Android build steps that Maven has no plugin for. Plain JDK, no dependencies; Maven runs it
 * as a single-file source program: {@code java tools/AndroidBuild.java key=value ...}.
 *
 * <ol>
 *   <li>unpack every AAR that maven-dependency-plugin:copy-dependencies left in {@code aars=}
 *       (main scope) and {@code testAars=} (all scopes);
 *   <li>extract their classes.jar and libs/*.jar into {@code classes=} (test-only AARs into
 *       {@code testClasses=}), so that javac and surefire see them;
 *   <li>compile each AAR's res/ and the app's res/ with aapt2 and link them against Debian's
 *       framework-res.apk into one resource APK;
 *   <li>pin the ids of the committed R.java files (aapt2 --stable-ids), check that the linked
 *       table really has those ids, and write R.java for the library packages;
 *   <li>write com/android/tools/test_config.properties so Robolectric uses that APK.
 * </ol>
 */
public class AndroidBuild {
  /**
   * Filled once by main from the command line and read through path() and getOrDefault; a repeated
   * key keeps its last value.
   */
  private static final Map<String, String> ARGS = new HashMap<>();
  /**
   * Matches both the outer "class R {" and every nested type class; RFile.enclosing picks the
   * nearest one before a field, so nesting comes from position, not from braces.
   */
  private static final Pattern CLASS_DECL = Pattern.compile("\\bclass\\s+(\\w+)\\s*\\{");
  /**
   * Hex values are read as unsigned 32-bit and narrowed by decode, so 0x7f010000 and 0xffffffff
   * both parse; decimal values may be negative.
   */
  private static final Pattern INT_FIELD =
      Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|-?\\d+)\\s*;");
  /**
   * The body stops at the first '}', which is enough because an int[] initializer holds only
   * numbers.
   */
  private static final Pattern ARRAY_FIELD =
      Pattern.compile("\\bint\\s*\\[\\]\\s*(\\w+)\\s*=\\s*\\{([^}]*)\\}");
  /**
   * MULTILINE lets ^ match at any line start, so the package line is found even after a header
   * comment.
   */
  private static final Pattern PACKAGE_DECL = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
  /**
   * Takes the first package="..." anywhere in the manifest text.
   */
  private static final Pattern MANIFEST_PACKAGE = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");

  /**
   * Resolves against the current directory; a null default or an explicit empty value gives null,
   * which callers treat as not set, as with testAars, which has no default.
   */
  private static Path path(String key, String dflt) {
    String v = ARGS.getOrDefault(key, dflt);
    return v == null || v.isEmpty() ? null : Paths.get(v).toAbsolutePath().normalize();
  }

  /**
   * Each stage feeds the next: unpacked folders supply res and R.txt, committed ids feed the
   * second link, and the linked R.java feeds both the check and the library R classes. Any failure
   * stops the run with an exception and leaves earlier outputs in place.
   */
  public static void main(String[] args) throws Exception {
    for (String s : args) {
      // Splits at the first '=', so "a=b=c" sets key a to "b=c" and "x=" sets x to the empty
      // string.
      int i = s.indexOf('=');
      if (i < 0) throw new IllegalArgumentException("expected key=value, got " + s);
      ARGS.put(s.substring(0, i), s.substring(i + 1));
    }
    // t0 to t4 mark the stage boundaries for the closing timing line.
    long t0 = System.nanoTime();
    Path work = path("work", "target/android");
    Path manifest = path("manifest", "src/main/AndroidManifest.xml");
    Path appRes = path("res", "src/main/res");
    Path assets = path("assets", "src/main/assets");
    Path framework = path("framework", "/usr/share/android-framework-res/framework-res.apk");
    String aapt2 = ARGS.getOrDefault("aapt2", "aapt2");
    Path classes = path("classes", "target/classes");
    Path testClasses = path("testClasses", "target/test-classes");
    Path rOut = path("rOut", "target/generated-sources/android-r");
    Path testConfig = path("testConfig", "target/generated-test-resources/android/com/android/tools/test_config.properties");
    // strict defaults to true and fails on differing committed values; requireAllCommittedIds
    // defaults to false, so constants without a resource are only logged.
    boolean strict = Boolean.parseBoolean(ARGS.getOrDefault("strict", "true"));
    boolean requireAllCommitted = Boolean.parseBoolean(ARGS.getOrDefault("requireAllCommittedIds", "false"));

    if (!Files.isRegularFile(framework)) {
      throw new IllegalStateException(framework + " is missing: apt-get install aapt android-framework-res");
    }
    if (!Files.isRegularFile(manifest)) throw new IllegalStateException("no manifest at " + manifest);
    // The app package decides where aapt2 writes the linked R.java, and it is excluded from the
    // library R classes.
    String appPackage = manifestPackage(manifest);

    // 1 + 2: AARs -> unpacked folders, their classes into the class folders.
    List<Path> mainAars = listAars(path("aars", "target/aar/main"));
    // A test AAR whose base name matches a main AAR is dropped, so it is unpacked once and its
    // classes go only into the main class folder.
    Set<String> mainNames = mainAars.stream().map(AndroidBuild::baseName).collect(Collectors.toSet());
    List<Path> testOnlyAars = listAars(path("testAars", null)).stream()
        .filter(p -> !mainNames.contains(baseName(p))).collect(Collectors.toList());
    // Both lists share one aar folder keyed by base name, so each base name has a single unpacked
    // copy.
    Map<String, Path> unpacked = new TreeMap<>();
    for (Path aar : mainAars) unpacked.put(baseName(aar), unpackAar(aar, work.resolve("aar")));
    for (Path aar : testOnlyAars) unpacked.put(baseName(aar), unpackAar(aar, work.resolve("aar")));
    int extracted = 0;
    // extractClasses returns 0 when its stamp is current, so extracted counts only the files
    // written in this run.
    for (Path aar : mainAars) extracted += extractClasses(aar, unpacked.get(baseName(aar)), classes);
    for (Path aar : testOnlyAars) extracted += extractClasses(aar, unpacked.get(baseName(aar)), testClasses);
    long t1 = System.nanoTime();

    // 3: compile resources. Overlay order: libraries (sorted by name), then the app, which wins.
    Path flat = work.resolve("flat");
    Files.createDirectories(flat);
    List<Path> overlays = new ArrayList<>();
    // Only main AARs are read here; test-only AARs add neither overlays nor library R classes.
    Map<String, List<Path>> libPackages = new TreeMap<>(); // package -> the R.txt files naming its symbols
    for (Path aar : mainAars) {
      Path dir = unpacked.get(baseName(aar));
      Path res = dir.resolve("res");
      // mainAars is sorted by path string, so overlays follow that order and a later overlay
      // overrides an earlier one for the same resource.
      if (hasFiles(res)) {
        Path zip = flat.resolve(baseName(aar) + ".zip");
        Path stamp = flat.resolve(baseName(aar) + ".stamp");
        // The stamp holds the AAR's hash; a changed AAR or a missing zip triggers a recompile,
        // otherwise the earlier flat zip is reused.
        String h = hash(aar);
        if (!Files.exists(zip) || !upToDate(stamp, h)) {
          run(List.of(aapt2, "compile", "--dir", res.toString(), "-o", zip.toString()));
          Files.writeString(stamp, h);
        }
        overlays.add(zip);
      }
      Path rTxt = dir.resolve("R.txt");
      // An empty R.txt names no symbols, so it adds no R class; a package shared by two AARs
      // collects both files.
      if (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0) {
        libPackages.computeIfAbsent(manifestPackage(dir.resolve("AndroidManifest.xml")), k -> new ArrayList<>()).add(rTxt);
      }
    }
    if (hasFiles(appRes)) {
      Path zip = flat.resolve("app.zip");
      // The app zip has no stamp and is rebuilt from scratch on every run.
      Files.deleteIfExists(zip);
      run(List.of(aapt2, "compile", "--dir", appRes.toString(), "-o", zip.toString()));
      overlays.add(zip);
    }
    long t2 = System.nanoTime();

    // 4: committed R classes -> stable ids.
    Map<String, RFile> committed = new TreeMap<>();
    // javaSrc is a comma-separated list of source roots; any root that is not a directory is
    // skipped.
    for (String root : ARGS.getOrDefault("javaSrc", "src/main/java").split(",")) {
      Path r = Paths.get(root).toAbsolutePath();
      if (!Files.isDirectory(r)) continue;
      try (Stream<Path> s = Files.walk(r)) {
        for (Path f : s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
          RFile rf = RFile.parse(Files.readString(f));
          rf.source = f;
          // Keyed by package, so a later R.java with the same package replaces the earlier one.
          committed.put(rf.pkg, rf);
        }
      }
    }
    // Drops the app package and every package with a committed R, so no generated R collides with
    // one already in the sources.
    libPackages.remove(appPackage);
    libPackages.keySet().removeAll(committed.keySet());
    // Splitting on ':' or ',' lets extraPackages name packages that have no AAR; their empty list
    // later makes writeLibraryR copy every linked symbol.
    for (String extra : ARGS.getOrDefault("extraPackages", "").split("[:,]")) {
      if (!extra.isBlank()) libPackages.put(extra.trim(), new ArrayList<>()); // no R.txt: every symbol
    }

    // First link only to learn the real resource names (R field names turn '.' into '_').
    List<String> link = new ArrayList<>(List.of(aapt2, "link", "-I", framework.toString(),
        "--manifest", manifest.toString(), "--auto-add-overlay"));
    // The -R overlays are passed in list order, which is why overlays was built with the libraries
    // first and the app last.
    for (Path o : overlays) { link.add("-R"); link.add(o.toString()); }
    if (assets != null && Files.isDirectory(assets)) { link.add("-A"); link.add(assets.toString()); }
    Path stableIds = work.resolve("stable-ids.txt");
    Map<String, String> realNames = new HashMap<>(); // "type/field" -> "type/real.name"
    Set<String> ambiguous = new LinkedHashSet<>();
    // Without committed R files no ids need pinning, so the first link is skipped and realNames
    // stays empty.
    if (!committed.isEmpty()) {
      Path names = work.resolve("names.txt");
      List<String> first = new ArrayList<>(link);
      first.addAll(List.of("-o", work.resolve("names.ap_").toString(), "--emit-ids", names.toString()));
      run(first);
      for (String line : Files.readAllLines(names)) {
        // Each --emit-ids line is read as "package:type/name = 0x...": the text between ':' and "
        // = " is taken as type/name, and lines lacking either marker are ignored.
        int colon = line.indexOf(':'), eq = line.indexOf(" = ");
        if (colon < 0 || eq < 0) continue;
        String typeName = line.substring(colon + 1, eq).trim();
        int slash = typeName.indexOf('/');
        // Example: "style/Theme.App" gives key "style/Theme_App"; if "style/Theme-App" also exists
        // it maps to the same key, and that key is marked ambiguous.
        String key = typeName.substring(0, slash) + "/" + javaName(typeName.substring(slash + 1));
        if (realNames.put(key, typeName) != null) ambiguous.add(key);
      }
      Map<Integer, String> byId = new HashMap<>();
      StringBuilder sb = new StringBuilder();
      for (RFile rf : committed.values()) {
        for (Map.Entry<String, Integer> e : rf.ints.entrySet()) {
          String key = e.getKey();
          // Styleable ints are positions within their int[] rather than resource ids, so they are
          // left out of the stable-ids file.
          if (key.startsWith("styleable/")) continue;
          if (ambiguous.contains(key)) throw new IllegalStateException(key + " in " + rf.source + " matches more than one resource name");
          // byId records which key took each id; the same key in two committed packages may share
          // an id, but two different keys may not.
          String prev = byId.put(e.getValue(), rf.pkg + ":" + key);
          if (prev != null && !prev.endsWith(":" + key)) {
            throw new IllegalStateException(String.format("0x%08x is given to both %s and %s:%s", e.getValue(), prev, rf.pkg, key));
          }
          // Every pinned name is written under the app package, the one package that aapt2 links
          // here; a key missing from realNames is written as it stands.
          sb.append(appPackage).append(':').append(realNames.getOrDefault(key, key))
              .append(String.format(" = 0x%08x%n", e.getValue()));
        }
      }
      Files.writeString(stableIds, sb.toString());
    }

    Path rJava = work.resolve("r-java");
    // Cleared before linking so the R.java read below can only come from this link.
    deleteTree(rJava);
    Files.createDirectories(rJava);
    Path apk = work.resolve("resources.ap_");
    List<String> second = new ArrayList<>(link);
    second.addAll(List.of("-o", apk.toString(), "--java", rJava.toString(),
        "--emit-ids", work.resolve("ids.txt").toString(),
        "--output-text-symbols", work.resolve("R.txt").toString()));
    // The second link adds --java, --emit-ids and --output-text-symbols and, when ids were pinned,
    // --stable-ids, so committed constants keep their values.
    if (!committed.isEmpty()) { second.add("--stable-ids"); second.add(stableIds.toString()); }
    run(second);
    long t3 = System.nanoTime();

    // Check every committed constant against what aapt2 linked.
    RFile linked = RFile.parse(Files.readString(rJava.resolve(appPackage.replace('.', '/')).resolve("R.java")));
    List<String> wrong = new ArrayList<>(), missing = new ArrayList<>();
    int ok = 0;
    for (RFile rf : committed.values()) {
      for (Map.Entry<String, Integer> e : rf.ints.entrySet()) {
        // Lookup is by "type/field" only, so a constant from any committed package is checked
        // against the single linked table; styleable indexes are checked here as well.
        Integer have = linked.ints.get(e.getKey());
        if (have == null) missing.add(rf.pkg + ".R." + e.getKey().replace('/', '.'));
        else if (!have.equals(e.getValue())) wrong.add(String.format("%s.R.%s: committed 0x%08x, linked 0x%08x", rf.pkg, e.getKey().replace('/', '.'), e.getValue(), have));
        else ok++;
      }
      for (Map.Entry<String, int[]> e : rf.arrays.entrySet()) {
        int[] have = linked.arrays.get(e.getKey());
        if (have == null) missing.add(rf.pkg + ".R." + e.getKey().replace('/', '.'));
        else if (!java.util.Arrays.equals(have, e.getValue())) wrong.add(rf.pkg + ".R." + e.getKey().replace('/', '.') + ": committed " + java.util.Arrays.toString(e.getValue()) + ", linked " + java.util.Arrays.toString(have));
        else ok++;
      }
    }
    System.out.printf("[android] committed R constants: %d match the linked table, %d have no resource yet, %d differ%n", ok, missing.size(), wrong.size());
    // Only the first ten missing names are printed, while every difference is printed.
    missing.stream().limit(10).forEach(m -> System.out.println("[android]   no resource for " + m));
    wrong.forEach(w -> System.out.println("[android]   WRONG " + w));
    // Differences fail unless strict=false; missing constants fail only with
    // requireAllCommittedIds=true.
    if (strict && !wrong.isEmpty()) throw new IllegalStateException(wrong.size() + " committed R constants differ from the linked resource table");
    if (requireAllCommitted && !missing.isEmpty()) throw new IllegalStateException(missing.size() + " committed R constants have no resource");

    // R.java for the library packages (never for the app package or a package with a committed R).
    // Like the Android Gradle plugin: each library's R holds only the symbols its R.txt names,
    // with the values of the linked table (a full copy per package made javac 4x slower).
    deleteTree(rOut);
    // rOut was wiped just above, so R classes of packages no longer in libPackages do not remain.
    int fields = 0;
    for (Map.Entry<String, List<Path>> lib : libPackages.entrySet()) {
      Set<String> wanted = new LinkedHashSet<>();
      for (Path rTxt : lib.getValue()) {
        for (String line : Files.readAllLines(rTxt)) {
          String[] f = line.trim().split("\\s+");
          // Columns two and three form the key, so "int attr colorAccent 0x..." becomes
          // "attr/colorAccent"; lines with fewer than three fields are skipped.
          if (f.length >= 3) wanted.add(f[1] + "/" + f[2]); // "int attr name 0x..." / "int[] styleable Name {...}"
        }
      }
      Path to = rOut.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(to.getParent());
      // An empty R.txt list, as for an extraPackages entry, passes null, meaning every linked
      // symbol.
      fields += writeLibraryR(lib.getKey(), linked, lib.getValue().isEmpty() ? null : wanted, to);
    }

    // 5: Robolectric's build-system configuration (read from the test class path).
    Files.createDirectories(testConfig.getParent());
    String props = "# written by tools/AndroidBuild.java\n"
        + "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + apk + "\n"
        + "android_custom_package=" + appPackage + "\n";
    // Backslashes become '/' because '\' starts an escape in the properties format and would
    // corrupt Windows paths.
    Files.writeString(testConfig, props.replace("\\", "/"));
    long t4 = System.nanoTime();
    System.out.printf("[android] %d AARs (%d test-only), %d class files extracted, %d res overlays, %d library R classes (%d fields)%n",
        mainAars.size() + testOnlyAars.size(), testOnlyAars.size(), extracted, overlays.size(), libPackages.size(), fields);
    System.out.printf("[android] times: unpack %.1fs, aapt2 compile %.1fs, aapt2 link %.1fs, rest %.1fs%n",
        (t1 - t0) / 1e9, (t2 - t1) / 1e9, (t3 - t2) / 1e9, (t4 - t3) / 1e9);
  }

  /** Writes package.R with the wanted "type/name" symbols (all when wanted is null); returns the field count. */
  static int writeLibraryR(String pkg, RFile linked, Set<String> wanted, Path to) throws IOException {
    // TreeMap sorts the nested classes by type name; within a type, fields keep the linked file's
    // order because RFile uses LinkedHashMap.
    Map<String, StringBuilder> byType = new TreeMap<>();
    int n = 0;
    for (Map.Entry<String, Integer> e : linked.ints.entrySet()) {
      if (wanted != null && !wanted.contains(e.getKey())) continue;
      // Limit 2 splits only at the first '/', so "styleable/View_android_id" gives type styleable
      // and field View_android_id.
      String[] tn = e.getKey().split("/", 2);
      byType.computeIfAbsent(tn[0], k -> new StringBuilder())
          .append(String.format("    public static final int %s = 0x%08x;%n", tn[1], e.getValue()));
      n++;
    }
    for (Map.Entry<String, int[]> e : linked.arrays.entrySet()) {
      if (wanted != null && !wanted.contains(e.getKey())) continue;
      String[] tn = e.getKey().split("/", 2);
      String values = java.util.Arrays.stream(e.getValue()).mapToObj(v -> String.format("0x%08x", v)).collect(Collectors.joining(", "));
      byType.computeIfAbsent(tn[0], k -> new StringBuilder())
          .append(String.format("    public static final int[] %s = { %s };%n", tn[1], values));
      n++;
    }
    // R and each nested class get private constructors so they cannot be instantiated.
    StringBuilder out = new StringBuilder("/* Written by tools/AndroidBuild.java from the linked resource table. */\n")
        .append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> t : byType.entrySet()) {
      out.append("\n  public static final class ").append(t.getKey()).append(" {\n    private ")
          .append(t.getKey()).append("() {}\n").append(t.getValue()).append("  }\n");
    }
    Files.writeString(to, out.append("}\n").toString());
    // n counts both ints and arrays written; main adds it to the field total in its summary.
    return n;
  }

  /** Resource name -> Java field name, as aapt2 does it. */
  static String javaName(String resourceName) {
    // Example: "Theme.App-Dark" becomes "Theme_App_Dark"; main uses this to map R.java field names
    // back to the names aapt2 emits.
    return resourceName.replace('.', '_').replace('-', '_');
  }

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = MANIFEST_PACKAGE.matcher(Files.readString(manifest));
    // A manifest without package= stops the build, since the app and every library R need a
    // package name.
    if (!m.find()) throw new IllegalStateException("no package= in " + manifest);
    return m.group(1);
  }

  static String baseName(Path aar) {
    String n = aar.getFileName().toString();
    // Relies on the ".aar" suffix that listAars' glob ensures: "core-1.0.aar" gives "core-1.0".
    return n.substring(0, n.length() - ".aar".length());
  }

  static List<Path> listAars(Path dir) throws IOException {
    List<Path> out = new ArrayList<>();
    // A null or missing folder gives an empty list, so an unset testAars adds nothing.
    if (dir == null || !Files.isDirectory(dir)) return out;
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) {
      ds.forEach(out::add);
    }
    // Sorting by path string keeps the unpack and overlay order the same on every file system.
    out.sort(Comparator.comparing(Path::toString));
    return out;
  }

  static boolean hasFiles(Path dir) throws IOException {
    if (dir == null || !Files.isDirectory(dir)) return false;
    try (Stream<Path> s = Files.walk(dir)) {
      // The walk includes subfolders; a res folder holding only empty subfolders counts as having
      // no files.
      return s.anyMatch(Files::isRegularFile);
    }
  }

  /** Content hash of a file: stamps compare hashes, not times, since AAR copies are remade each build. */
  static String hash(Path f) throws IOException {
    try {
      java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
      try (InputStream in = Files.newInputStream(f)) {
        byte[] buf = new byte[1 << 16];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
      }
      // The digest becomes 64 lowercase hex characters, which is the text stored in each stamp
      // file.
      return java.util.HexFormat.of().formatHex(md.digest());
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  static boolean upToDate(Path stamp, String hash) throws IOException {
    // A missing stamp counts as out of date.
    return Files.isRegularFile(stamp) && Files.readString(stamp).equals(hash);
  }

  static Path unpackAar(Path aar, Path root) throws IOException {
    Path dest = root.resolve(baseName(aar));
    Path stamp = root.resolve(baseName(aar) + ".stamp");
    String h = hash(aar);
    // Needs both a current stamp and the folder, so deleting either one forces a fresh unpack.
    if (upToDate(stamp, h) && Files.isDirectory(dest)) return dest;
    // Old contents are removed so files dropped from a new AAR do not linger.
    deleteTree(dest);
    unzip(aar, dest, name -> true);
    // Created here because unzip makes folders only for file entries, so an AAR with no files
    // would otherwise leave root missing before the stamp is written.
    Files.createDirectories(root);
    Files.writeString(stamp, h);
    return dest;
  }

  /** classes.jar and libs/*.jar of one AAR into a class folder; returns the number of files written. */
  static int extractClasses(Path aar, Path unpackedDir, Path classDir) throws IOException {
    // Stamps live inside the class folder under .aar-stamps, one per AAR base name, so cleaning
    // the class folder also forces re-extraction.
    Path stamp = classDir.resolve(".aar-stamps").resolve(baseName(aar));
    String h = hash(aar);
    // The stamp compares the AAR's hash, not the hashes of the jars inside it.
    if (upToDate(stamp, h)) return 0;
    List<Path> jars = new ArrayList<>();
    if (Files.isRegularFile(unpackedDir.resolve("classes.jar"))) jars.add(unpackedDir.resolve("classes.jar"));
    Path libs = unpackedDir.resolve("libs");
    if (Files.isDirectory(libs)) {
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
        ds.forEach(jars::add);
      }
    }
    int n = 0;
    for (Path jar : jars) {
      // Skips the jar manifest, module-info classes, multi-release versions and signature files
      // such as META-INF/CERT.RSA; other META-INF entries are still copied, and a later jar
      // overwrites files of the same name.
      n += unzip(jar, classDir, name -> !name.equals("META-INF/MANIFEST.MF")
          && !name.endsWith("module-info.class")
          && !name.startsWith("META-INF/versions/")
          && !name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)"));
    }
    Files.createDirectories(stamp.getParent());
    Files.writeString(stamp, h);
    return n;
  }

  interface NameFilter { boolean accept(String name); }

  static int unzip(Path zip, Path dest, NameFilter filter) throws IOException {
    int n = 0;
    try (ZipFile zf = new ZipFile(zip.toFile())) {
      for (ZipEntry e : java.util.Collections.list(zf.entries())) {
        // Directory entries are skipped; folders come from createDirectories on each file's
        // parent.
        if (e.isDirectory() || !filter.accept(e.getName())) continue;
        Path out = dest.resolve(e.getName()).normalize();
        // After normalize, an entry such as "../x" resolves outside dest and is rejected.
        if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName() + " in " + zip);
        Files.createDirectories(out.getParent());
        // Files.newOutputStream truncates an existing file, so a re-extract replaces old class
        // files.
        try (InputStream in = zf.getInputStream(e); OutputStream os = Files.newOutputStream(out)) {
          in.transferTo(os);
        }
        n++;
      }
    }
    return n;
  }

  static void deleteTree(Path p) throws IOException {
    if (p == null || !Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order lists children before their parent folder, so each folder is already empty
      // when deleted.
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }

  static void run(List<String> cmd) throws IOException, InterruptedException {
    // stderr is merged into stdout so a single read drains all output before waitFor, and the
    // child cannot block on a full pipe.
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = pr.waitFor();
    if (!out.isBlank()) System.out.print(out.lines().map(l -> "[aapt2] " + l + "\n").collect(Collectors.joining()));
    if (rc != 0) {
      // The message names the tool and subcommand, for example "aapt2 link failed (exit 1)",
      // followed by the full command.
      throw new IllegalStateException(cmd.get(0) + " " + cmd.get(1) + " failed (exit " + rc + "), see the lines above; command: " + String.join(" ", cmd));
    }
  }

  /** The int and int[] constants of an R.java, keyed "type/field". */
  static final class RFile {
    String pkg;
    Path source;
    /**
     * Keys look like "attr/colorAccent"; LinkedHashMap keeps the order of the source text.
     */
    final Map<String, Integer> ints = new LinkedHashMap<>();
    final Map<String, int[]> arrays = new LinkedHashMap<>();

    static RFile parse(String text) {
      RFile rf = new RFile();
      Matcher pm = PACKAGE_DECL.matcher(text);
      // An R.java without a package line gives "" as pkg.
      rf.pkg = pm.find() ? pm.group(1) : "";
      // Each start offset is held in a one-element array that runs parallel to classNames.
      List<int[]> classPos = new ArrayList<>(); // [start offset], names kept separately
      List<String> classNames = new ArrayList<>();
      Matcher cm = CLASS_DECL.matcher(text);
      while (cm.find()) { classPos.add(new int[] {cm.start()}); classNames.add(cm.group(1)); }
      Matcher fm = INT_FIELD.matcher(text);
      while (fm.find()) {
        // The type is the name of the nearest class declaration before the field, so a field after
        // "class id {" gets the key "id/...".
        String type = enclosing(fm.start(), classPos, classNames);
        rf.ints.put(type + "/" + fm.group(1), decode(fm.group(2)));
      }
      Matcher am = ARRAY_FIELD.matcher(text);
      while (am.find()) {
        String type = enclosing(am.start(), classPos, classNames);
        String body = am.group(2).trim();
        // Empty braces give an empty array, and blank items such as those from a trailing comma
        // are dropped.
        int[] values = body.isEmpty() ? new int[0]
            : java.util.Arrays.stream(body.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .mapToInt(AndroidBuild.RFile::decode).toArray();
        rf.arrays.put(type + "/" + am.group(1), values);
      }
      return rf;
    }

    static String enclosing(int offset, List<int[]> pos, List<String> names) {
      String name = "?";
      // Starts at "?" for a field before any class; offsets increase, so the last class starting
      // before the field wins.
      for (int i = 0; i < pos.size(); i++) if (pos.get(i)[0] < offset) name = names.get(i);
      return name;
    }

    static int decode(String s) {
      // Hex is parsed as a long and then cast, so 0xffffffff becomes -1 instead of overflowing
      // Integer.parseInt.
      return s.startsWith("0x") || s.startsWith("0X") ? (int) Long.parseLong(s.substring(2), 16) : Integer.parseInt(s);
    }
  }
}
