// Rewrites an AAR built on the old Android support library to AndroidX in place (jetifier-processor, run by the build).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

/**
 * Converts each archive path given as an argument with the default Jetifier config, writing a
 * sibling .tmp file that then replaces the input; an empty .jetified marker at least as new as the
 * archive makes later runs skip it.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        for (String a : args) {
            File in = new File(a), mark = new File(a + ".jetified");
            if (mark.exists() && mark.lastModified() >= in.lastModified()) continue;
            File out = new File(a + ".tmp");
            Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(Set.of(new FileMapping(in, out)), true, false);
            Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Written last, so its time postdates the replaced archive and a failed conversion
            // leaves no fresh marker.
            Files.writeString(mark.toPath(), "");
        }
    }
}
