/*
 * Integer event codes kept in a companion object, readable everywhere but reassignable only inside
 * it.
 */
package calvetra.app_models.other_.event

class EVENTS {

    companion object{

        var REQUEST_START_MOVING_VIEW = 0x00000065
            private set

        var UPDATE_SCREEN = 0x00000066
            private set

        var PERMISSION_GRANTED = 0x00002712
            private set

    }
}
