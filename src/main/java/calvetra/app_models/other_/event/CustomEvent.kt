package calvetra.app_models.other_.event

/**
 * T appears in no member; the payload in oj is untyped.
 */
class CustomEvent <T> (type : Int , oj : Any) {

    /**
     * Internal setters let only code in this module reassign these fields.
     */
    var type : Int = type
        internal set

    var oj : Any = oj
        internal set

}
