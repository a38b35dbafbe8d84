// Stand-in for the support annotations library (not served by Maven Central): a source-only marker.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RequiresApi {
    /**
     * Lacks the library's value() member.
     */
    int api() default 1;
}
