// Stand-in for the host's module-name annotation, read at run time.
package moduleinfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleName {
    String name();
}
