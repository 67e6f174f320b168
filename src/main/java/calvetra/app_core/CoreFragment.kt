/*
 * Abstract base for fragments; it adds no members to Fragment.
 */
package calvetra.app_core

import androidx.fragment.app.Fragment

abstract class CoreFragment : Fragment() {


}
