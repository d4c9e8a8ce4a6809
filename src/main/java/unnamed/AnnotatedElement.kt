package unnamed

import java.lang.annotation.Annotation

/**
 * 带有注解的元素。
 */
interface AnnotatedElement {
    /**
     * 此元素上的注解。
     */
    val annotations: List<Annotation>
}
