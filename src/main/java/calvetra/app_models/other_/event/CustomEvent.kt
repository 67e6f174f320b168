package calvetra.app_models.other_.event

/**
 * T appears in no member; the payload in obj is untyped.
 */
class CustomEvent <T> (type : Int , obj : Any) {

    /**
     * Internal setters let only code in this module reassign these fields.
     */
    var type : Int = type
        internal set

    var obj : Any = obj
        internal set

}
