// Stand-in for the host's view-prop annotation, read at run time.
package viewprops;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ViewProp {
    String name();

    boolean defaultBoolean() default false;

    float defaultFloat() default 0.0F;
}
