// Build step for Maven (run by gmavenplus in generate-sources):
// 1. every resolved AAR is unpacked; its classes.jar takes its place on the class paths;
// 2. its res/ is copied under target/ and made readable by Debian's aapt 1;
// 3. one aapt run makes the resources apk and every R.java (app and libraries share ids);
// 4. Robolectric's test_config.properties points at the manifest and that apk.
import groovy.xml.XmlSlurper
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true

def resDirs = []
def packages = [] as LinkedHashSet
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def name = "${a.groupId}-${a.artifactId}-${a.baseVersion}"
    def dir = new File(target, "aars/$name")
    if (!new File(dir, 'AndroidManifest.xml').exists()) ant.unzip(src: a.file, dest: dir)
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = jarHandler
    }
    def res = new File(dir, 'res')
    def rTxt = new File(dir, 'R.txt')
    def ids = rTxt.exists() ? rTxt.readLines().findAll { it.startsWith('int id ') }.collect { it.split(' ')[2] } : []
    if (res.exists() && res.list().length > 0) {
        def fixed = new File(target, "aar-res/$name")
        if (!fixed.exists()) {
            ant.copy(todir: fixed) { fileset(dir: res) }
            fixed.eachFileRecurse { f ->
                if (f.isFile() && f.parentFile.name.startsWith('values') && f.name.endsWith('.xml')) {
                    def text = f.getText('UTF-8')
                    def out = text.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                            .replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
                            .replaceAll(/<attr\s+format="[^"]*"\s+name="android:/, '<attr name="android:')
                            .replaceAll(/(<attr\s+name="android:[^"]+")\s+format="[^"]*"/, '$1')
                    if (out != text) f.write(out, 'UTF-8')
                }
            }
            def declared = [] as Set
            fixed.eachFileRecurse { f ->
                if (f.isFile() && f.parentFile.name.startsWith('values'))
                    (f.getText('UTF-8') =~ /<item\b[^>]*type="id"[^>]*>/).each { tag -> declared << (tag =~ /name="([^"]+)"/)[0][1] }
            }
            ids = ids.findAll { !(it in declared) }
            def values = new File(fixed, 'values')
            values.mkdirs()
            new File(values, 'aar_ids.xml').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
                    ids.unique().collect { "    <item type=\"id\" name=\"$it\"/>" }.join('\n') + '\n</resources>\n', 'UTF-8')
        }
        resDirs << fixed.path
    }
    if (rTxt.exists() && rTxt.length() > 0) {
        packages << new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
    }
}

def rOut = new File(target, 'generated-sources/r')
rOut.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path,
           '-I', project.properties['android.framework'], '-J', rOut.path, '-F', apk.path,
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it] }
if (packages) cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute(null, base)
proc.waitForProcessOutput(System.out, System.err)
if (proc.exitValue() != 0) throw new IllegalStateException('aapt failed: ' + cmd.join(' '))

project.addCompileSourceRoot(rOut.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)

def assets = new File(target, 'assets')
assets.mkdirs()
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${manifest.path}
android_merged_assets=${assets.path}
android_resource_apk=${apk.path}
android_custom_package=com.galreren.ChongQingMassCulture
"""
