/*
 * Changes Robolectric's class-loading rules for an app whose package lies under com.sun. The
 * runner wraps each test's InstrumentationConfiguration in AppConfiguration. AppConfiguration
 * copies all nine settings of the base configuration through reflection and changes only
 * shouldAcquire. As a result, classes under com.sun.dev are loaded by the sandbox unless they are
 * R classes or belong to the testing package.
 */
package com.sun.dev.testing;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads classes named com.sun.* into its sandbox, and this app is com.sun.dev: this runner lets
 * the sandbox take the app's classes (not the R classes, nor this package).
 */
public class AppTestRunner extends RobolectricTestRunner {
  /**
   * Matches names that end in .R or in .R$ followed by lowercase letters, such as
   * com.sun.dev.R$id. A name like com.sun.dev.Rx does not match.
   */
  private static final Pattern R_CLASS = Pattern.compile(".*\\.R(|\\$[a-z]+)$");

  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    InstrumentationConfiguration base = super.createClassLoaderConfig(method);
    try {
      // A missing field turns into an IllegalStateException, which fails the test before it runs.
      return new AppConfiguration(base);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  static final class AppConfiguration extends InstrumentationConfiguration {
    @SuppressWarnings("unchecked")
    AppConfiguration(InstrumentationConfiguration base) throws ReflectiveOperationException {
      // The private fields are read by name and passed in the superclass constructor's order, so
      // the copy keeps every setting of the base configuration.
      super((Map<String, String>) field(base, "classNameTranslations"),
          (Collection) field(base, "interceptedMethods"),
          (Collection<String>) field(base, "instrumentedPackages"),
          (Collection<String>) field(base, "instrumentedClasses"),
          (Collection<String>) field(base, "classesToNotAcquire"),
          (Collection<String>) field(base, "packagesToNotAcquire"),
          (Collection<String>) field(base, "classesToNotInstrument"),
          (Collection<String>) field(base, "packagesToNotInstrument"),
          (String) field(base, "classesToNotInstrumentRegex"));
    }

    private static Object field(InstrumentationConfiguration base, String name) throws ReflectiveOperationException {
      Field f = InstrumentationConfiguration.class.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(base);
    }

    @Override
    public boolean shouldAcquire(String name) {
      // For example, com.sun.dev.activity.MainActivity is acquired here, while
      // com.sun.dev.testing.StubServer and com.sun.dev.R$id fall through to the base rule.
      if (name.startsWith("com.sun.dev.") && !name.startsWith("com.sun.dev.testing.") && !R_CLASS.matcher(name).matches()) {
        return true;
      }
      return super.shouldAcquire(name);
    }

    @Override
    public boolean equals(Object o) {
      // Requiring the same class means an AppConfiguration never equals a plain configuration that
      // has the same settings.
      return o instanceof AppConfiguration && super.equals(o);
    }

    @Override
    public int hashCode() {
      // Moves the hash away from the base configuration's hash while staying consistent with
      // equals.
      return super.hashCode() * 31 + 7;
    }
  }
}
