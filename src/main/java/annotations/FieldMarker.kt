package annotations

/** Marks a field of a validation settings class; it carries no behaviour. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldMarker
