// Stand-in for Fabric Loader's Mixin bootstrap: a Java agent that starts the real Mixin library, adds
// genesis.mixins.json and applies its mixins as classes load. Any Mixin failure halts the JVM.
package standin.mixin;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent implements ClassFileTransformer {

    /** The process's own stderr, which test runners neither capture nor buffer. */
    static final PrintStream ERR = new PrintStream(new FileOutputStream(FileDescriptor.err), true);

    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/asm/", "com/google/common/", "com/google/gson/", "io/netty/",
            "org/slf4j/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/", "standin/mixin/");

    private static final ThreadLocal<Boolean> TRANSFORMING = ThreadLocal.withInitial(() -> false);

    public static void premain(String args, Instrumentation instrumentation) {
        try {
            MixinBootstrap.init();
            Mixins.addConfiguration("genesis.mixins.json");
            // Fabric Loader sets the side from the environment it launches in, client or server;
            // this stub always uses client.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (Throwable t) {
            fail("Mixin could not start", t);
        }
        if (StandInMixinService.transformer() == null) {
            fail("Mixin offered no transformer", null);
        }
        instrumentation.addTransformer(new MixinAgent());
    }

    /**
     * The JVM ignores an exception thrown by a transformer and loads the class unchanged, so a failure is
     * reported here and ends the process with status 1, which fails a Surefire fork as well as a launcher run.
     */
    static void fail(String reason, Throwable cause) {
        ERR.println("[standin.mixin] FATAL: " + reason);
        if (cause != null) {
            cause.printStackTrace(ERR);
        }
        ERR.flush();
        Runtime.getRuntime().halt(1);
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
            byte[] bytes) {
        if (className == null || loader == null || TRANSFORMING.get()
                || SKIPPED.stream().anyMatch(className::startsWith)) {
            return null;
        }
        TRANSFORMING.set(true);
        try {
            String name = className.replace('/', '.');
            byte[] result = StandInMixinService.transformer().transformClassBytes(name, name, bytes);
            return result == bytes ? null : result;
        } catch (Throwable t) {
            fail("could not apply mixins to " + className, t);
            return null;
        } finally {
            TRANSFORMING.set(false);
        }
    }
}
